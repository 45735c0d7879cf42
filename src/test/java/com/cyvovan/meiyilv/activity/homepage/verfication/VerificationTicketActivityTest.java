/*
 * Robolectric tests of VerificationTicketActivity, started with a platform extra. A test types a
 * code on the keypad and taps bt_hx, which for a non-empty code sends app_check/get_service_info
 * and shows a confirmation dialog. Confirming sends app_check/check_code and opens an answer
 * dialog. verify() and confirm() chain these steps, each returning the next dialog once it is
 * showing. Tests then read dialog fields, the last logged request, and the coupon's check_coupons
 * row. Some codes stop at a toast or at a phone-number step instead.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/** Verifying Meituan/Dianping, Nuomi and WeChat-mall coupons on the keypad; a regular customer's spending. */
public class VerificationTicketActivityTest extends AppTest {

    /** Started as HeXiaoFragment starts it: extra platform "1" Meituan/Dianping, "2" Nuomi, "0" WeChat mall. */
    private static VerificationTicketActivity start(String platform) {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationTicketActivity.class);
        intent.putExtra("platform", platform);
        return Robolectric.buildActivity(VerificationTicketActivity.class, intent).setup().get();
    }

    /** A click, then the main looper idles (ButterKnife's click listener takes one click per loop). */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types digits on the screen's keypad. */
    private static void type(VerificationTicketActivity screen, String digits) {
        // Key ids indexed by digit value, as type() uses c - '0'.
        int[] keys = {R.id.bt0, R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt7, R.id.bt8, R.id.bt9};
        for (char c : digits.toCharArray()) {
            tap(screen.findViewById(keys[c - '0']));
        }
    }

    private static EditText input(VerificationTicketActivity screen) {
        return (EditText) screen.findViewById(R.id.et_ticket_input);
    }

    /** Taps 验券 and waits for the next dialog. */
    private static Dialog verify(VerificationTicketActivity screen) {
        // The dialog that was latest before the tap is kept, so the wait below is not met by it.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(R.id.bt_hx));
        return nextDialog(before);
    }

    private static Dialog nextDialog(Dialog before) {
        // Waits for a different dialog that is showing. In confirm(), the dialog to move past is
        // the confirmation itself.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's confirm and waits for the dialog of the verification's answer. */
    private static Dialog confirm(Dialog dialog) {
        tap(dialog.findViewById(R.id.tv_confirm));
        return nextDialog(dialog);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Toasts that follow a server answer appear later, so this waits for the text instead of
        // reading it once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Map<String, Object> coupon(String salesCode) {
        // verify_count behaves as tickets left: a coupon with 3 tickets has "1" after 2 are
        // verified.
        return StandInBackend.state().find("check_coupons", "sales_code", salesCode);
    }

    private static String title(VerificationTicketActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void meituanMultiTicketCouponVerifiesTheChosenCount() {
        VerificationTicketActivity screen = start("1");
        assertEquals("美团/点评验券", title(screen));
        type(screen, "600100010001");
        // The input shows the 12 digits in groups of four separated by spaces.
        assertEquals("6001 0001 0001", input(screen).getText().toString().trim());

        Dialog dialog = verify(screen);
        assertEquals("烫染护理套餐", text(dialog, R.id.tv_project));
        assertEquals("美团点评", text(dialog, R.id.tv_platform));
        assertEquals("198元", text(dialog, R.id.tv_money));
        assertEquals("客户手机:13900000011", text(dialog, R.id.tv_phone));
        assertEquals("顾客该套餐共3张可验证", text(dialog, R.id.tv_total_ticket));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_more_ticket).getVisibility());
        // Three adds stop at 3, the coupon's ticket count. One reduce then leaves 2, the
        // verifyCount sent.
        for (int i = 0; i < 3; i++) {
            tap(dialog.findViewById(R.id.tv_add));
        }
        assertEquals("3", text(dialog, R.id.tv_ticket_number));
        tap(dialog.findViewById(R.id.tv_reduce));

        Dialog answer = confirm(dialog);
        assertEquals("首次光临美发帮国贸店", text(answer, R.id.tv_store_name));
        LoggedRequest sent = StandInBackend.lastRequest("app_check/check_code");
        assertEquals("600100010001", sent.param("sales_code"));
        assertEquals("1", sent.param("platform"));
        assertEquals("2", sent.param("verifyCount"));
        // The coupon is left with 3 - 2 = 1 ticket, and the input is emptied after success.
        assertEquals("1", coupon("600100010001").get("verify_count"));
        assertEquals("", input(screen).getText().toString());
    }

    @Test
    public void nuomiCouponWithMaskedMobileAsksForThePhone() {
        VerificationTicketActivity screen = start("2");
        assertEquals("糯米验券", title(screen));
        type(screen, "700200010001");
        // The first bt_hx on this coupon switches the input to phone entry: the hint changes and
        // the text is cleared, with no dialog yet.
        tap(screen.findViewById(R.id.bt_hx));
        waitFor(() -> "请输入手机号".equals(input(screen).getHint().toString()));
        assertEquals("", input(screen).getText().toString());

        type(screen, "13900000013");
        Dialog dialog = verify(screen);
        assertEquals("男士精剪", text(dialog, R.id.tv_project));
        assertEquals("糯米", text(dialog, R.id.tv_platform));
        assertEquals("客户手机:139****0013", text(dialog, R.id.tv_phone));
        // A single-ticket coupon hides the ticket picker.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_more_ticket).getVisibility());

        Dialog answer = confirm(dialog);
        assertEquals("首次光临美发帮国贸店", text(answer, R.id.tv_store_name));
        LoggedRequest sent = StandInBackend.lastRequest("app_check/check_code");
        assertEquals("139****0013", sent.param("intact_mobile"));
        assertEquals("13900000013", sent.param("incomplete_mobile"));
        assertEquals("1", sent.param("verifyCount"));
        assertEquals("0", coupon("700200010001").get("verify_count"));
        // After the verification, the hint is back to the coupon prompt.
        assertEquals("请输入券号", input(screen).getHint().toString());
    }

    @Test
    public void weChatMallCouponIsVerifiedAndShowsInTodaysHistory() {
        VerificationTicketActivity screen = start("0");
        assertEquals("微商城验券", title(screen));
        type(screen, "800300010001");
        Dialog dialog = verify(screen);
        assertEquals("水疗护理", text(dialog, R.id.tv_project));
        assertEquals("微商城", text(dialog, R.id.tv_platform));
        assertEquals("128.5元", text(dialog, R.id.tv_money));
        Dialog answer = confirm(dialog);
        // The answer dialog's confirm closes it.
        tap(answer.findViewById(R.id.tv_confirm));
        assertFalse(answer.isShowing());

        tap(screen.findViewById(R.id.rightbaritem));
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckTicketHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(STYLIST_ID, history.getStringExtra("hid"));
        CheckTicketHistoryActivity page = Robolectric.buildActivity(CheckTicketHistoryActivity.class, history).setup().get();
        // Today's page is daysAgo(0). Other rows may share today, so the list is checked for the
        // project and the count against the adapter's size.
        View today = CheckTicketHistoryActivityTest.dayShown(page, CheckTicketHistoryActivityTest.daysAgo(0));
        RecyclerView list = (RecyclerView) today.findViewById(R.id.recy);
        assertTrue(CheckTicketHistoryActivityTest.projects(list).contains("水疗护理"));
        assertEquals(String.valueOf(list.getAdapter().getItemCount()),
                ((TextView) today.findViewById(R.id.tv_ticket_number)).getText().toString());
    }

    @Test
    public void regularCustomerSeesPastSpendingFromTheDialog() {
        VerificationTicketActivity screen = start("1");
        type(screen, "600100020002");
        Dialog answer = confirm(verify(screen));
        assertEquals("光临美发帮国贸店了,", text(answer, R.id.tv_store_name));
        // A returning customer's answer shows the visit number instead of the first-visit line.
        assertEquals("第3次", text(answer, R.id.tv_come_number));

        // Check record opens ClientCostRecordActivity with the user_id and manage_id of the
        // coupon's customer.
        tap(answer.findViewById(R.id.tv_check_record));
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClientCostRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("5002", record.getStringExtra("user_id"));
        assertEquals("31", record.getStringExtra("manage_id"));

        ClientCostRecordActivity records = Robolectric.buildActivity(ClientCostRecordActivity.class, record).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_record_list);
        // Waits until the adapter is set and three rows are laid out before reading the first and
        // third rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("单次洗吹", ((TextView) list.getChildAt(0).findViewById(R.id.tv_platform)).getText().toString());
        assertEquals("美发帮国贸店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("2026-09-12 15:20:00", ((TextView) list.getChildAt(2).findViewById(R.id.tv_record_time)).getText().toString());
    }

    @Test
    public void emptyCodeIsNotLookedUp() {
        VerificationTicketActivity screen = start("1");
        // The number of lookups logged so far, so the check below catches any lookup the tap would
        // add.
        int asked = StandInBackend.requests("app_check/get_service_info").size();
        tap(screen.findViewById(R.id.bt_hx));
        assertEquals("请输入券号", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, StandInBackend.requests("app_check/get_service_info").size());
    }

    @Test
    public void unknownOrUsedCodeShowsTheServersMessage() {
        VerificationTicketActivity screen = start("1");
        type(screen, "700200020002");   // a Nuomi coupon, not on Meituan/Dianping
        tap(screen.findViewById(R.id.bt_hx));
        waitForToast("券号不存在");

        // type() appends to what the input holds, so the field is emptied before the next code.
        input(screen).setText("");
        type(screen, "600100030003");
        tap(screen.findViewById(R.id.bt_hx));
        waitForToast("该券已验证");
        // Neither code led to any dialog during the test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneEntryChecksTheNumberAndTheServerChecksItAgainstTheCoupon() {
        VerificationTicketActivity screen = start("2");
        type(screen, "700200020002");
        tap(screen.findViewById(R.id.bt_hx));
        waitFor(() -> "请输入手机号".equals(input(screen).getHint().toString()));

        // An empty phone and a 7-digit phone are both rejected with toasts before any dialog.
        tap(screen.findViewById(R.id.bt_hx));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, "1390000");
        tap(screen.findViewById(R.id.bt_hx));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        input(screen).setText("");
        // Eleven digits pass the local check and reach the dialog. Confirming gets the mismatch
        // toast, and the coupon keeps its 1 ticket.
        type(screen, "13900000099");
        Dialog dialog = verify(screen);
        tap(dialog.findViewById(R.id.tv_confirm));
        waitForToast("手机号与券不符");
        assertEquals("1", coupon("700200020002").get("verify_count"));
    }

    @Test
    public void cancelLeavesTheCouponAndTheCountStaysWithinItsTickets() {
        VerificationTicketActivity screen = start("1");
        type(screen, "600100040004");
        Dialog dialog = verify(screen);
        // After one reduce the picker shows 1.
        tap(dialog.findViewById(R.id.tv_reduce));
        assertEquals("1", text(dialog, R.id.tv_ticket_number));

        // Cancel closes the dialog, empties the input, restores the coupon hint, and leaves the
        // coupon's count at 2.
        tap(dialog.findViewById(R.id.tv_cancle));
        assertFalse(dialog.isShowing());
        assertEquals("", input(screen).getText().toString());
        assertEquals("请输入券号", input(screen).getHint().toString());
        assertEquals("2", coupon("600100040004").get("verify_count"));
    }
}
