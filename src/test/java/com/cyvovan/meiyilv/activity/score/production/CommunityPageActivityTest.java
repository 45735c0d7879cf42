/*
 * Robolectric tests of the works community screen and of the preview, personal page and details
 * screens it opens, all against one shared StandInBackend state. setUp signs in, leaves a single
 * like (work 601 by the stylist) and drops comments with ids above 702, so counts are the same
 * whatever earlier tests added. start() builds an activity and lays out its views, and list()
 * waits until a RecyclerView's adapter holds the expected count and has child views. Tests that
 * add or delete works or comments put the state back in finally blocks.
 */
package com.cyvovan.meiyilv.activity.score.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.State;

/** The works community as the business tab's rl_community starts it (extra hid), likes, personal page, details, preview. */
public class CommunityPageActivityTest extends AppTest {

    /**
     * The backend's shared tables; setUp resets them and tests read them to check what a click
     * stored.
     */
    private State state;

    @Before
    public void setUp() {
        signIn();
        state = StandInBackend.state();
        // The backend answers requests under this same lock (the late-details test relies on
        // that), so holding it here keeps a request from seeing half-reset tables.
        synchronized (state.lock()) {
            state.table("circle_enjoys").clear();
            state.table("circle_enjoys").add(row("circle_id", "601", "hid", STYLIST_ID));
            // Keeps the seeded comments (ids up to 702) and drops any a test added; work 602 must
            // show exactly its two seeded comments. Ids are parsed as integers, so a non-numeric
            // id would throw here.
            state.table("circle_comments").removeIf(c -> Integer.parseInt(State.str(c.get("id"))) > 702);
        }
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Laid out right after setup so that list() and the tests can read child rows without
        // another pass.
        Clients.layout();
        return activity;
    }

