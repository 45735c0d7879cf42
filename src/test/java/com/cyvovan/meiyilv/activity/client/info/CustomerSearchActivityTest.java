/*
 * Checks CustomerSearchActivity's keyword search over the signed-in stylist's clients. search()
 * signs in, builds the activity, types a keyword and taps search. The tests then check the
 * customer_search request (secure, hid, key_word), the rows and their click-through to client
 * details, the no-result view switching on and off between searches, and that a blank keyword is
 * rejected with a toast before any request is sent.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.activity.client.ClientsTest;
import com.cyvovan.meiyilv.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/** Searching the stylist's clients. */
public class CustomerSearchActivityTest extends ClientsTest {

    /**
     * Set by search() and read by each test's later steps.
     */
    private CustomerSearchActivity activity;

    /** Opened from the client list's search box (no extras), with {@code keyword} typed and searched. */
    private void search(String keyword) {
        signInClientsStylist();
        // setup() runs create, start and resume, so the views exist before a keyword is typed.
        activity = Robolectric.buildActivity(CustomerSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void findsTheStylistsClientsAndOpensTheDetails() {
        search("丽");
        assertEquals("picture", Labels.of(activity.findViewById(R.id.iv_clear)));
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        // The adapter is set only when the response arrives; the extra 50 ms idle lets the list
        // lay out its rows so getChildAt(0) returns a view.
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // 马丽 is another stylist's client
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("王丽", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("金卡会员", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("1天前", ((TextView) row.findViewById(R.id.tv_data)).getText().toString());
        LoggedRequest request = StandInBackend.lastRequest("app_client/customer_search");
        assertTrue(request.secure);
        // The stylist id goes to the server as hid, so only that stylist's clients are returned.
        assertEquals(CLIENTS_STYLIST, request.param("hid"));
        assertEquals("丽", request.param("key_word"));

        shadowOf(list).performItemClick(0);
        // Clicking row 0 starts ClientDetailsActivity with the hit's id as a string client_id
        // extra.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyvovan.meiyilv.activity.client.ClientDetailsActivity", details.getComponent().getClassName());
        assertEquals("9001", details.getStringExtra("client_id"));
    }

    @Test
    public void noMatchShowsTheNoResultViewAndNoRowsUntilTheNextHits() {
        search("丽");
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        waitFor(() -> list.getAdapter() != null);

        ((EditText) activity.findViewById(R.id.et_content)).setText("13911112222");
        activity.findViewById(R.id.tv_search).performClick();
        // A search with no hits makes tv_result visible.
        waitFor(() -> activity.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE);

        // With no hits the adapter is removed entirely rather than replaced by an empty one.
        assertEquals(null, list.getAdapter());

        // the next search's hits show without the no-result view
        ((EditText) activity.findViewById(R.id.et_content)).setText("丽");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter() != null);
        // A following search with hits sets an adapter again and hides tv_result.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_result).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        // The request log is shared across tests, so the count is taken first and compared
        // afterwards.
        int before = StandInBackend.requests("app_client/customer_search").size();
        // A keyword of only spaces counts as empty: a toast is shown and no customer_search
        // request is sent.
        search("   ");

        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandInBackend.requests("app_client/customer_search").size());
    }
}
