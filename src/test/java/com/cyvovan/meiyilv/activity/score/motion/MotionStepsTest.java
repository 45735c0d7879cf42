/*
 * Robolectric tests of the screens reached from a client's step list. steps() seeds a stylist and
 * one client with an online flag and a status, and starts MotionStepActivity with the extras a
 * stage list passes. It returns only after the step_detail request for this proposal is logged and
 * the latest dialog is no longer showing. send() drives the shared note dialog, and sent() reads
 * the last record_qrcode request, which the send buttons produce. The tests cover reordering
 * demands, questionnaire 2, the in-shop QR code for an offline client, sending a proposal only
 * once its design is complete, and uploading the stylist's own QR code.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.score.motion.question2.QuestionTwoEditActivity;
import com.cyvovan.meiyilv.activity.score.motion.sort.ItemTouchHelperAdapter;
import com.cyvovan.meiyilv.activity.score.motion.sort.MotionSortActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/**
 * Reached from a client's steps: sorting the demands, editing and sending questionnaire 2,
 * the QR code of a client in the shop, sending the proposal with a note, the stylist's WeChat QR code.
 */
public class MotionStepsTest extends Proposals {

    /**
     * Set by steps, so each test calls steps before anything reads the proposal.
     */
    private Map<String, Object> proposal;

    /** The steps of a new client at {@code status}, as the stage's client list opens them. */
    private MotionStepActivity steps(String online, String status) {
        stylist();
        proposal = client("李娜", online, status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionStepActivity.class)
                .putExtra("hid", hid).putExtra("name", "李娜").putExtra("proposal_id", id(proposal))
                .putExtra("record_id", String.valueOf(proposal.get("record_id"))).putExtra("type", status)
                .putExtra("motion_is_on_line", online);
        MotionStepActivity steps = Robolectric.buildActivity(MotionStepActivity.class, intent).setup().get();
        // The request must carry this proposal's id, and the latest dialog must be closed.
        // Otherwise later clicks and the getLatestDialog call in send() would meet that dialog.
        waitFor(() -> StandInBackend.lastRequest("app_proposal/step_detail") != null
                && id(proposal).equals(StandInBackend.lastRequest("app_proposal/step_detail").param("proposal_id"))
                && !ShadowDialog.getLatestDialog().isShowing());
        return steps;
    }

    /** Types a note into the send dialog and sends it. */
    private static void send(Activity screen, int button, String note) {
        click(screen.findViewById(button));
        // The dialog opened by the click is the latest one: its et_input takes the note and
        // tv_confirm sends it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(note);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    private static LoggedRequest sent() {
        return StandInBackend.lastRequest("app_proposal/record_qrcode");
    }

    @Test
    public void sortsTheDemandsAndShowsTheOrderInTheResult() {
        MotionStepActivity steps = steps("1", "1");
        click(steps.findViewById(R.id.rl_step2));
        MotionSortActivity sort = next(steps, MotionSortActivity.class);
        RecyclerView demands = (RecyclerView) sort.findViewById(R.id.rv_sort_list);
        waitFor(() -> rows(demands) == 3);
        assertEquals("李娜的发型需求", text(sort, R.id.tv_client_name));

        // a finger drag: ItemTouchHelper moves the held row one row at a time, from its holder's position
        RecyclerView.ViewHolder held = demands.findViewHolderForAdapterPosition(2);
        // The held row starts at position 2 and moves to 1, then to 0. Each call reads its current
        // adapter position, so after the loop the former third demand is first.
        for (int to = 1; to >= 0; to--) {
            ((ItemTouchHelperAdapter) demands.getAdapter()).onItemMove(held.getAdapterPosition(), to);
            idle();
        }
        assertEquals("显脸小", text(item(demands, R.id.tv_num, "1"), R.id.tv_demand));
        click(sort.findViewById(R.id.tv_save));
        waitFor(() -> "排序已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the third demand to the front gives the order 3,1,2. Saving it also advances the
        // proposal's status to "2".
        assertEquals("3,1,2", StandInBackend.lastRequest("app_proposal/demand_sort").param("sort"));
        assertEquals("2", stored(proposal).get("status"));

        click(sort.findViewById(R.id.rb2));
        // rv_sort may not exist until the result tab is chosen, hence the null check before
        // counting its three rows.
        waitFor(() -> sort.findViewById(R.id.rv_sort) != null && rows((RecyclerView) sort.findViewById(R.id.rv_sort)) == 3);
        assertEquals("显脸小", text(((RecyclerView) sort.findViewById(R.id.rv_sort)).getChildAt(0), R.id.tv_txt));
    }

    @Test
    public void editsQuestionnaireTwoAndSendsItWithANote() {
        MotionStepActivity steps = steps("1", "2");
        click(steps.findViewById(R.id.rl_step3));
        QuestionTwoEditActivity edit = next(steps, QuestionTwoEditActivity.class);
        idle();
        // At status "2", step 3 opens the questionnaire page with step=2 appended to the proposal
        // URL.
        assertEquals(StandInBackend.BASE_URL + "/index.php?controller=app_proposal&action=proposal&proposal_id=" + id(proposal)
                + "&step=2", shadowOf((WebView) edit.findViewById(R.id.wv_question)).getLastLoadedUrl());

        click(edit.findViewById(R.id.rb2));
        // On the second tab, both the not-complete block and the send block must be visible before
        // send() clicks tv_send_client2.
        waitFor(() -> edit.findViewById(R.id.ll_not_complete2) != null
                && edit.findViewById(R.id.ll_not_complete2).getVisibility() == View.VISIBLE
                && edit.findViewById(R.id.ll_motion2).getVisibility() == View.VISIBLE);
        send(edit, R.id.tv_send_client2, "问卷二请在周末前填好");
        waitFor(() -> "已发送给客户".equals(ShadowToast.getTextOfLatestToast()));
        // The note goes out with type "2" for questionnaire 2, and its text as content.
        assertEquals("2", sent().param("type"));
        assertEquals("问卷二请在周末前填好", sent().param("content"));
    }

    @Test
    public void showsAQrCodeToAClientInTheShop() {
        MotionStepActivity steps = steps("0", "0");
        click(steps.findViewById(R.id.rl_step1));
        MotionDetailsActivity details = next(steps, MotionDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.ll_not_complete1).getVisibility() == View.VISIBLE
                && StandInBackend.lastRequest("app_proposal/record_detail") != null);

        // An offline client at status "0" is sent an empty note. The send opens the QR code
        // screen, with the code's image URL as an extra, and logs type "1".
        send(details, R.id.tv_send_client1, "");
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        MotionOffLineCreateActivity qr = next(details, MotionOffLineCreateActivity.class);
        assertEquals("扫码填写问卷一", text(qr, R.id.tv_name));
        assertEquals(StandInBackend.BASE_URL + "/static/proposal/qrcode.png", qr.getIntent().getStringExtra("url"));
        assertEquals("1", sent().param("type"));
    }

