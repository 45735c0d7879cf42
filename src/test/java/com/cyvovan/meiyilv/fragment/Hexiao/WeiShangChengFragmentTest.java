/*
 * Pushes WeiShangChengFragment through OldCouponScreen and drives it on its keypad against rows
 * seeded into the test backend. The first test looks up a code, reads and confirms the dialog, and
 * checks the code's used flag and the new stock_checks row. It then shows that the same code is
 * refused a second time. The second test opens the group-buy panel and checks the day it shows and
 * the codes it lists for that day.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.junit.Assert.assertEquals;
import static standin.State.row;

import android.widget.AutoCompleteTextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The older WeChat-mall verification (微商城核销) on the app_stock codes: look up, confirm, record. */
public class WeiShangChengFragmentTest extends AppTest {

    @Test
    public void aCodeIsVerifiedOnce() {
        signIn();
        // The seeded type, name, price and mobile are what the confirm dialog shows, joined by
        // "|", with 元 after the price.
        Map<String, Object> code = StandInBackend.state().add("koubei_codes", row("hid", STYLIST_ID,
                "sales_code", "811100000001", "mobile", "13700000051", "type", "微商城", "name", "护发精油护理",
                "price", "99", "used", "0"));
        OldCouponScreen screen = new OldCouponScreen(new WeiShangChengFragment());

        screen.type(R.id.submit_EditText_quanhao, "811100000001");
        screen.tap(R.id.keyboard_hexiao_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("微商城|护发精油护理|99元|13700000051", screen.confirmDialog());
        screen.confirm();
        waitFor(screen::recordShown);
        // Confirming flips used from "0" to "1" and records a stock check holding the code's
        // mobile; that flag is what makes the second lookup fail.
        assertEquals("1", code.get("used"));
        assertEquals("13700000051", StandInBackend.state().find("stock_checks", "sales_code", "811100000001").get("mobile"));

        // Resetting drops the first dialog, so the second lookup is judged only by its error
        // toast.
        ShadowDialog.reset();
        screen.type(R.id.submit_EditText_quanhao, "811100000001");
        screen.tap(R.id.keyboard_hexiao_button);
        waitFor(() -> "消费券序列号有误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGroupBuyPanelOpensOnItsPinnedIdAndListsTheDaysCodes() {
        signIn();
        // The code is seeded with today's date because the panel opens on the current day and
        // lists that day's codes. The newest code is the adapter's last item.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        StandInBackend.state().add("group_codes", row("hid", STYLIST_ID, "sales_code", "662200000001",
                "sale_time", today, "project", "洗剪吹 团购价39元", "used", "0"));
        OldCouponScreen screen = new OldCouponScreen(new WeiShangChengFragment());
        screen.tap(R.id.submit_change_table_rl1);
        AutoCompleteTextView code = (AutoCompleteTextView) screen.view.findViewById(R.id.submit_EditText_group);
        waitFor(() -> code.getAdapter() != null);
        assertEquals(today, screen.text(R.id.group_time_main_text));
        assertEquals("662200000001", code.getAdapter().getItem(code.getAdapter().getCount() - 1));

        // The right arrow cannot move past today, so it only shows the toast naming the current
        // day.
        screen.tap(R.id.group_time_right_img);
        assertEquals(today + "后数据暂不可验证", ShadowToast.getTextOfLatestToast());
        StandInBackend.state().find("group_codes", "sales_code", "662200000001").put("used", "1"); // none left for other tests
    }
}
