/*
 * Checks the reviews fragment against rows seeded in the StandInBackend state: two reviews for the
 * signed-in stylist, one rated 5 and one rated 2 with no answer yet. setUp pushes the fragment
 * into a NavigationActivity and waits until the list has an adapter, so each test starts from a
 * loaded list. Expected counts are recomputed from the state with count rather than written as
 * fixed numbers. The reply test keeps the low-rated row in bad to watch its answer change.
 */
package com.cyvovan.meiyilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;
import static standin.State.str;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/** The reviews fragment (评价, pushed in the app's fragment host; no current screen pushes it): counts, filter, reply, help. */
public class AsswessFragmentTest extends AppTest {

    private NavigationActivity activity;
    private View screen;
    /**
     * The low-rated review row as add returned it; the reply test polls its answer and reads its
     * id.
     */
    private Map<String, Object> bad;

    @Before
    public void setUp() {
        signIn();
        StandInBackend.state().add("reviews", row("hid", STYLIST_ID, "source", "dp", "username", "王**", "comment_time",
                "2026-12-01 10:00", "contents", "造型很满意", "scores_environment", "5", "scores_taste", "5",
                "scores_service", "5", "point", "5", "photo_list", Arrays.asList(), "price", "98", "project_name", "精剪",
                "mobile", "13900009101", "answer", "谢谢"));
        bad = StandInBackend.state().add("reviews", row("hid", STYLIST_ID, "source", "dp", "username", "李**", "comment_time",
                "2026-12-02 10:00", "contents", "等待时间太长", "scores_environment", "3", "scores_taste", "2",
                "scores_service", "2", "point", "2", "photo_list", Arrays.asList(), "price", "198", "project_name", "烫发",
                "mobile", "13900009102", "answer", ""));
        Robolectric.setupService(HttpHelper.class);
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        AsswessFragment fragment = new AsswessFragment();
        activity.pushFragment(R.id.navigation_content, null, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        screen = fragment.getView();
        // The reviews arrive asynchronously, and waiting for an adapter on lv_list keeps tests
        // from reading an empty list.
        waitFor(() -> list().getAdapter() != null);
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.lv_list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts the stylist's reviews from one source, and with onlyBad only those whose point is 3
     * or less. point must parse as an integer or parseInt throws. With just the two rows seeded
     * here, count("dp", false) is 2 and count("dp", true) is 1.
     */
    private static long count(String source, boolean onlyBad) {
        return StandInBackend.state().filter("reviews", r -> STYLIST_ID.equals(str(r.get("hid"))) && source.equals(str(r.get("source")))
                && (!onlyBad || Integer.parseInt(str(r.get("point"))) <= 3)).size();
    }

    /** The list's item {@code position} as the list shows it. */
    private View item(int position) {
        // Asks the adapter for a fresh row view at position, so its text can be read whether or
        // not the ListView has laid out children.
        return list().getAdapter().getView(position, null, list());
    }

    @Test
    public void dianpingReviewsShowWithTheirCountsAndFilterToTheBadOnes() {
        long all = count("dp", false);
        long bads = count("dp", true);
        assertEquals(String.valueOf(all), text(screen, R.id.tv_total_asswess));
        // The good figure is total minus bad: with the two seeded rows, 2 - 1 gives "1条".
        assertEquals((all - bads) + "条", text(screen, R.id.tv_good_asswess));
        assertEquals("全部（" + all + " )", text(screen, R.id.tv_down_numbers));
        assertEquals("中差评（" + bads + " )", text(screen, R.id.tv_down_asswess));
        // The later-dated, low-rated review is expected first and the earlier one second.
        assertEquals("等待时间太长", text(item(0), R.id.tv_pingjia_content));
        assertEquals("造型很满意", text(item(1), R.id.tv_pingjia_content));

        screen.findViewById(R.id.tv_down_asswess).performClick();
        // The filter is confirmed by two things: the last get_dian_comment request carries
        // page_type "1", and the list shrinks to the bad count, capped at 10 rows.
        waitFor(() -> "1".equals(StandInBackend.lastRequest("app_comment/get_dian_comment").param("page_type"))
                && list().getAdapter().getCount() == Math.min(bads, 10));
        assertEquals("等待时间太长", text(item(0), R.id.tv_pingjia_content));

        // Switching to the weishangcheng source sends get_wsc_comment with page_type back at "0".
        screen.findViewById(R.id.tv_weishangcheng).performClick();
        waitFor(() -> StandInBackend.lastRequest("app_comment/get_wsc_comment") != null);
        assertEquals("0", StandInBackend.lastRequest("app_comment/get_wsc_comment").param("page_type"));
    }

    @Test
    public void aReplyIsSentToTheReview() {
        // Item 0 is the low-rated review, so its reply button opens the dialog for bad.
        item(0).findViewById(R.id.tv_pingjia_reponse).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.input_message)).setText("抱歉让您久等，下次提前为您预约");
        reply.findViewById(R.id.bt_fasong).performClick();
        // Sending is asynchronous, so the wait ends once the held row's answer is non-empty. The
        // next lines re-read the row by id and check that dian_reply named that id.
        waitFor(() -> !str(bad.get("answer")).isEmpty());

        assertEquals("抱歉让您久等，下次提前为您预约", StandInBackend.state().find("reviews", "id", bad.get("id")).get("answer"));
        assertEquals(str(bad.get("id")), StandInBackend.lastRequest("app_comment/dian_reply").param("comment_id"));
    }

    @Test
    public void theHelpShowsTheReviewsHelpPage() {
        activity.findViewById(R.id.iv_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs the push, the help fragment is looked up with its class name as
        // the tag.
        View help = activity.getSupportFragmentManager().findFragmentByTag(AsswessHelpFragment.class.getName()).getView();
        WebView page = (WebView) help.findViewById(R.id.search_sample_visiting);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs004.html", shadowOf(page).getLastLoadedUrl());
    }
}
