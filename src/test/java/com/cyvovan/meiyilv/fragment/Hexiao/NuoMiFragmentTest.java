/*
 * Runs the Nuomi coupon flow through OldCouponScreen with one platform "2" coupon whose mobile is
 * masked as 137****0041. The lookup asks for a phone, and 13712340041 keeps both the 137 prefix
 * and the 0041 ending, so the confirm dialog opens and the verification goes through. After
 * confirming, get_stock carries the full mobile, verify_count drops from 1 to 0, and the
 * stock_checks record stores that phone.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.junit.Assert.assertEquals;
import static standin.State.row;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The older Nuomi verification (糯米核销): a coupon with a masked mobile, verified with the customer's phone. */
public class NuoMiFragmentTest extends AppTest {

    @Test
    public void aMaskedCouponIsVerifiedWithTheCustomersPhone() {
        signIn();
        Map<String, Object> coupon = StandInBackend.state().add("check_coupons", row("sales_code", "711100000001",
                "platform", "2", "shop_id", "201", "shop_name", "美发帮国贸店", "name", "染发套餐", "price", "168",
                "mobile", "137****0041", "is_number", "0", "verify_count", "1"));
        OldCouponScreen screen = new OldCouponScreen(new NuoMiFragment());

        screen.type(R.id.submit_EditText_quanhao, "711100000001");
        screen.tap(R.id.keyboard_hexiao_button);
        waitFor(() -> "请输入电话号码".equals(ShadowToast.getTextOfLatestToast()));
        screen.type(R.id.et_phone, "13712340041");
        screen.tap(R.id.keyboard_submit_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog shows the typed phone in full rather than the masked one.
        assertEquals("百度糯米|染发套餐|168元|13712340041", screen.confirmDialog());

        screen.confirm();
        waitFor(screen::recordShown);
        assertEquals("13712340041", StandInBackend.lastRequest("app_nuomi/get_stock").param("intact_mobile"));
        assertEquals("0", coupon.get("verify_count"));
        assertEquals("13712340041", StandInBackend.state().find("stock_checks", "sales_code", "711100000001").get("mobile"));
    }
}
