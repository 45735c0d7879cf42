/*
 * Walks OldCouponScreen over SubmitListFragment through verifying a code whose stored mobile is
 * masked. The first tap asks for a phone by toast, then the full number is typed and submitted,
 * the confirmation dialog is checked and accepted, and the logged get_stock request and the code
 * row are inspected.
 */
package com.cyvovan.meiyilv.fragment.Submit;

import static org.junit.Assert.assertEquals;
import static standin.State.row;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.Hexiao.OldCouponScreen;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/** The older verification screen (核销) of the old home page: a code with a masked mobile, verified with the typed phone. */
public class SubmitListFragmentTest extends AppTest {

    @Test
    public void aMaskedCodeIsVerifiedWithTheTypedPhone() {
        signIn();
        // The row map that add returns is kept, because the last assertion reads its used field
        // after the verification has marked it.
        Map<String, Object> code = StandInBackend.state().add("koubei_codes", row("hid", STYLIST_ID,
                "sales_code", "881100000001", "mobile", "137****0061", "type", "口碑", "name", "精剪造型",
                "price", "68", "used", "0"));
        OldCouponScreen screen = new OldCouponScreen(new SubmitListFragment());

        screen.type(R.id.submit_EditText_quanhao, "881100000001");
        screen.tap(R.id.keyboard_hexiao_button);
        waitFor(() -> "请输入电话号码".equals(ShadowToast.getTextOfLatestToast()));
        screen.type(R.id.et_phone, "13712340061");
        screen.tap(R.id.keyboard_submit_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("口碑|精剪造型|68元|13712340061", screen.confirmDialog());

        screen.confirm();
        waitFor(screen::recordShown);
        LoggedRequest request = StandInBackend.lastRequest("app_stock/get_stock");
        assertEquals("13712340061", request.param("intact_mobile"));
        // Both forms of the number travel in the request: the one typed on screen and the masked
        // one stored with the code.
        assertEquals("137****0061", request.param("incomplete_mobile"));
        assertEquals("1", code.get("used"));
    }
}
