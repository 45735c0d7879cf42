/*
 * Robolectric tests of HeXiaoActivity's entries and of KouBeiActivity, each run after signIn. The
 * first test taps each entry and reads the intent it starts. The others create HttpHelper as a
 * Robolectric service, build KouBeiActivity, and fill its fields. They then tap its buttons and
 * check the toast, the next started intent, or the rows in StandInBackend's state.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.Hexiao.ScanActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

import static standin.State.row;

/** The activity version of the home entries (HeXiaoActivity, started by the billing screens) and its Koubei screen (KouBeiActivity). */
public class HeXiaoActivityTest extends AppTest {

    /**
     * Indexed by digit value, so DIGITS[c - '0'] is the key for character c. The order must stay 0
     * to 9.
     */
    private static final int[] DIGITS = {R.id.keyboard_0_button, R.id.keyboard_1_button, R.id.keyboard_2_button,
            R.id.keyboard_3_button, R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button,
            R.id.keyboard_7_button, R.id.keyboard_8_button, R.id.keyboard_9_button};

    /** Started as MainFragment's 验券 entry and PayProjectActivity's 已支付 start it: no extras. */
    private static HeXiaoActivity start() {
        signIn();
        return Robolectric.buildActivity(HeXiaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeXiaoActivity.class)).setup().get();
    }

    private static void tap(Activity screen, int id) {
        // The click's return value is not checked here; the looper is idled so posted work runs
        // before the next step.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int field, String digits) {
        // The field is tapped first so the keypad writes into it. digits must hold only '0' to
        // '9', or the index falls outside DIGITS.
        tap(screen, field);
        for (char c : digits.toCharArray()) {
            tap(screen, DIGITS[c - '0']);
        }
    }

    @Test
    public void entriesOpenTheVerificationOfTheirPlatformAndKoubei() {
        HeXiaoActivity screen = start();
        // entries and platforms are parallel: entry i must start VerificationTicketActivity with
        // platform extra platforms[i].
        int[] entries = {R.id.rl_meituan, R.id.rl_nuomi, R.id.rl_weishangcheng};
        String[] platforms = {"1", "2", "0"};
        for (int i = 0; i < entries.length; i++) {
            tap(screen, entries[i]);
            // getNextStartedActivity takes the intent off the queue, so each turn reads only what
            // its own tap started.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(VerificationTicketActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(platforms[i], intent.getStringExtra("platform"));
        }
        tap(screen, R.id.rl_koubei);
        assertEquals(KouBeiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void koubeiPaymentStartsTheScanScreen() {
        start();
        // HttpHelper is created as a service before KouBeiActivity is built.
        Robolectric.setupService(HttpHelper.class);
        KouBeiActivity koubei = Robolectric.buildActivity(KouBeiActivity.class).setup().get();
        type(koubei, R.id.submit_EditText_quanhao, "66");
        // An amount with no phone number stops at a toast asking for the phone.
        tap(koubei, R.id.keyboard_hexiao_button);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        type(koubei, R.id.et_phone, "13912345678");
        // With both filled, submitting starts ScanActivity with the amount and the mobile. The
        // mobile is compared with spaces removed.
        tap(koubei, R.id.keyboard_hexiao_button);
        Intent intent = shadowOf(koubei).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("66", intent.getStringExtra("total_amount"));
        assertEquals("13912345678", intent.getStringExtra("mobile").replace(" ", ""));

        // The right bar item opens the history for STYLIST_ID.
        tap(koubei, R.id.rightbaritem);
        intent = shadowOf(koubei).getNextStartedActivity();
        assertEquals(CheckTicketHistoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(STYLIST_ID, intent.getStringExtra("hid"));
    }

    @Test
    public void koubeiGroupBuyCodeIsVerified() {
        start();
        Robolectric.setupService(HttpHelper.class);
        // Today in yyyy-MM-dd, the form of the row's sale_time and of the date label checked
        // below.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // An unused group code for this stylist, dated today.
        StandInBackend.state().add("group_codes", row("hid", STYLIST_ID, "sales_code", "661100000001",
                "sale_time", today, "project", "洗剪吹 团购价39元", "used", "0"));
        KouBeiActivity koubei = Robolectric.buildActivity(KouBeiActivity.class).setup().get();
        tap(koubei, R.id.submit_change_table_rl1);
        AutoCompleteTextView code = (AutoCompleteTextView) koubei.findViewById(R.id.submit_EditText_group);
        // After switching to the group view, the wait ends once the code field has been given an
        // adapter.
        waitFor(() -> code.getAdapter() != null);
        assertEquals(today, ((TextView) koubei.findViewById(R.id.group_time_main_text)).getText().toString());

        code.setText("661100000001");
        ((EditText) koubei.findViewById(R.id.submit_EditText_group_mobile)).setText("13912345678");
        tap(koubei, R.id.Submit_group_button);
        // The emptied code field marks the submit as done. Only then is stock_checks expected to
        // hold the code with the typed mobile.
        waitFor(() -> code.getText().toString().isEmpty());
        Map<String, Object> record = StandInBackend.state().find("stock_checks", "sales_code", "661100000001");
        assertEquals("13912345678", record.get("mobile"));
    }
}