    private static RecyclerView list(android.app.Activity activity, int id, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The adapter fills asynchronously, so layout is repeated on each poll. The count must
        // match exactly and at least one row must be laid out, or the tests' getChildAt() calls
        // would return null.
        waitFor(() -> {
            Clients.layout();
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        });
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private CommunityPageActivity community() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPageActivity.class);
        // The same hid extra the business tab passes.
        intent.putExtra("hid", STYLIST_ID);
        return start(CommunityPageActivity.class, intent);
    }

    @Test
    public void listsTheWorksNewestFirstAndLikesAndUnlikesThem() {
        CommunityPageActivity screen = community();
        // Three works, newest first: work 603 heads the list with no likes.
        RecyclerView works = list(screen, R.id.rv_refresh, 3);
        View first = works.getChildAt(0);
        assertEquals("韩式纹理烫", text(first, R.id.tv_content));
        assertEquals("陈浩", text(first, R.id.tv_hair_name));
        assertEquals("0", text(first, R.id.tv_zan_number));

        ((CheckBox) first.findViewById(R.id.cb_zan)).performClick();
        waitFor(() -> text(first, R.id.tv_zan_number).equals("1"));
        assertEquals(1, state.filter("circle_enjoys", e -> "603".equals(e.get("circle_id")) && STYLIST_ID.equals(e.get("hid"))).size());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Work 601 is third; scrolling binds its row, and its box starts checked because of the
        // like setUp left. Unliking drops that row, leaving no like for 601.
        works.scrollToPosition(2);
        Clients.layout();
        View liked = works.getLayoutManager().findViewByPosition(2);
        assertEquals("秋冬新款栗棕色短发", text(liked, R.id.tv_content));
        assertTrue(((CheckBox) liked.findViewById(R.id.cb_zan)).isChecked());
        ((CheckBox) liked.findViewById(R.id.cb_zan)).performClick();
        waitFor(() -> text(liked, R.id.tv_zan_number).equals("0"));
        assertTrue(state.where("circle_enjoys", "circle_id", "601").isEmpty());
    }

    @Test
    public void aRefusedLikeIsUndone() {
        CommunityPageActivity screen = community();
        View first = list(screen, R.id.rv_refresh, 3).getChildAt(0);
        // Work 603 is deleted after it is listed, so the backend refuses the like; the screen then
        // unchecks the box, shows the refusal toast and keeps the count at 0. The finally block
        // adds 603 back because other tests expect three works.
        state.delete("circle_opus", "id", "603");
        try {
            CheckBox like = (CheckBox) first.findViewById(R.id.cb_zan);
            like.performClick();
            waitFor(() -> !like.isChecked());
            assertEquals("作品不存在", ShadowToast.getTextOfLatestToast());
            assertEquals("0", text(first, R.id.tv_zan_number));
        } finally {
            state.add("circle_opus", row("id", "603", "hid", "1002", "content", "韩式纹理烫", "apply_time", "2026-11-27 18:00",
                    "img_list", Arrays.asList(StandInBackend.BASE_URL + "/static/works/507.png",
                            StandInBackend.BASE_URL + "/static/works/506.png", StandInBackend.BASE_URL + "/static/works/507.png")));
        }
    }

    @Test
    public void opensThePreviewThePersonalPageAndTheDetails() {
        CommunityPageActivity screen = community();
        // The second row is work 602, which has two images; tapping the one at index 1 starts the
        // preview with position 1 and the two-image list, and its ViewPager opens on page 1.
        View second = list(screen, R.id.rv_refresh, 3).getChildAt(1);
        RecyclerView images = (RecyclerView) second.findViewById(R.id.rv_img_list);
        images.getChildAt(1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(LargeImgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", 0));
        assertEquals(2, preview.getStringArrayListExtra("img").size());
        LargeImgPreviewActivity large = start(LargeImgPreviewActivity.class, preview);
        assertEquals(1, ((android.support.v4.view.ViewPager) large.findViewById(R.id.vp_preview)).getCurrentItem());

        // 602 is the signed-in stylist's own work, so the head opens the personal page with that
        // hid; it shows one work, and its right bar publishes, which opens work selection.
        second.findViewById(R.id.iv_head).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(STYLIST_ID, page.getStringExtra("hid"));
        PersonalPageActivity personal = start(PersonalPageActivity.class, page);
        waitFor(() -> ((TextView) personal.findViewById(R.id.tv_opus_num)).getText().toString().equals("作品 1"));
        assertEquals("林晓美", ((TextView) personal.findViewById(R.id.tv_hair_name)).getText().toString());
        assertEquals("日系空气感短发", text(list(personal, R.id.rv_personal, 1).getChildAt(0), R.id.tv_content));
        assertEquals("发布", personal.rightBarItem.getText().toString());
        personal.rightBarItem.performClick();
        Intent select = shadowOf(personal).getNextStartedActivity();
        assertEquals(SelectProductionActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(STYLIST_ID, select.getStringExtra("hid"));
        personal.findViewById(R.id.tv_production_manage).performClick();
        assertEquals(ProductionManageActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());

        // The comment area opens the details with the author's id as hair_id and the work id as
        // cid.
        second.findViewById(R.id.ll_evaluate).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(STYLIST_ID, details.getStringExtra("hair_id"));
        assertEquals("602", details.getStringExtra("cid"));
    }

    @Test
    public void theDetailsShowLikesAndCommentsAndTakeAReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailsActivity.class);
        intent.putExtra("hair_id", STYLIST_ID);
        intent.putExtra("cid", "602");
        ProductionDetailsActivity screen = start(ProductionDetailsActivity.class, intent);
        // Work 602 shows two comments; the second is a reply and names both sides.
        RecyclerView comments = list(screen, R.id.rv_comment, 2);
        assertEquals("日系空气感短发", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("林晓美 回复: 陈浩", text(comments.getChildAt(1), R.id.tv_comment_name));

        EditText input = (EditText) screen.findViewById(R.id.et_comment);
        // Sending empty text is refused with a toast.
        screen.findViewById(R.id.bt_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Tapping a comment makes the next comment a reply to its author, shown in the hint. The
        // reply is listed third under the same names, the count becomes 3, and its id above 702
        // lets setUp remove it later.
        comments.getChildAt(0).performClick();
        assertEquals("回复 陈浩", input.getHint().toString());
        input.setText("下次试试");
        screen.findViewById(R.id.bt_send).performClick();
        RecyclerView after = list(screen, R.id.rv_comment, 3);
        assertEquals("下次试试", text(after.getChildAt(2), R.id.tv_comment_content));
        assertEquals("林晓美 回复: 陈浩", text(after.getChildAt(2), R.id.tv_comment_name));
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_evaluate_number)).getText().toString());
        assertFalse(state.where("circle_comments", "content", "下次试试").isEmpty());
    }

    @Test
    public void detailsThatArriveAfterTheUserLeftAreDropped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailsActivity.class);
        intent.putExtra("hair_id", STYLIST_ID);
        intent.putExtra("cid", "602");
        ProductionDetailsActivity screen;
        synchronized (state.lock()) {   // the stand-in answers only after the user has left
            // The screen is finished and destroyed while the lock still holds back the opus_detail
            // answer; after settle() the request is logged but the content text stays empty, so
            // the late answer never filled the screen.
            ActivityController<ProductionDetailsActivity> controller = Robolectric.buildActivity(ProductionDetailsActivity.class, intent).setup();
            screen = controller.get();
            screen.finish();
            controller.pause().stop().destroy();
        }
        settle();
        assertNotNull(StandInBackend.lastRequest("app_circle/opus_detail"));
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void deletesTheOwnCommentAndTheOwnWork() {
        // An own work (650) with one own comment (750); being above 702, that comment would also
        // go in the next setUp.
        state.add("circle_opus", row("id", "650", "hid", STYLIST_ID, "content", "待删除", "apply_time", "2026-12-01 10:00",
                "img_list", Arrays.asList(StandInBackend.BASE_URL + "/static/works/503.png")));
        state.add("circle_comments", row("id", "750", "circle_id", "650", "hid", STYLIST_ID, "content", "删掉我",
                "apply_time", "2026-12-01 10:01", "reply_hid", ""));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailsActivity.class);
            intent.putExtra("hair_id", STYLIST_ID);
            intent.putExtra("cid", "650");
            ProductionDetailsActivity screen = start(ProductionDetailsActivity.class, intent);
            RecyclerView comments = list(screen, R.id.rv_comment, 1);
            // A long press on an own comment offers deletion; confirming removes it and drops the
            // count to 0.
            comments.getChildAt(0).performLongClick();
            Clients.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            waitFor(() -> ((TextView) screen.findViewById(R.id.tv_evaluate_number)).getText().toString().equals("0"));
            assertTrue(state.where("circle_comments", "id", "750").isEmpty());

            // On an own work the right bar deletes it; confirming removes the work and finishes
            // the screen.
            assertEquals("删除", screen.rightBarItem.getText().toString());
            screen.rightBarItem.performClick();
            Clients.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            waitFor(screen::isFinishing);
            assertTrue(state.where("circle_opus", "id", "650").isEmpty());
        } finally {
            // Runs even if an assertion failed midway, so the extra work and comment never leak
            // into other tests.
            state.delete("circle_opus", "id", "650");
            state.delete("circle_comments", "id", "750");
        }
    }
}
