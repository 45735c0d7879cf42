/*
 * Robolectric tests of the old customer module against StandInBackend, signed in through
 * OldCustomers. They cover the revisit, birthday and reminder counts and the my-customer tab of
 * CustomerActivity2, the details, reminders, messages and edits of CustomerInfoActivity,
 * CustomerClockActivity, and the served and offline counts of CustomerActivity. details() starts a
 * customer's details and returns once both visit loads have been answered; revisits() reads stored
 * revisits for one client and type. Rows a test adds stay in the shared state, and the outage map
 * is cleared in a finally block.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import static com.cyvovan.meiyilv.fragment.OldCustomers.click;
import static com.cyvovan.meiyilv.fragment.OldCustomers.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.str;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.C_VisitAdapter;
import com.cyvovan.meiyilv.adapter.CustomerInfoClockAdapter;
import com.cyvovan.meiyilv.adapter.Y_VisitAdapter;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.CustomerActivity2;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.CustomerClockActivity;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.MyCustomerFragment;
import com.cyvovan.meiyilv.fragment.OldCustomers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.State;

/** The old customer module: revisit lists, my customers, a customer's details and reminders, edits. */
public class OldCustomerModuleTest extends AppTest {

    @Before
    public void setUp() {
        OldCustomers.signIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A customer's details, once both loads of its visits (initData and onResume) have been answered. */
    private static Activity details(String clientId) throws InterruptedException {
        int before = StandInBackend.requests("app_custom/customSalesDetail").size();
        Activity activity = Robolectric.buildActivity(CustomerInfoActivity.class,
                new Intent().putExtra("userId", clientId)).setup().get();
        waitFor(() -> !text(activity, R.id.tv_name).isEmpty()
                && StandInBackend.requests("app_custom/customSalesDetail").size() >= before + 2);
        // Twenty-five rounds of 20 ms give the second answer about half a second to reach the UI
        // before a test reads the list.
        for (int i = 0; i < 25; i++) {   // the second answer's way to the main looper
            Thread.sleep(20);
            OldCustomers.idle();
        }
        return activity;
    }

    private static List<Map<String, Object>> revisits(String clientId, String type) {
        // Values go through str() so that ids stored as numbers or as strings compare alike.
        return StandInBackend.state().filter("client_revisits",
                r -> clientId.equals(str(r.get("client_id"))) && type.equals(str(r.get("visit_type"))));
    }

    @Test
    public void todaysRevisitsAreCountedAndOneIsMarkedDone() {
        CustomerActivity2 activity = Robolectric.buildActivity(CustomerActivity2.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() instanceof C_VisitAdapter);
        // The number of rows in the cycle list is the number tv_cycle_num shows.
        int period = list.getAdapter().getCount();
        assertEquals(String.valueOf(period), text(activity, R.id.tv_cycle_num));
        assertEquals("1", text(activity, R.id.tv_bir_num));     // 陈美's birthday in 2 days
        assertEquals("1", text(activity, R.id.tv_click_num));   // 李红's reminder of today

        // Marking the first row done through its function dialog drops the cycle count and the
        // list by one and stores one revisit of type "1" for that client, sent securely.
        String client = str(((Map<?, ?>) list.getAdapter().getItem(0)).get("user_id"));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_function));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.tv_huifang));
        waitFor(() -> text(activity, R.id.tv_cycle_num).equals(String.valueOf(period - 1)));
        assertEquals(1, revisits(client, "1").size());
        assertTrue(StandInBackend.lastRequest("app_callback/callback_today").secure);
        assertEquals(period - 1, list.getAdapter().getCount());

        click(activity.findViewById(R.id.rl_click));   // 李红's reminder, due today, done too
        waitFor(() -> list.getAdapter().getCount() == 1 && "李红".equals(str(((Map<?, ?>) list.getAdapter().getItem(0)).get("name"))));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_function));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_huifang));
        waitFor(() -> text(activity, R.id.tv_click_num).equals("0"));
        // The visited tab lists both done clients. The reminder row shows its due-day age, while
        // the cycle row shows days since the last visit, each with two spaces after the label.
        click(activity.findViewById(R.id.rl_visit));
        waitFor(() -> list.getAdapter() instanceof Y_VisitAdapter && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String shown = ((TextView) row.findViewById(R.id.tv_set_time)).getText().toString();
            if ("李红".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                assertEquals("闹钟设置  0天前", shown);   // from its due day, as the pending list counts
            } else {
                assertTrue(shown, shown.matches("上次来店  \\d+天前"));
            }
        }
    }

    @Test
    public void myCustomersAreSortedAndOpenTheirDetails() {
        CustomerActivity2 activity = Robolectric.buildActivity(CustomerActivity2.class).setup().get();
        ImageView todayVisit = (ImageView) activity.findViewById(R.id.iv_today_visit);
        // Looks.of gives the drawable's look, so switching tabs can be checked by the icon
        // changing.
        String chosen = Looks.of(todayVisit.getDrawable());
        click(activity.findViewById(R.id.rl_my_customer));
        assertNotEquals(chosen, Looks.of(todayVisit.getDrawable()));   // the bottom tabs show which one is chosen
        assertTrue(todayVisit.getDrawable().getIntrinsicWidth() > 0);
        ListView list = (ListView) activity.findViewById(R.id.pull_to_refresh_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("陈美", name.getText().toString());   // the last to come, 5 days ago
        View man = list.getAdapter().getView(2, null, list);
        assertEquals("王强", ((TextView) man.findViewById(R.id.tv_name)).getText().toString());
        View woman = list.getAdapter().getView(0, null, list);
        assertNotEquals(Looks.of(((ImageView) woman.findViewById(R.id.head_image)).getDrawable()),   // a woman's and a man's head
                Looks.of(((ImageView) man.findViewById(R.id.head_image)).getDrawable()));
        // Tapping the first row starts the details screen with that client's id, 9401.
        tapRow(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9401", intent.getStringExtra("userId"));

        int count = list.getAdapter().getCount();   // pulled down, the first page is loaded again
        // The request log is cleared so that lastRequest can only be the refresh the pull causes.
        StandInBackend.clearRequests();
        View pull = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        // A 400-pixel drag down (y 200 to 600) over 100 ms, then a second of idling, triggers the
        // pull-to-refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refresh asks for page "1" and the count stays the same, so the first page replaces
        // the list rather than being appended.
        waitFor(() -> StandInBackend.lastRequest("app_callback/customer_list") != null && list.getAdapter().getCount() == count);
        assertEquals("1", StandInBackend.lastRequest("app_callback/customer_list").param("page"));
    }

    @Test
    public void aFailedCustomerListHidesTheProgress() {
        // The outage map makes the backend fail customer_list with 503 until it is cleared in
        // finally.
        StandInBackend.state().object("outage").put("app_callback/customer_list", 503);
        try {
            CustomerActivity2 activity = Robolectric.buildActivity(CustomerActivity2.class).setup().get();
            click(activity.findViewById(R.id.rl_my_customer));
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
            View progress = null;
            // The progress view belongs to MyCustomerFragment. If that fragment is absent,
            // progress stays null and the assertion fails with an exception.
            for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyCustomerFragment) {
                    progress = fragment.getView().findViewById(R.id.progress_bar);
                }
            }
            assertEquals(View.GONE, progress.getVisibility());
        } finally {
            StandInBackend.state().object("outage").clear();
        }
    }

    @Test
    public void detailsShowTheVisitsAndTheRemindersAreSetAndDeleted() throws Exception {
        // A seeded reminder of 30 days for client 9403, which the reminders tab must list and the
        // long press later deletes.
        StandInBackend.state().add("client_clocks", State.row("id", "4031", "client_id", "9403", "hid", OldCustomers.STYLIST,
                "days", "30", "set_date", "2026-01-01", "memo", "到期提醒", "visit_time", "2026-01-31"));
        Activity activity = details("9403");
        assertEquals("13600000003", text(activity, R.id.tv_phone));
        ImageView back = (ImageView) activity.findViewById(R.id.backImage);   // the white back shape shows on the white page
        assertNotEquals(Color.WHITE, back.getImageTintList().getDefaultColor());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());   // one visit: 剪发

        // The customer tab swaps the list to reminders, holding only the seeded one.
        click(activity.findViewById(R.id.rl_kehu));
        waitFor(() -> list.getAdapter() instanceof CustomerInfoClockAdapter);
        assertEquals(1, list.getAdapter().getCount());
        // The clock screen gets the client's id as user_user; saving 15 days with a memo stores a
        // new client_clocks row for 9403.
        click(activity.findViewById(R.id.ll_clock));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("9403", intent.getStringExtra("user_user"));
        Activity clock = Robolectric.buildActivity(CustomerClockActivity.class, intent).setup().get();
        ((EditText) clock.findViewById(R.id.et_day)).setText("15");
        ((EditText) clock.findViewById(R.id.et_beizhu)).setText("护理提醒");
        click(clock.findViewById(R.id.rightbaritem));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> added = StandInBackend.state().find("client_clocks", "memo", "护理提醒");
        assertEquals("9403", added.get("client_id"));
        assertEquals("15", added.get("days"));

        // The long-click listener is called directly for position 0; in its dialog the same
        // tv_huifang view deletes, which here removes reminder 4031 and empties the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_huifang));   // 删除
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertNull(StandInBackend.state().find("client_clocks", "id", "4031"));
    }

    @Test
    public void aMessageIsSentFromTheDetails() throws Exception {
        Activity activity = details("9401");
        // Opening messages shows the client's name line and a list of templates; choosing one
        // copies it into the input, and sending starts an SMS to the client's phone with that text
        // as sms_body.
        click(activity.findViewById(R.id.call_msg_rl));
        waitFor(() -> text(activity, R.id.tv_name2).equals("手机：陈美"));
        ListView templates = (ListView) activity.findViewById(R.id.lv_context);
        String template = "亲，本周店内有护理优惠，期待您的光临！";   // a system template
        for (int i = 0; i < templates.getAdapter().getCount(); i++) {
            View row = templates.getAdapter().getView(i, null, templates);
            if (template.equals(((TextView) row.findViewById(R.id.tv_xinxi)).getText().toString())) {
                click(row.findViewById(R.id.tv_select));
            }
        }
        assertEquals(template, text(activity, R.id.et_input));
        click(activity.findViewById(R.id.sendMessageButton));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13600000001", sms.getDataString());
        assertEquals(template, sms.getStringExtra("sms_body"));
    }

    @Test
    public void aReminderNeedsItsDays() {
        // Saving a reminder without days is refused with a toast and the screen stays open.
        Activity clock = Robolectric.buildActivity(CustomerClockActivity.class,
                new Intent().putExtra("user_user", "9401").putExtra("order_goods_id", "myself")).setup().get();
        click(clock.findViewById(R.id.rightbaritem));
        assertEquals("请设置天数", ShadowToast.getTextOfLatestToast());
        assertFalse(clock.isFinishing());
    }

    @Test
    public void nicknameSexAndAgeAreEdited() throws Exception {
        Activity activity = details("9403");
        click(activity.findViewById(R.id.ll_edit));
        waitFor(() -> "王强".equals(text(activity, R.id.tv_nick_name)));   // the client's own values
        assertEquals("男", text(activity, R.id.tv_sex));
        // Sex and age are chosen in their pickers and the nickname in its editor; back returns to
        // the edit page showing all three, and only the right-bar save stores them.
        click(activity.findViewById(R.id.rl_sex));
        click(activity.findViewById(R.id.nanRl));
        click(activity.findViewById(R.id.rl_age));
        click(activity.findViewById(R.id.twoRl));
        click(activity.findViewById(R.id.rl_nick_name));
        ((EditText) activity.findViewById(R.id.editText)).setText("强哥");
        click(activity.findViewById(R.id.save));
        click(activity.findViewById(R.id.backImage));
        assertEquals("男", text(activity, R.id.tv_sex));
        assertEquals("20~30岁", text(activity, R.id.tv_age));
        assertEquals("强哥", text(activity, R.id.tv_nick_name));

        click(activity.findViewById(R.id.rightbaritem));   // 保存
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("强哥", StandInBackend.state().find("clients", "client_id", "9403").get("nick"));

        // Opening another client's edit page shows that client's own values, with no age, so
        // nothing carries over from the previous edit.
        Activity next = details("9401");   // another client's edit page shows her own values
        click(next.findViewById(R.id.ll_edit));
        waitFor(() -> "陈美".equals(text(next, R.id.tv_nick_name)));
        assertEquals("女", text(next, R.id.tv_sex));
        assertEquals("", text(next, R.id.tv_age));
    }

    @Test
    public void theWechatScreenshotIsUploaded() throws Exception {
        Activity activity = details("9401");
        click(activity.findViewById(R.id.ll_edit));
        click(activity.findViewById(R.id.rl_weixin));
        SettingWeixinImageFragment screen = (SettingWeixinImageFragment) ((CustomerInfoActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(SettingWeixinImageFragment.class.getName());
        // Saving with no screenshot is refused with a toast.
        click(activity.findViewById(R.id.rightbaritem));
        assertEquals("请提交照片！", ShadowToast.getTextOfLatestToast());

        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        // A 40 by 60 bitmap under "data" is fed to the fragment as the crop result. Saving then
        // uploads it as type "2" over a secure request and stores a non-empty wx_img for the
        // client.
        screen.onActivityResult(SettingWeixinImageFragment.CURRT1, Activity.RESULT_OK, cropped);   // the crop's result
        click(activity.findViewById(R.id.rightbaritem));
        waitFor(() -> !str(StandInBackend.state().find("clients", "client_id", "9401").get("wx_img")).isEmpty());
        assertEquals("2", StandInBackend.lastRequest("app_custom/saveCustomheadImg").param("type"));
        assertTrue(StandInBackend.lastRequest("app_custom/saveCustomheadImg").secure);
    }

    @Test
    public void servedAndOfflineCustomersAreCounted() {
        Activity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        // Both counts load asynchronously. Three served clients have a visit, and the offline
        // count includes at least the imported client.
        waitFor(() -> !text(activity, R.id.service_count_text).isEmpty() && !text(activity, R.id.offline_count_text).isEmpty());
        assertEquals("3", text(activity, R.id.service_count_text));   // the clients with a visit
        assertTrue(Integer.parseInt(text(activity, R.id.offline_count_text)) >= 1);   // 赵芳, imported
        ListView list = (ListView) activity.findViewById(R.id.pull_to_refresh_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        tapRow(list, 0);
        assertNotNull(shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

        click(activity.findViewById(R.id.offLineLayout));
        // The offline tab puts a new ListView in place of the old one, so the wait looks for a
        // different instance that already has an adapter.
        waitFor(() -> activity.findViewById(R.id.pull_to_refresh_listview) != list
                && ((ListView) activity.findViewById(R.id.pull_to_refresh_listview)).getAdapter() != null);
        ListView offline = (ListView) activity.findViewById(R.id.pull_to_refresh_listview);
        settle();   // loaded once: each client is listed once
        // The offline list shows as many rows as its count, with the imported client first, added
        // three days ago.
        assertEquals(text(activity, R.id.offline_count_text), String.valueOf(offline.getAdapter().getCount()));
        View zhao = offline.getAdapter().getView(0, null, offline);
        assertEquals("赵芳", ((TextView) zhao.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3天前", ((TextView) zhao.findViewById(R.id.tv_data)).getText().toString());   // added 3 days ago
    }
}
