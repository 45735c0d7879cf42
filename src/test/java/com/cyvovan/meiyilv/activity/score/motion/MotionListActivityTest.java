/*
 * Robolectric tests of the proposal list and the screens reached from it. list() hosts
 * ScoreFragment in a NavigationActivity and clicks its rl_motion entry, so the list starts as it
 * does from the business tab. stage() opens one stage's client list and waits for an expected row
 * count. Clients are seeded with an online flag and a status. The tests check the per-stage
 * counts, step gating, the choice among several proposals, the details page, and deleting and
 * restoring a client through the recycle bin, each against StandInBackend's rows.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.score.ScoreFragment;
import com.cyvovan.meiyilv.activity.score.motion.sort.MotionSortActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The proposals by stage, a client's steps and details; deleting and restoring a client. */
public class MotionListActivityTest extends Proposals {

    /** The list as the business tab starts it (its entry rl_motion), the tab in a plain host. */
    private MotionListActivity list() {
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The idle after pushing lets the fragment's views attach before its entry is clicked.
        host.pushFragment(R.id.navigation_content, null, new ScoreFragment());
        idle();
        click(host.findViewById(R.id.rl_motion));
        return next(host, MotionListActivity.class);
    }

    private MotionClientListActivity stage(MotionListActivity list, int entry, int clients) {
        click(list.findViewById(entry));
        MotionClientListActivity stage = next(list, MotionClientListActivity.class);
        RecyclerView rows = (RecyclerView) stage.findViewById(R.id.rv_motion_client_list);
        // The expected client count is part of the check for every stage opened.
        waitFor(() -> rows(rows) == clients);
        return stage;
    }

