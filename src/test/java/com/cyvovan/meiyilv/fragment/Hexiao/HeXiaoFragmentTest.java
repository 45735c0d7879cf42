/*
 * Tests the home tab as MainActivity hosts it, found under the "首页" fragment tag once the activity
 * is set up. setUp signs in and marks message 7003 unconfirmed so the unread badge has something
 * to show. open must run before any check, and started reads the next Intent the activity fired.
 * The tests cover the badge refreshing on resume, the three coupon entries with the platform extra
 * each passes, and the apply prompt shown when the stored add_type is "4".
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.MainActivity;
import com.cyvovan.meiyilv.activity.other.MyMessageActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The home tab (首页), hosted as the app hosts its fragments: entries, unread badge, apply to join. */
public class HeXiaoFragmentTest extends AppTest {

    /**
     * The verification activity is matched by this class-name string against the started Intent's
     * component.
     */
    private static final String VERIFICATION = "com.cyvovan.meiyilv.activity.homepage.verfication.VerificationTicketActivity";

    private ActivityController<MainActivity> controller;
    private View screen;

    @Before
    public void setUp() {
        signIn();
        StandInBackend.state().set("messages", "id", "7003", "confirmed", "0");
    }

    /** The main screen, whose first tab is this one. */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper first lets the tab's fragment transaction commit, so the tag
        // lookup finds it.
        screen = controller.get().getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    private Intent started() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void unreadBadgeShowsUntilTheMessagesAreConfirmed() {
        open();
        waitFor(() -> screen.findViewById(R.id.iv_reddot).getVisibility() == View.VISIBLE);
        // The badge's count request must name the signed-in stylist as hid.
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_message_count/notice_int").param("hid"));

        assertEquals("picture", Labels.of(screen.findViewById(R.id.iv_message)));
        screen.findViewById(R.id.iv_message).performClick();
        assertEquals(MyMessageActivity.class.getName(), started().getComponent().getClassName());

        StandInBackend.state().set("messages", "hid", STYLIST_ID, "confirmed", "1");
        // Pause then resume makes the tab ask for the count again, and since every message of the
        // stylist is now confirmed, the badge must go.
        controller.pause().resume();
        waitFor(() -> screen.findViewById(R.id.iv_reddot).getVisibility() == View.GONE);
    }

    @Test
    public void couponEntriesOpenTheVerificationOfTheirPlatform() {
        open();
        int[] entries = {R.id.rl_meituan, R.id.rl_nuomi, R.id.rl_weishangcheng};
        // platforms and labels line up with entries by index: meituan sends "1", nuomi "2" and
        // weishangcheng "0".
        String[] platforms = {"1", "2", "0"};
        String[] labels = {"美团/点评验券", "糯米验券", "微商城验券"};
        assertEquals("阿里口碑收款", Labels.of(screen.findViewById(R.id.rl_koubei)));
        Set<String> looks = new HashSet<>();
        // Koubei joins the three only for the colour check, since its entry pushes KouBeiFragment
        // instead of the verification screen.
        for (int entry : new int[] {R.id.rl_meituan, R.id.rl_nuomi, R.id.rl_weishangcheng, R.id.rl_koubei}) {
            looks.add(Looks.of(screen.findViewById(entry).getBackground()));
        }
        assertEquals(4, looks.size());   // each entry in a colour of its own
        for (int i = 0; i < entries.length; i++) {
            assertEquals(labels[i], Labels.of(screen.findViewById(entries[i])));
            screen.findViewById(entries[i]).performClick();
            Intent intent = started();
            assertEquals(VERIFICATION, intent.getComponent().getClassName());
            assertEquals(platforms[i], intent.getStringExtra("platform"));
        }
    }

    @Test
    public void aStylistNotYetJoinedIsOfferedToApply() {
        // commit() writes the preference synchronously, before open builds the tab that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("add_type", "4").commit();
        int before = StandInBackend.state().rows("entering_applications").size();
        open();

        screen.findViewById(R.id.rl_meituan).performClick();
        // With add_type "4", the entry starts nothing and shows the dialog instead.
        assertNull(started());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\n您尚未入驻美发帮\n你可先移步美发课堂频道进行学习", shadowOf(dialog).getMessage().toString());
        // The negative button submits the application, and the wait ends on its confirmation
        // toast. After that, one more entering_applications row and the mobile 13800000001 in
        // app_edu/entering are expected.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "申请已提交，请等待通知".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(before + 1, StandInBackend.state().rows("entering_applications").size());
        assertEquals("13800000001", StandInBackend.lastRequest("app_edu/entering").param("mobile"));
    }
}
