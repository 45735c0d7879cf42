/*
 * Exercises the Koubei fragment reached by tapping rl_koubei on a HeXiaoFragment inside a
 * NavigationActivity. Amounts and phones are typed on the fragment's own keypad through type,
 * while the group-buy panel's fields are set directly. Codes are seeded for today with groupCode,
 * the panel opens with openGroupPanel, and tapSuggestion replays a choice from the code field's
 * drop-down. The tests follow the payment hand-off to ScanActivity, one verification of a code and
 * the record it writes, the refusals, and the fourteen-day window of the date arrows.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

import static standin.State.row;

/** Koubei (阿里口碑收款), pushed by the home tab's Koubei entry: the payment and the group-buy code panel. */
public class KouBeiFragmentTest extends AppTest {

    /**
     * Keypad buttons indexed by the digit each one types, so DIGITS[7] is keyboard_7_button.
     */
    private static final int[] DIGITS = {R.id.keyboard_0_button, R.id.keyboard_1_button, R.id.keyboard_2_button,
            R.id.keyboard_3_button, R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button,
            R.id.keyboard_7_button, R.id.keyboard_8_button, R.id.keyboard_9_button};

    private NavigationActivity activity;
    private View screen;

    @Before
    public void setUp() {
        signIn();
        Robolectric.setupService(HttpHelper.class);
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HeXiaoFragment home = new HeXiaoFragment();
        activity.pushFragment(R.id.navigation_content, null, home);
        shadowOf(Looper.getMainLooper()).idle();
        home.getView().findViewById(R.id.rl_koubei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen = activity.getSupportFragmentManager().findFragmentByTag(KouBeiFragment.class.getName()).getView();
        // Requests made while the home tab and this fragment load are dropped here. A null
        // lastRequest therefore means the test itself sent nothing.
        StandInBackend.clearRequests();
    }

    /** Types digits on the screen's keypad into the field that a tap on {@code field} selects. */
    private void type(int field, String digits) {
        // Tapping the field first makes it the keypad's target.
        screen.findViewById(field).performClick();
        for (char c : digits.toCharArray()) {
            // c - '0' turns '8' into 8; a non-digit character would index outside DIGITS.
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String today(int plusDays) {
        // Shifts the current time by whole days of 86,400,000 ms and formats it as yyyy-MM-dd in
        // the default time zone. The L literal keeps the product in long arithmetic, so today(-14)
        // subtracts 1,209,600,000 ms.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /** Opens the group-buy panel (its codes of today) and waits for the code list. */
    private AutoCompleteTextView openGroupPanel() {
        assertEquals("团购核销", Labels.of(screen.findViewById(R.id.submit_change_table_rl1)));
        screen.findViewById(R.id.submit_change_table_rl1).performClick();
        AutoCompleteTextView code = (AutoCompleteTextView) screen.findViewById(R.id.submit_EditText_group);
        // The panel loads today's codes asynchronously, and the adapter appearing marks them as
        // loaded.
        waitFor(() -> code.getAdapter() != null);
        return code;
    }

    @Test
    public void paymentStartsTheScanScreenWithAmountAndMobile() {
        type(R.id.submit_EditText_quanhao, "88");
        type(R.id.et_phone, "13912345678");
        screen.findViewById(R.id.keyboard_hexiao_button).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("88", intent.getStringExtra("total_amount"));
        // 13 characters for 11 digits means the extra carries two spaces, and removing them must
        // give back the typed number.
        assertEquals(13, intent.getStringExtra("mobile").length());
        assertEquals("13912345678", intent.getStringExtra("mobile").replace(" ", ""));
    }

    @Test
    public void paymentNeedsAWellFormedMobile() {
        type(R.id.submit_EditText_quanhao, "88");
        screen.findViewById(R.id.keyboard_hexiao_button).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        // Ten digits, one short of a mobile, give the format error and start no activity.
        type(R.id.et_phone, "1391234567");
        screen.findViewById(R.id.keyboard_hexiao_button).performClick();
        assertEquals("电话号码格式有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void groupCode(String salesCode, String project, String price) {
        // Seeds an unused code for the stylist sold today, so it falls in the panel's default day.
        StandInBackend.state().add("group_codes", row("hid", STYLIST_ID, "sales_code", salesCode,
                "sale_time", today(0), "project", project, "price", price, "used", "0"));
    }

    /**
     * Types {@code prefix} in the code field and taps the first code that the drop-down suggests (its list shows the
     * field's filtered adapter); waits for its service.
     */
    private void tapSuggestion(AutoCompleteTextView code, String prefix) {
        code.setText(prefix);
        // The prefix must narrow the filtered adapter to exactly one code, which then sits at
        // position 0.
        waitFor(() -> code.getAdapter().getCount() == 1);
        // The drop-down popup is not displayed here, so a ListView over the same adapter is handed
        // to the field's item-click listener as the parent of position 0.
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(code.getAdapter());
        code.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Choosing a code fetches its service, and new_submit_group_product_info becoming visible
        // marks the reply.
        waitFor(() -> screen.findViewById(R.id.new_submit_group_product_info).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGroupBuyCodeOfTheDayIsVerifiedOnce() {
        groupCode("660077778888", "洗剪吹 团购价39元", "39");
        groupCode("770012340000", "染发套餐 团购价199元", "199");
        AutoCompleteTextView code = openGroupPanel();
        assertEquals(today(0), text(R.id.group_time_main_text));
        assertEquals(today(0) + "后数据暂时不可验证", text(R.id.new_submit_text_tishi));
        // Both seeded codes are listed for today before any typing.
        assertEquals(2, code.getAdapter().getCount());

        tapSuggestion(code, "7700");   // the one code that the drop-down suggests, second in the day's list
        assertEquals("染发套餐 团购价199元", text(R.id.new_submit_group_product_info));
        // The submitted code is the typed 660077778888, not the suggestion tapped above, so the
        // record must carry the 39-yuan project of the typed code.
        code.setText("660077778888");
        ((EditText) screen.findViewById(R.id.submit_EditText_group_mobile)).setText("13912345678");
        assertEquals("团购核销", Labels.of(screen.findViewById(R.id.Submit_group_button)));
        screen.findViewById(R.id.Submit_group_button).performClick();
        // The code field is emptied once verification succeeds, and the test uses that as its
        // signal.
        waitFor(() -> text(R.id.submit_EditText_group).isEmpty());

        Map<String, Object> verified = StandInBackend.state().find("group_codes", "sales_code", "660077778888");
        assertEquals("1", verified.get("used"));
        Map<String, Object> record = StandInBackend.state().find("stock_checks", "sales_code", "660077778888");
        assertEquals("13912345678", record.get("mobile"));
        assertEquals(STYLIST_ID, record.get("hid"));
        // the one shape of a verification record, as app_check writes it and the history reads it
        assertEquals("洗剪吹 团购价39元", record.get("project"));
        assertEquals("39", record.get("goods_price"));
        assertEquals("4", record.get("platform"));
    }

    @Test
    public void aCodeUsedMeanwhileShowsNoService() {
        groupCode("660088889999", "洗剪吹 团购价39元", "39");
        AutoCompleteTextView code = openGroupPanel();
        // The code is marked used after the panel listed it, so the suggestion still appears but
        // its service lookup comes back empty.
        StandInBackend.state().find("group_codes", "sales_code", "660088889999").put("used", "1");// verified elsewhere

        tapSuggestion(code, "66008888");

        assertEquals("", text(R.id.new_submit_group_product_info));
    }

    @Test
    public void anEmptyOrUsedCodeIsRefused() {
        openGroupPanel();

        screen.findViewById(R.id.Submit_group_button).performClick();
        // Submitting with an empty code field is refused with the same toast as a used code.
        waitFor(() -> "团购码有误或已验证".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps the next wait from passing on the toast already shown.
        ShadowToast.reset();

        StandInBackend.state().add("group_codes", row("hid", STYLIST_ID, "sales_code", "660099990000",
                "sale_time", today(0), "project", "洗剪吹 团购价39元", "used", "1"));
        ((EditText) screen.findViewById(R.id.submit_EditText_group)).setText("660099990000");
        screen.findViewById(R.id.Submit_group_button).performClick();
        waitFor(() -> "团购码有误或已验证".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMalformedCustomerMobileIsNotSent() {
        openGroupPanel();
        StandInBackend.clearRequests();

        ((EditText) screen.findViewById(R.id.submit_EditText_group)).setText("660011112222");
        ((EditText) screen.findViewById(R.id.submit_EditText_group_mobile)).setText("12345");
        screen.findViewById(R.id.Submit_group_button).performClick();

        // The toast is checked right after the click, so the mobile check runs before any request.
        // Five digits fail it, and tg_stock is never called.
        assertEquals("消费者手机号码有误", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_stock/tg_stock"));
    }

    @Test
    public void codesCanBeVerifiedAtMostFourteenDaysBack() {
        openGroupPanel();

        // The right arrow at today is refused, and the date stays on today.
        screen.findViewById(R.id.group_time_right_img).performClick();
        assertEquals(today(0) + "后数据暂不可验证", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 14; i++) {
            screen.findViewById(R.id.group_time_left_img).performClick();
        }
        assertEquals(today(-14), text(R.id.group_time_main_text));
        // Each step back reloads the day, so the wait looks for a tg_check_info request carrying
        // the fourteenth day's sale_time.
        waitFor(() -> StandInBackend.requests("app_stock/tg_check_info").stream()
                .anyMatch(r -> today(-14).equals(r.param("sale_time"))));

        // A fifteenth step is refused, and the date stays fourteen days back.
        screen.findViewById(R.id.group_time_left_img).performClick();
        assertEquals("最多可验近14天数据", ShadowToast.getTextOfLatestToast());
        assertEquals(today(-14), text(R.id.group_time_main_text));
    }
}