    @Test
    public void countsTheStagesAndOpensAClientsStepsInOrder() {
        stylist();
        // Seeds one client at status "0" and two at "1", one of those with online "0". The second
        // stage's count of two shows the offline client is counted too.
        client("王丽", "1", "0");
        Map<String, Object> lina = client("李娜", "1", "1");
        client("张敏", "0", "1");
        MotionListActivity list = list();
        waitFor(() -> "(2人)".equals(text(list, R.id.tv_number2)));
        assertEquals("(1人)", text(list, R.id.tv_number1));
        assertEquals("(0人)", text(list, R.id.tv_number3));
        assertFalse(list.findViewById(R.id.rl_send_question2).isClickable());

        MotionClientListActivity stage = stage(list, R.id.rl_sort, 2);
        // The sort stage requests its clients with type "1", matching the status of the two
        // clients listed.
        assertEquals("1", StandInBackend.lastRequest("app_proposal/proposal_client_list").param("type"));
        RecyclerView rows = (RecyclerView) stage.findViewById(R.id.rv_motion_client_list);
        click(item(rows, R.id.tv_name, "李娜"));
        MotionStepActivity steps = next(stage, MotionStepActivity.class);
        // For a status "1" client, step 1 reads done, step 2 in progress and step 3 not started.
        // Waiting on step 2's label makes the checks run after the step details load.
        waitFor(() -> "进行中".equals(text(steps, R.id.tv_step_status2)));
        assertEquals("已完成", text(steps, R.id.tv_step_status1));
        assertEquals("未开始", text(steps, R.id.tv_step_status3));

        click(steps.findViewById(R.id.rl_step3));
        // Jumping ahead to step 3 is refused with a toast and starts no activity.
        assertEquals("请先完成上一步", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(steps).peekNextStartedActivity());
        click(steps.findViewById(R.id.rl_step2));
        // getNextStartedActivity consumes the intent, while the peekNextStartedActivity call above
        // only looked at it.
        Intent sort = shadowOf(steps).getNextStartedActivity();
        assertEquals(MotionSortActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals(id(lina), sort.getStringExtra("proposal_id"));
        assertEquals("1", sort.getStringExtra("status"));
        assertEquals("李娜", sort.getStringExtra("name"));
    }

    @Test
    public void opensAFinishedProposalOrPicksOneOfSeveral() {
        stylist();
        Map<String, Object> once = client("王丽", "1", "4");
        Map<String, Object> twice = client("李娜", "1", "4");
        // A second proposal for the same member, with times "2", gives 李娜 two proposals, while 王丽
        // keeps one, with a complete design.
        Map<String, Object> second = proposal(String.valueOf(twice.get("member_id")), "4");
        second.put("times", "2");
        design(once, true);
        MotionListActivity list = list();
        // rl_look becomes clickable only after the counts load, so the test waits for it before
        // stage() clicks it.
        waitFor(() -> list.findViewById(R.id.rl_look).isClickable());
        MotionClientListActivity stage = stage(list, R.id.rl_look, 2);
        RecyclerView rows = (RecyclerView) stage.findViewById(R.id.rv_motion_client_list);

        click(item(rows, R.id.tv_name, "李娜"));
        // With two proposals the row opens a picker dialog listing both, and choosing the second
        // starts an activity with that proposal's id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView times = (RecyclerView) dialog.findViewById(R.id.rv_motion_details_list);
        assertEquals(2, rows(times));
        click(item(times, R.id.tv_name, "第2次提案"));
        assertEquals(id(second), shadowOf(stage).getNextStartedActivity().getStringExtra("proposal_id"));

        click(item(rows, R.id.tv_name, "王丽"));
        // A client with one proposal skips the picker and opens the details screen directly.
        MotionDetailsActivity details = next(stage, MotionDetailsActivity.class);
        WebView preview = (WebView) details.findViewById(R.id.webView);
        waitFor(() -> preview.getVisibility() == View.VISIBLE);
        assertEquals(StandInBackend.BASE_URL + "/index.php?controller=app_proposal&action=proposal&proposal_id=" + id(once),
                shadowOf(preview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_complete2).getVisibility());
        RecyclerView answers = (RecyclerView) details.findViewById(R.id.rv_motion_details1);
        // The first question's row shows the seeded answer, and the third question lists two liked
        // images.
        assertEquals("教师", text(item(answers, R.id.tv_title, "1.您的职业"), R.id.tv_answer_str));
        RecyclerView liked = (RecyclerView) item(answers, R.id.tv_title, "3.您喜欢的发型").findViewById(R.id.rv_img);
        assertEquals(2, rows(liked));
    }

    @Test
    public void deletesAClientAndRestoresItFromTheRecycleBin() {
        stylist();
        Map<String, Object> wang = client("王丽", "1", "0");
        client("李娜", "1", "0");
        MotionListActivity list = list();
        waitFor(() -> "(2人)".equals(text(list, R.id.tv_number1)));
        MotionClientListActivity stage = stage(list, R.id.rl_send_question1, 2);
        RecyclerView rows = (RecyclerView) stage.findViewById(R.id.rv_motion_client_list);

        item(rows, R.id.tv_name, "王丽").performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that carries out the delete here; the member row stays in
        // the state with deleted set to "1".
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rows(rows) == 1);
        assertEquals("1", StandInBackend.state().find("proposal_members", "member_id", wang.get("member_id")).get("deleted"));

        // The recycle bin opens from the list's right icon and lists only the deleted client.
        click(list.findViewById(R.id.iv_right));
        MotionRecycleBinActivity bin = next(list, MotionRecycleBinActivity.class);
        RecyclerView deleted = (RecyclerView) bin.findViewById(R.id.rv_motion_client_list);
        waitFor(() -> rows(deleted) == 1);
        click(item(deleted, R.id.tv_name, "王丽"));
        // Clicking a deleted client asks to restore it. The negative button again confirms, which
        // sets deleted back to "0" and empties the bin.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rows(deleted) == 0);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", StandInBackend.state().find("proposal_members", "member_id", wang.get("member_id")).get("deleted"));
    }

    @Test
    public void showsTheServersMessageWhenTheStylistIsUnknown() {
        stylist();
        // With the stylist row gone, the list shows the server's message as its toast.
        StandInBackend.state().delete("stylists", "id", hid);
        list();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
