/*
 * Drives ScanActivity directly with the extras that KouBeiFragment hands it. It then checks what
 * the screen shows, and the order rows and requests that the test backend records. Each test
 * starts from a signed-in stylist and an empty request log. start builds the activity and waits
 * until the create-order request is logged and a status is shown. query clears the log, clicks the
 * query button and waits for the status request and a changed status. One test follows an order
 * from unpaid to paid by editing its row between queries; the other shows that an empty amount
 * adds no order row.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** Koubei payment: KouBeiFragment starts ScanActivity with the amount and the customer's mobile as typed (13 chars). */
public class ScanActivityTest extends AppTest {

    @Before
    public void setUp() {
        signIn();
        // Clearing the log after sign-in lets lastRequest see only the requests made by this
        // test's activity.
        StandInBackend.clearRequests();
    }

    private static ScanActivity start(String amount, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("total_amount", amount).putExtra("mobile", mobile);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        // The first wait holds until the create-order call reaches the backend, and the second
        // until its answer has set a status, so the asserts never read an unfilled screen.
        waitFor(() -> StandInBackend.lastRequest("Qrpay/qrpay_create_order") != null);
        waitFor(() -> text(activity, R.id.tv_status).length() > 0);
        return activity;
    }

    private static String text(ScanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void query(ScanActivity activity) {
        StandInBackend.clearRequests();
        activity.findViewById(R.id.bt_query).performClick();
        waitFor(() -> StandInBackend.lastRequest("Qrpay/trade_query_status") != null);
        // The status has to move off the scan prompt, so query returns only after the answer has
        // been shown; in the first test that answer is the unpaid message.
        waitFor(() -> !text(activity, R.id.tv_status).equals("请顾客用支付宝扫码付款"));
    }

    @Test
    public void orderStaysUnpaidUntilTheCustomerPays() {
        ScanActivity activity = start("128. 50", "1391 2345 678");// as KouBeiFragment's fields group the digits

        assertEquals("128.50元", text(activity, R.id.tv_amount));
        assertEquals("请顾客用支付宝扫码付款", text(activity, R.id.tv_status));
        // The order just made is the last row of qrpay_orders. Its fields show that the spaces
        // typed into the extras are dropped before sending: "1391 2345 678" is stored as
        // 13912345678 and "128. 50" as 128.50.
        List<Map<String, Object>> orders = StandInBackend.state().rows("qrpay_orders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("13912345678", order.get("mobile"));
        assertEquals("128.50", order.get("total_amount"));
        assertEquals(STYLIST_ID, order.get("hid"));

        query(activity);
        assertEquals("顾客尚未付款", text(activity, R.id.tv_status));

        // Editing the row in place acts as the customer paying. The next query reads this
        // trade_status, sets the success status and hides the query button, and its request
        // carries the order's out_trade_no.
        order.put("trade_status", "TRADE_SUCCESS");
        activity.findViewById(R.id.bt_query).performClick();
        waitFor(() -> text(activity, R.id.tv_status).equals("收款成功"));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_query).getVisibility());
        assertEquals(order.get("out_trade_no"), StandInBackend.lastRequest("Qrpay/trade_query_status").param("out_trade_no"));
    }

    @Test
    public void anEmptyAmountCreatesNoOrder() {
        int before = StandInBackend.state().rows("qrpay_orders").size();

        ScanActivity activity = start("", "1391 2345 678");

        // With an empty amount the screen shows the amount error at once and hides the query
        // button. No row is added and no status query is sent.
        assertEquals("请输入正确的收款金额", text(activity, R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_query).getVisibility());
        assertEquals(before, StandInBackend.state().rows("qrpay_orders").size());
        assertNull(StandInBackend.lastRequest("Qrpay/trade_query_status"));
    }
}
