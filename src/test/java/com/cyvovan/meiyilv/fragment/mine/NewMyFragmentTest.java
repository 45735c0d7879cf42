/*
 * Starts MainActivity through its full Robolectric lifecycle, switches to its fourth tab, and
 * takes the view of the fragment tagged "我的". It then checks what that screen loads from
 * StandInBackend and the activities, toasts, dialogs and SendAuth requests it triggers. setUp
 * signs in and deletes the stylist's edu_credits rows, so sign-in starts with no points. open()
 * must come before started() or any use of screen, since both read what it sets.
 */
package com.cyvovan.meiyilv.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.MainActivity;
import com.cyvovan.meiyilv.activity.other.HeadSlidActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.DeviceWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The mine tab (课堂中心) of MainActivity: lessons, banners, sign-in points, unread badge, WeChat bind prompt. */
public class NewMyFragmentTest extends AppTest {

    /**
     * Kept so tests can pause and resume the activity and read the intents it started.
     */
    private ActivityController<MainActivity> controller;
    private View screen;

    @Before
    public void setUp() {
        signIn();
        StandInBackend.state().delete("edu_credits", "hid", STYLIST_ID);
    }

    /**
     * Holds the "login" preferences, where the bind test sets is_bind and clears is_first.
     */
    private SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /** MainActivity, as the start chain opens it, on its mine tab (tab 3). */
    private void open() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Runs the work the tab switch posted, so the fragment's view exists before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        screen = controller.get().getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    /**
     * Each call takes the next started intent off the queue, so back-to-back calls return
     * successive launches.
     */
    private Intent started() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Sends a raw down event, then an up event 50 ms later, at (10,10). This reaches touch
     * handlers that performClick would bypass; the banner page is tapped this way.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void lessonsFreeLessonAndBannersOpenTheirPages() {
        open();
        ListView lessons = (ListView) screen.findViewById(R.id.pull_listview);
        waitFor(() -> lessons.getAdapter() != null);
        assertEquals(2, lessons.getAdapter().getCount());
        assertTrue(StandInBackend.lastRequest("app_edu/index").secure);
        View first = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("日系短发剪裁", ((TextView) first.findViewById(R.id.tv_word)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_play).getVisibility());

        lessons.performItemClick(first, 0, 0);
        Intent lesson = started();
        assertEquals(HeadSlidActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("http://www.salon-app.example/h5/edu/8201.html", lesson.getStringExtra("url"));
        assertEquals("日系短发剪裁", lesson.getStringExtra("share_title"));

        screen.findViewById(R.id.img_float).performClick();
        assertEquals("http://www.salon-app.example/h5/edu/8301.html", started().getStringExtra("url"));

        // the banners of the answer show on the first visit
        ViewPager banners = (ViewPager) screen.findViewById(R.id.vp);
        assertEquals(2, ((LinearLayout) banners.getChildAt(0).findViewById(R.id.dots_ll)).getChildCount());
        // The current banner is read before tapping, and position % 2 picks its expected link, so
        // the check holds whichever banner is showing.
        int position = banners.getCurrentItem();
        tap(banners.getChildAt(0));
        Intent banner = started();
        assertEquals(HeadSlidActivity.class.getName(), banner.getComponent().getClassName());
        String[] links = {"http://www.salon-app.example/h5/edu/8101.html", "http://www.salon-app.example/h5/edu/8102.html"};
        assertEquals(links[position % 2], banner.getStringExtra("url"));
    }

    @Test
    public void signInGivesPointsOncePerDay() {
        open();
        screen.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> "签到成功，积分+5，共5积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandInBackend.state().where("edu_credits", "hid", STYLIST_ID).size());
        assertTrue(StandInBackend.lastRequest("app_edu/get_credits").secure);

        screen.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今天已经签到过了，明天再来吧", ((TextView) dialog.getWindow().findViewById(R.id.tv_jifen)).getText().toString());
        dialog.getWindow().findViewById(R.id.tv_query).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, StandInBackend.state().where("edu_credits", "hid", STYLIST_ID).size());
    }

    @Test
    public void unreadBadgeFollowsTheMessages() {
        // Message 7003 is marked unread so that the first count shows the red dot.
        StandInBackend.state().set("messages", "id", "7003", "confirmed", "0");
        open();
        waitFor(() -> screen.findViewById(R.id.iv_reddot).getVisibility() == View.VISIBLE);
        assertTrue(StandInBackend.lastRequest("app_message_count/notice_int").secure);

        StandInBackend.state().set("messages", "hid", STYLIST_ID, "confirmed", "1");
        // Pausing and resuming makes the screen ask for the count again; once every message is
        // confirmed, the dot hides.
        controller.pause().resume();
        waitFor(() -> screen.findViewById(R.id.iv_reddot).getVisibility() == View.GONE);
    }

    @Test
    public void anUnboundStylistIsAskedOnceToBindWeChat() {
        // is_bind "0" with no is_first is the state in which the bind prompt appears on open.
        login().edit().putString("is_bind", "0").remove("is_first").commit();
        // sentRequests is static and outlives single tests, so the request count is measured from
        // its size now.
        int sent = DeviceWXAPI.sentRequests.size();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_bind).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(sent + 1, DeviceWXAPI.sentRequests.size());
        BaseReq req = DeviceWXAPI.sentRequests.get(sent);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) req).scope);
        assertEquals("myl_wx", ((SendAuth.Req) req).state);
        // After binding, is_first is stored as false, which keeps the second open below from
        // prompting again.
        assertFalse(login().getBoolean("is_first", true));

        // Clears the recorded dialogs so the null check sees only what the second open shows.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
