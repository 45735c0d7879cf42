package com.cyvovan.meiyilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.StartTest;
import com.cyvovan.meiyilv.activity.client.ClientManageFragment;
import com.cyvovan.meiyilv.activity.client.bargain.BargainPullClientActivity;
import com.cyvovan.meiyilv.activity.client.birthday.BirthdayActivity;
import com.cyvovan.meiyilv.activity.client.info.ClientInfoActivity;
import com.cyvovan.meiyilv.activity.client.order.OrderClientActivity;
import com.cyvovan.meiyilv.activity.client.proposal.ProposalPullClientActivity;
import com.cyvovan.meiyilv.activity.client.sell.AfterSellActivity;
import com.cyvovan.meiyilv.activity.homepage.verfication.VerificationTicketActivity;
import com.cyvovan.meiyilv.activity.other.AsswessActivity;
import com.cyvovan.meiyilv.activity.other.MyMessageActivity;
import com.cyvovan.meiyilv.activity.score.ScoreFragment;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.Hexiao.HeXiaoFragment;
import com.cyvovan.meiyilv.fragment.mine.NewMyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInBackend;

/** The tabs of the main screen, which the launcher opens for a signed-in stylist. */
public class MainActivityTest extends StartTest {

    /**
     * Clearing the request log right after signIn leaves only this screen's requests for later
     * lastRequest checks; setup() takes the activity through create, start and resume, and the
     * idle runs what those steps posted.
     */
    private static ActivityController<MainActivity> mainScreen() {
        signIn();
        StandInBackend.clearRequests();
        Intent main = startAndGrant(launch());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The idle lets the tab switch commit its fragment before the lookup by the current tab's tag;
     * without it findFragmentByTag could still return null.
     */
    private static Fragment showTab(MainActivity main, int tab) {
        main.mTabHost.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
    }

    private static String tabIcon(MainActivity main, int tab) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon drawn
        // above the tab's title.
        TextView title = main.mTabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.title);
        return Looks.of(title.getCompoundDrawables()[1]);
    }

    /** The screen each entry of the current tab starts, with the extra {@code extra}. */
    private static void assertEntriesStart(MainActivity main, int[] entries, Class<?>[] screens, String extra, String[] values) {
        // entries, screens and values are parallel arrays, and values is read only when extra is
        // non-null; getNextStartedActivity removes the Intent it returns, so each pass sees only
        // the screen its own click started.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (extra != null) {
                assertEquals(values[i], intent.getStringExtra(extra));
            }
        }
    }

    @Test
    public void eachTabShowsItsScreenAndItsEntriesOpenTheirs() {
        MainActivity main = mainScreen().get();

        assertTrue(showTab(main, 0) instanceof HeXiaoFragment);
        String homeIconSelected = tabIcon(main, 0);
        // The three platform entries open the same screen and differ only in the platform extra.
        assertEntriesStart(main, new int[] {R.id.rl_meituan, R.id.rl_nuomi, R.id.rl_weishangcheng},
                new Class<?>[] {VerificationTicketActivity.class, VerificationTicketActivity.class, VerificationTicketActivity.class},
                "platform", new String[] {"1", "2", "0"});
        assertEntriesStart(main, new int[] {R.id.iv_message}, new Class<?>[] {MyMessageActivity.class}, null, null);

        assertTrue(showTab(main, 1) instanceof ScoreFragment);
        assertTrue(main.findViewById(R.id.rl_cloud_gallery).isShown());
        View last = main.findViewById(R.id.rl_asswess);   // 评价 lies below the tab bar until the rows are scrolled
        // immediate is true so the scroll happens at once, without animation, before the row's
        // position is measured below.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] entry = new int[2];
        int[] tabBar = new int[2];
        last.getLocationInWindow(entry);
        main.mTabHost.getTabWidget().getLocationInWindow(tabBar);
        // The row's bottom must sit at or above the tab bar's top, otherwise the tap at its centre
        // could land on the tab bar instead.
        assertTrue(entry[1] + last.getHeight() <= tabBar[1]);
        // A real touch through the window rather than performClick, so it reaches the row only if
        // nothing covers that point.
        tap(main, entry[0] + last.getWidth() / 2, entry[1] + last.getHeight() / 2);
        assertEquals(AsswessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertTrue(showTab(main, 2) instanceof ClientManageFragment);
        // The entries are clicked only after the tab has sent client_index; each must then pass
        // STYLIST_ID as hid.
        waitFor(() -> StandInBackend.lastRequest("app_client/client_index") != null);
        String[] hid = {STYLIST_ID, STYLIST_ID, STYLIST_ID, STYLIST_ID, STYLIST_ID, STYLIST_ID};
        assertEntriesStart(main, new int[] {R.id.ll_sell, R.id.rl_order, R.id.rl_birthday, R.id.rl_info, R.id.rl_bargain, R.id.rl_proposal},
                new Class<?>[] {AfterSellActivity.class, OrderClientActivity.class, BirthdayActivity.class,
                        ClientInfoActivity.class, BargainPullClientActivity.class, ProposalPullClientActivity.class}, "hid", hid);

        Fragment mine = showTab(main, 3);
        assertTrue(mine instanceof NewMyFragment);
        assertTrue(mine.getView().isShown());
        assertNotEquals(homeIconSelected, tabIcon(main, 0));   // a tab's icon shows whether it is the one selected
        long settled = System.currentTimeMillis() + 500; // the tabs' answers arrive while the screen is open
        runUntil(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void closingTheMainScreenUploadsTheStatisticsAndClearsThemLocally() {
        // Removing this stylist's earlier rows first means every row checked below comes from this
        // run.
        StandInBackend.state().delete("app_statistics", "hid", STYLIST_ID);
        ActivityController<MainActivity> controller = mainScreen();
        MainActivity main = controller.get();
        showTab(main, 1);
        waitFor(() -> StandInBackend.lastRequest("app_message_count/notice_int") != null); // the home tab has loaded
        // Gives pending answers another 300 ms of wall-clock time before the screen is closed.
        long loaded = System.currentTimeMillis() + 300;
        runUntil(() -> System.currentTimeMillis() > loaded);
        // pause, stop and destroy in the order the system uses; the wait then needs both halves at
        // once: rows on the backend and no rows left in user_s.
        controller.pause().stop().destroy();
        waitFor(() -> !StandInBackend.state().where("app_statistics", "hid", STYLIST_ID).isEmpty() && localRows(main) == 0);

        List<String> uploaded = new ArrayList<>();
        // Each uploaded row becomes "page,tag", e.g. a row with page app and tag load gives
        // "app,load"; every row must also carry platform android and version 1.0.
        for (Map<String, Object> row : StandInBackend.state().where("app_statistics", "hid", STYLIST_ID)) {
            uploaded.add(row.get("page") + "," + row.get("tag"));
            assertEquals("android", row.get("platform"));
            assertEquals("1.0", row.get("version"));
        }
        // The whole list is the failure message, so a missing pair shows what was uploaded
        // instead.
        assertTrue(uploaded.toString(), uploaded.contains("app,load"));
        assertTrue(uploaded.toString(), uploaded.contains("bottommenu_bar,homepage"));
        assertTrue(uploaded.toString(), uploaded.contains("bottommenu_bar,business"));
    }

    /** A finger's tap at a point of the window. */
    private static void tap(MainActivity main, float x, float y) {
        // Events go to the decor view so normal dispatch picks the view under the point; the UP at
        // time 10 after the DOWN at 0 makes a short press, and the idle runs the click that the UP
        // posts.
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int localRows(MainActivity main) {
        // Counts the rows of the local user_s table; the cursor and the database are both closed
        // before returning, so each poll of the wait opens its own connection.
        SQLiteDatabase db = DataBaseUtils.getDataBase(main);
        Cursor cursor = db.rawQuery("select count(*) from user_s", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }
}
