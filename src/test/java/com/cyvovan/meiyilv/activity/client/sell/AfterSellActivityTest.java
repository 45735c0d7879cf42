/*
 * Covers AfterSellActivity's two tabs, pending (SellNotVisitFragment) and done
 * (SellAlreadyVisitFragment). Each tab is a RecyclerView loaded through app_client/visit_list,
 * with is_visit selecting the tab and page used for paging. The tests check paging on scroll,
 * marking a client revisited through check_visit followed by a reload of both lists, refusal when
 * the backend already holds a revisit, the call confirmation dialog, the extras each cell passes
 * to the screens it opens, and the no-data view. Rows that tests add to client_revisits are undone
 * by keepVisits and restoreVisits around each test.
 */
package com.cyvovan.meiyilv.activity.client.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.activity.client.ClientsTest;
import com.cyvovan.meiyilv.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/** The after-sale revisit list, marking a client revisited, phoning a client. */
public class AfterSellActivityTest extends ClientsTest {

    /**
     * Class names are held as strings and compared with the component class name of started
     * intents.
     */
    private static final String DETAILS = "com.cyvovan.meiyilv.activity.client.ClientDetailsActivity";
    private static final String MESSAGE = "com.cyvovan.meiyilv.activity.client.info.SendMessageActivity";

    /**
     * Rows of client_revisits as read before the test; they are written back afterwards.
     */
    private List<Map<String, Object>> visits;

    @Before
    public void keepVisits() {
        visits = StandInBackend.state().rows("client_revisits");
    }

    @After
    public void restoreVisits() {
        // Clear and refill happen under the state's lock, so code synchronizing on that lock never
        // sees the table empty between the two steps.
        synchronized (StandInBackend.state().lock()) {
            StandInBackend.state().table("client_revisits").clear();
            StandInBackend.state().table("client_revisits").addAll(visits);
        }
    }