    @Test
    public void sendsTheCompleteProposalOnly() {
        MotionStepActivity steps = steps("1", "3");
        // The design is seeded incomplete after the steps load but before the details open, so the
        // details screen sees it.
        Map<String, Object> design = design(proposal, false);
        click(steps.findViewById(R.id.rl_step1));
        MotionDetailsActivity details = next(steps, MotionDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.ll_create_motion).getVisibility() == View.VISIBLE);

        send(details, R.id.ll_create_motion, "这是为您设计的新发型");
        waitFor(() -> "长短/直卷/深浅建议需填写完整".equals(ShadowToast.getTextOfLatestToast()));
        // The incomplete design blocks the send with the toast, and the status stays "3".
        assertEquals("3", stored(proposal).get("status"));

        // Filling position_1 to position_3 on the returned design row completes it, so the same
        // send now goes through.
        design.put("position_1", "0");
        design.put("position_2", "1");
        design.put("position_3", "2");
        send(details, R.id.ll_create_motion, "这是为您设计的新发型");
        waitFor(() -> details.findViewById(R.id.webView).getVisibility() == View.VISIBLE);
        assertEquals("已发送给客户", ShadowToast.getTextOfLatestToast());
        // Sending moves the status from "3" to "4", shows the preview page and hides the create
        // button.
        assertEquals("4", stored(proposal).get("status"));
        assertEquals("这是为您设计的新发型", sent().param("content"));
        assertEquals(View.GONE, details.findViewById(R.id.ll_create_motion).getVisibility());
    }

    @Test
    public void uploadsTheStylistsWeChatQrCodeAndPreviewsIt() throws Exception {
        MotionStepActivity steps = steps("1", "0");
        click(steps.findViewById(R.id.rl_wx_code));
        MotionWxCodeActivity code = next(steps, MotionWxCodeActivity.class);
        waitFor(() -> StandInBackend.lastRequest("app_proposal/ewm_detail") != null);
        idle();
        // Before any upload, the uploaded block is hidden.
        assertEquals(View.GONE, code.findViewById(R.id.ll_already_upload).getVisibility());

        pickPhoto(code, code.findViewById(R.id.tv_upLoad));
        // After the upload, the uploaded block shows and the upload button hides; the stylist
        // row's ewm holds a URL under the uploads path.
        waitFor(() -> code.findViewById(R.id.ll_already_upload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, code.findViewById(R.id.tv_upLoad).getVisibility());
        assertEquals(hid, StandInBackend.lastRequest("app_proposal/upload_ewm").param("hid"));
        assertTrue(String.valueOf(StandInBackend.state().find("stylists", "id", hid).get("ewm"))
                .startsWith(StandInBackend.BASE_URL + "/uploads/"));

        click(code.findViewById(R.id.tv_preview));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The preview dialog holds an iv_preview view.
        assertTrue(preview.findViewById(R.id.iv_preview) != null);
    }
}
