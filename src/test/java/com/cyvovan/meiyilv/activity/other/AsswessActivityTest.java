package com.cyvovan.meiyilv.activity.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;
import com.cyvovan.meiyilv.helper.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInBackend;
import standin.State;

/** Reviews as the business tab's rl_asswess starts them (a plain Intent): counts, filters, replies, calls. */
public class AsswessActivityTest extends AppTest {

    private State state;
    private AsswessActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        signIn();
        Robolectric.setupService(HttpHelper.class);
        state = StandInBackend.state();
        // The tests write answers into rows 901, 902 and 905, so these answers are reset to empty
        // and every test starts with them unanswered.
        for (String id : new String[] {"901", "902", "904", "905"}) {
            state.set("reviews", "id", id, "answer", "");
        }
        screen = Robolectric.buildActivity(AsswessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AsswessActivity.class)).setup().get();
        list = (ListView) screen.findViewById(R.id.lv_list);
        // The list loads asynchronously and its adapter stays null until the first page arrives,
        // so every test first waits for it here.
        waitFor(() -> list.getAdapter() != null);
        Clients.layout();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view with no recycled view, so each call reflects the adapter's current
     * data rather than what the ListView last laid out.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getLatestDialog returns the most recently shown dialog, so this only works right after the
     * click that opened this row's reply dialog.
     */
    private void reply(View row, String words) {
        row.findViewById(R.id.tv_pingjia_reponse).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.input_message)).setText(words);
        dialog.getWindow().findViewById(R.id.bt_fasong).performClick();
    }

    @Test
    public void showsTheDianpingCountsAndReviewsAndTakesAReply() {
        // Three reviews in this channel: two good and one bad. One of them already has an answer,
        // which leaves 2 unanswered.
        assertEquals("3", text(R.id.tv_total_asswess));
        assertEquals("2条", text(R.id.tv_good_asswess));
        assertEquals("1条", text(R.id.tv_error_asswess));
        assertEquals("未回复（2 )", text(R.id.tv_down_noanswer));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("谢谢您的支持", text(row(0), R.id.tv_pingjia_huifu));
        // An answered review hides its reply control, so only unanswered rows can take a reply.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_pingjia_reponse).getVisibility());
        assertEquals("等了太久", text(row(1), R.id.tv_pingjia_content));

        reply(row(1), "抱歉让您久等了");
        // The reply is sent off the main thread, so the test waits on the stored answer of review
        // 902 rather than asserting at once.
        waitFor(() -> "抱歉让您久等了".equals(state.find("reviews", "id", "902").get("answer")));
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_comment/dian_reply").param("hid"));
    }

    @Test
    public void anEmptyReplyIsNotKept() {
        // Clears the request log so that the wait below only sees the request this blank reply
        // makes.
        StandInBackend.clearRequests();
        reply(row(2), "  ");
        waitFor(() -> !StandInBackend.requests("app_comment/dian_reply").isEmpty());
        // The blank reply is still sent for review 901, yet the stored answer stays empty.
        assertEquals("901", StandInBackend.lastRequest("app_comment/dian_reply").param("comment_id"));
        assertEquals("", state.find("reviews", "id", "901").get("answer"));
    }

    @Test
    public void filtersTheBadReviewsAndSwitchesToTheWeChatMall() {
        Clients.click(screen.findViewById(R.id.tv_down_asswess));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("等了太久", text(row(0), R.id.tv_pingjia_content));
        // The filter is sent to the backend as page_type 1 and is not applied locally.
        assertEquals("1", StandInBackend.lastRequest("app_comment/get_dian_comment").param("page_type"));

        // The second channel tab holds a single review, 905, so its total reads 1 and that review
        // can be answered.
        Clients.click(screen.findViewById(R.id.tv_weishangcheng));
        waitFor(() -> text(R.id.tv_down_numbers).equals("全部（1 )"));
        assertEquals("烫得很自然", text(row(0), R.id.tv_pingjia_content));
        reply(row(0), "欢迎再来");
        waitFor(() -> "欢迎再来".equals(state.find("reviews", "id", "905").get("answer")));
    }

    @Test
    public void callsTheReviewerAfterConfirming() {
        row(1).findViewById(R.id.tv_pingjia_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否电话回访该客户？", shadowOf(dialog).getMessage().toString());
        // Confirming starts an ACTION_CALL with a tel: URI built from the reviewer's number on row
        // 1.
        Clients.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900009002", call.getDataString());
    }
}
