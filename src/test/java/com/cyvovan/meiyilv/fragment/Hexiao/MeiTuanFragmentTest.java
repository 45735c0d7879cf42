/*
 * Drives the older Meituan/Dianping coupon flow through OldCouponScreen, which wraps
 * MeiTuanFragment and offers typing, taps, the confirm dialog's text and whether the record is
 * shown. The seeded coupons pair is_number "1" with a full mobile and "0" with a masked one. The
 * first goes straight to the confirm dialog; the second asks for the phone first. A confirmed
 * verification lowers the coupon's verify_count by one and writes a stock_checks row.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static standin.State.row;

import android.view.View;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubmitListHelpFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The older Meituan/Dianping verification (美团/点评核销): look up the coupon, confirm, then the record. */
public class MeiTuanFragmentTest extends AppTest {

    private OldCouponScreen screen;

    @Before
    public void setUp() {
        signIn();
        screen = new OldCouponScreen(new MeiTuanFragment());
    }

    private static Map<String, Object> coupon(String code, String mobile, String isNumber, String tickets) {
        // Seeds one platform "1" coupon at shop 201 with the given mobile, is_number and
        // verify_count.
        return StandInBackend.state().add("check_coupons", row("sales_code", code, "platform", "1", "shop_id", "201",
                "shop_name", "美发帮国贸店", "name", "洗剪吹套餐", "price", "58", "mobile", mobile, "is_number", isNumber,
                "verify_count", tickets));
    }

    @Test
    public void aCouponIsLookedUpConfirmedAndRecorded() {
        Map<String, Object> coupon = coupon("611100000001", "13700000031", "1", "2");
        screen.type(R.id.submit_EditText_quanhao, "611100000001");
        screen.tap(R.id.keyboard_hexiao_button);
        waitFor(() -> StandInBackend.lastRequest("app_dianping/get_service_info") != null
                && ShadowDialog.getLatestDialog() != null);
        // The dialog text is pipe-joined: platform name, service, price in yuan, then mobile.
        assertEquals("美团点评|洗剪吹套餐|58元|13700000031", screen.confirmDialog());

        screen.confirm();
        waitFor(screen::recordShown);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000031", StandInBackend.lastRequest("app_dianping/get_stock").param("intact_mobile"));
        // The two tickets become one after the confirmed verification.
        assertEquals("1", coupon.get("verify_count"));
        Map<String, Object> record = StandInBackend.state().find("stock_checks", "sales_code", "611100000001");
        assertEquals(STYLIST_ID, record.get("hid"));
        assertEquals("洗剪吹套餐", record.get("project"));
    }

    @Test
    public void aMaskedMobileAsksForThePhoneThatMustFit() {
        coupon("611100000002", "137****0032", "0", "1");
        screen.type(R.id.submit_EditText_quanhao, "611100000002");
        screen.tap(R.id.keyboard_hexiao_button);
        // A masked mobile stops before the dialog and shows the phone row with its own submit
        // button.
        waitFor(() -> "请输入电话号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.view.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.VISIBLE, screen.view.findViewById(R.id.keyboard_submit_button).getVisibility());

        // The typed phone ends in 0099 while the coupon's mask ends in 0032, so the confirm is
        // refused and no stock_checks row is written.
        screen.type(R.id.et_phone, "13799990099");
        screen.tap(R.id.keyboard_submit_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        screen.confirm();
        waitFor(() -> "手机号与券不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.recordShown());
        assertNull(StandInBackend.state().find("stock_checks", "sales_code", "611100000002"));
    }

    @Test
    public void theRecordAndTheHelpArePushedFromTheBar() {
        screen.activity.findViewById(R.id.rightbaritem).performClick();
        waitFor(screen::recordShown);
        screen.activity.findViewById(R.id.iv_help).performClick();
        waitFor(() -> screen.activity.getSupportFragmentManager().findFragmentByTag(SubmitListHelpFragment.class.getName()) != null);
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        screen.tap(R.id.keyboard_hexiao_button);
        // The empty-code toast is checked synchronously, and no lookup request is made.
        assertEquals("您没有输入消费券序列号", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_dianping/get_service_info"));

        screen.type(R.id.submit_EditText_quanhao, "611199999999");
        screen.tap(R.id.keyboard_hexiao_button);
        waitFor(() -> "消费券序列号有误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