    /** AfterSellActivity as the dashboard's ll_sell starts it, for the signed-in stylist. */
    private AfterSellActivity open() {
        // hid comes from the uid saved in the login preferences, or an empty string if none is
        // saved, so a stylist must be signed in before open().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSellActivity.class).putExtra("hid",
                RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("uid", ""));
        return Robolectric.buildActivity(AfterSellActivity.class, intent).setup().get();
    }

    private static RecyclerView list(AfterSellActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Uses the first fragment of the requested class that has a view; a tab whose view is
            // not yet created is skipped, and an AssertionError is thrown if none matches.
            if (tab.isInstance(f) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Lays the list out and returns the cell of {@code position}. */
    private static View cell(RecyclerView list, int position) {
        // The first idle applies pending adapter updates. Scrolling binds a holder for the
        // position, and the second idle lays it out; without both,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static void waitForCount(RecyclerView list, int count) {
        waitFor(() -> {
            // Each poll idles the main looper for 100 ms, so posted adapter updates run before the
            // item count is compared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == count;
        });
    }

    @Test
    public void pendingAndDoneTabsWithPaging() {
        signInClientsStylist();
        AfterSellActivity activity = open();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        RecyclerView done = list(activity, SellAlreadyVisitFragment.class);

        // The first page fills 10 pending rows, and the done tab holds 2.
        waitForCount(pending, 10);
        View first = cell(pending, 0);
        assertEquals("王丽", text(first, R.id.tv_name));
        assertEquals("上次来店时间：1天前", text(first, R.id.tv_content1));
        // The most recent visit_list request at this point, kept so its visit_type can be checked
        // after paging adds more requests.
        LoggedRequest request = StandInBackend.lastRequest("app_client/visit_list");
        waitForCount(done, 2);
        assertEquals("胡蝶", text(cell(done, 0), R.id.tv_name));
        assertTrue(text(cell(done, 0), R.id.tv_visit_time).startsWith("回访时间："));

        // Scrolling far past the end loads the next page; the count going from 10 to 12 means page
        // 2 adds 2 rows.
        pending.scrollBy(0, 10000);
        waitForCount(pending, 12);
        // reduce((a, b) -> b) keeps the last pending-tab request (is_visit "0"), which must have
        // asked for page "2".
        assertEquals("2", StandInBackend.requests("app_client/visit_list").stream()
                .filter(r -> "0".equals(r.param("is_visit"))).reduce((a, b) -> b).get().param("page"));
        // The load-more footer is hidden again once the page has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_load_more).getVisibility());
        assertEquals("1", request.param("visit_type"));
    }

    @Test
    public void markingAClientRevisitedMovesItToTheDoneTab() {
        signInClientsStylist();
        AfterSellActivity activity = open();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        waitForCount(pending, 10);

        assertEquals("立即回访", Labels.of(cell(pending, 0).findViewById(R.id.rl_function)));
        // rl_function opens a dialog, and its tv_huifang button sends check_visit.
        cell(pending, 0).findViewById(R.id.rl_function).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_huifang).performClick();
        waitFor(() -> "回访成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // At least 3 visit_list requests (the two initial loads plus a reload) and a different
        // first pending row show that the list was refreshed.
        waitFor(() -> StandInBackend.requests("app_client/visit_list").size() >= 3
                && !"王丽".equals(text(cell(pending, 0), R.id.tv_name)));

        LoggedRequest check = StandInBackend.lastRequest("app_client/check_visit");
        assertEquals("9001", check.param("client_id"));
        assertTrue(check.secure);
        assertEquals("1", check.param("visit_type"));
        // The next client moves up to the first pending row, and the done tab grows from 2 to 3
        // rows, with the marked client first.
        assertEquals("李娜", text(cell(pending, 0), R.id.tv_name));
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView done = list(activity, SellAlreadyVisitFragment.class);
        waitForCount(done, 3);
        assertEquals("王丽", text(cell(done, 0), R.id.tv_name));
    }

    @Test
    public void aClientRevisitedElsewhereIsRefused() {
        signInClientsStylist();
        AfterSellActivity activity = open();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        waitForCount(pending, 10);
        // Adds a revisit row for client 9001, visit_type "1", dated yesterday, directly to the
        // backend, while the pending list on screen still shows that client.
        StandInBackend.state().add("client_revisits", Map.of("hid", CLIENTS_STYLIST, "client_id", "9001", "visit_type", "1",
                "clock_id", "", "last_time", java.time.LocalDate.now().minusDays(1).toString(), "visit_time", "x"));
        // The list-request count before the tap proves that the refusal triggers no reload.
        int lists = StandInBackend.requests("app_client/visit_list").size();

        cell(pending, 0).findViewById(R.id.rl_function).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_huifang).performClick();
        waitFor(() -> "该客户已回访".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals(lists, StandInBackend.requests("app_client/visit_list").size());
        // On refusal the pending list is left unchanged.
        assertEquals("王丽", text(cell(pending, 0), R.id.tv_name));
    }

    @Test
    public void phoningAClientCallsAfterTheConfirmation() {
        signInClientsStylist();
        // CALL_PHONE is granted up front so that confirming starts the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AfterSellActivity activity = open();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        waitForCount(pending, 10);

        cell(pending, 0).findViewById(R.id.rl_visit_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否电话回访该客户？", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        cell(pending, 0).findViewById(R.id.rl_visit_phone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming starts ACTION_CALL with a tel: URI carrying the client's phone number.
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void cellsOpenTheDetailsAndTheMessageScreen() {
        signInClientsStylist();
        AfterSellActivity activity = open();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        RecyclerView done = list(activity, SellAlreadyVisitFragment.class);
        waitForCount(pending, 10);
        waitForCount(done, 2);

        // Positions map to client ids in list order: row 1 is 9002 and row 2 is 9003.
        cell(pending, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DETAILS, details.getComponent().getClassName());
        assertEquals("9002", details.getStringExtra("client_id"));
        assertEquals("短信", Labels.of(cell(pending, 1).findViewById(R.id.rl_visit_msg)));
        assertEquals("微信", Labels.of(cell(pending, 1).findViewById(R.id.rl_visit_weixin)));
        assertEquals("电话", Labels.of(cell(pending, 1).findViewById(R.id.rl_visit_phone)));
        // The SMS cell opens the message screen with the client id passed as userId rather than
        // client_id.
        cell(pending, 1).findViewById(R.id.rl_visit_msg).performClick();
        Intent msg = shadowOf(activity).getNextStartedActivity();
        assertEquals(MESSAGE, msg.getComponent().getClassName());
        assertEquals("9002", msg.getStringExtra("userId"));
        cell(pending, 2).findViewById(R.id.rl_visit_weixin).performClick();
        // The WeChat cell likewise passes the row's client id as userId.
        assertEquals("9003", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        // Cells on the done tab open details with their own client id.
        cell(done, 1).performClick();
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DETAILS, details.getComponent().getClassName());
        assertEquals("9014", details.getStringExtra("client_id"));
    }

    @Test
    public void anEmptyTabShowsTheNoDataView() {
        signInClientsStylist();
        // the seed's second stylist, who has revisited nobody yet
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("uid", "1002").commit();
        AfterSellActivity activity = open();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        RecyclerView done = list(activity, SellAlreadyVisitFragment.class);
        waitForCount(pending, 2);
        // tv_no_data sits in the fragment layout that holds the RecyclerView, two parents up from
        // the list.
        View noData = ((View) done.getParent().getParent()).findViewById(R.id.tv_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // While the no-data view is shown, the empty list itself is hidden.
        assertEquals(View.GONE, done.getVisibility());
        assertEquals("郑爽", text(cell(pending, 0), R.id.tv_name));
    }
}
