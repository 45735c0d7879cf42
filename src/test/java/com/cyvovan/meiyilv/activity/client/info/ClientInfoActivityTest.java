/*
 * Opens the seeded stylist's client list as the dashboard entry does and drives its four sort
 * tabs, pull-up paging, row and bar taps, and the empty case. show() pairs each tab click with the
 * client_list request it triggers. It waits for that request's type and tab_type and for the row
 * count, then returns the tv_data column of the laid-out rows. amounts and assertSorted turn that
 * column into numbers and check their order. Paging is driven by real touch events through pullUp.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.activity.client.ClientsTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.LastNewCustomerHelpeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/** The client list sorted four ways, both directions, with paging. */
public class ClientInfoActivityTest extends ClientsTest {

    private ClientInfoActivity activity;
    private ListView list;

    /** ClientInfoActivity as the dashboard's rl_info starts it. */
    private void open() {
        // The hid is the uid in the login preferences, so a test that changes uid before open()
        // lists that stylist.
        String hid = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientInfoActivity.class).putExtra("hid", hid);
        activity = Robolectric.buildActivity(ClientInfoActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.pull_to_refresh_listview_new);
    }

    /** Clicks a sort tab (or nothing) and waits for the list of that request. */
    private List<String> show(int tab, String type, String tabType, int rows) {
        // before counts the client_list requests already logged. After a click a new one must
        // appear, while for tab 0 nothing is clicked and the subtraction lets one already logged
        // count: with before 3, a click needs 4, tab 0 accepts 3. The last request's type and
        // tab_type and the adapter's count must match as well.
        int before = StandInBackend.requests("app_client/client_list").size();
        if (tab != 0) {
            activity.findViewById(tab).performClick();
        }
        waitFor(() -> {
            LoggedRequest last = StandInBackend.lastRequest("app_client/client_list");
            return StandInBackend.requests("app_client/client_list").size() > before - (tab == 0 ? 1 : 0)
                    && type.equals(last.param("type")) && tabType.equals(last.param("tab_type"))
                    && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        // 50 ms of looper time lets the ListView lay out the children read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> data = new ArrayList<>();
        // Reads only the children the ListView has laid out, not every adapter row.
        for (int i = 0; i < list.getChildCount(); i++) {
            data.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_data)).getText().toString());
        }
        return data;
    }

    private String cell(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static List<Double> amounts(List<String> data) {
        List<Double> out = new ArrayList<>();
        for (String value : data) {
            // Strips the 元 and 天 units before parsing, e.g. 398元 becomes 398.0; only columns
            // holding such numbers are passed here.
            out.add(Double.parseDouble(value.replace("元", "").replace("天", "")));
        }
        return out;
    }

    private static void assertSorted(List<Double> values, boolean descending) {
        for (int i = 1; i < values.size(); i++) {
            // Equal neighbours pass in either direction.
            assertTrue(values + " not sorted", descending ? values.get(i - 1) >= values.get(i) : values.get(i - 1) <= values.get(i));
        }
    }

    /** Drags the list up from its bottom, as a finger would. */
    private void pullUp() {
        // The list sits two levels below a ScrollView; scrolling that to its child's full height
        // puts the list's end in view before the drag starts.
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View pull = activity.findViewById(R.id.Commossion_pullToRefreshView_new);
        long t = SystemClock.uptimeMillis();
        // DOWN at y 300, MOVE to 150, UP at 100: an upward drag of 200 px over 100 ms, with one
        // down time shared by the three events.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // A short idle lets the drag's response start; show() or the test's wait then waits for
        // the page itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void sortsByEachColumnBothWays() {
        signInClientsStylist();
        open();
        // Tab 0 reads the list the screen loads on its own: type desc with tab_type 1, the
        // visit-time column.
        List<String> data = show(0, "desc", "1", 10);
        assertEquals("来店时间", cell(0, R.id.tv_title));
        assertEquals("王丽", cell(0, R.id.tv_name));
        assertEquals("昨天", data.get(0));
        assertEquals("前天", data.get(1));
        assertEquals(CLIENTS_STYLIST, StandInBackend.lastRequest("app_client/client_list").param("hid"));

        // Clicking the active column flips it to asc; each following pair clicks a new column,
        // which starts at desc, then the same one again to reverse it.
        show(R.id.rl_come_time_new, "asc", "1", 10);
        assertEquals("林晨", cell(0, R.id.tv_name));
        assertSorted(amounts(show(R.id.rl_come_often_new, "desc", "2", 10)), true);
        assertEquals("来店频率", cell(0, R.id.tv_title));
        assertSorted(amounts(show(R.id.rl_come_often_new, "asc", "2", 10)), false);
        assertSorted(amounts(show(R.id.rl_single_day_new, "desc", "3", 10)), true);
        assertEquals("单日消费", cell(0, R.id.tv_title));
        assertSorted(amounts(show(R.id.rl_single_day_new, "asc", "3", 10)), false);
        assertSorted(amounts(show(R.id.rl_total_money_new, "desc", "4", 10)), true);
        assertEquals("消费总额", cell(0, R.id.tv_title));
        // The total column's arrow is captured while descending, to check that it changes once the
        // order is ascending.
        String descending = Looks.of(((ImageView) activity.findViewById(R.id.tv_total_money2_new)).getDrawable());
        assertSorted(amounts(show(R.id.rl_total_money_new, "asc", "4", 10)), false);
        assertNotEquals(descending, Looks.of(((ImageView) activity.findViewById(R.id.tv_total_money2_new)).getDrawable()));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() {
        signInClientsStylist();
        open();
        // First page of ten rows, sorted by total spend descending.
        show(R.id.rl_total_money_new, "desc", "4", 10);

        pullUp();
        // Tab 0 clicks nothing; the wait is for the pull's request with the same sort and sixteen
        // rows, six more than page 1.
        List<Double> all = amounts(show(0, "desc", "4", 16));
        assertSorted(all, true);
        assertEquals("2", StandInBackend.lastRequest("app_client/client_list").param("page"));

        pullUp();
        // The page 3 request ends in the toast, and the count stays at 16.
        waitFor(() -> "3".equals(StandInBackend.lastRequest("app_client/client_list").param("page"))
                && "暂时就这么多了哦".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void rowsOpenTheDetailsAndTheBarOpensSearchAndHelp() {
        signInClientsStylist();
        open();
        show(0, "desc", "1", 10);

        // Position 2 of the first list is client 9003.
        shadowOf(list).performItemClick(2);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyvovan.meiyilv.activity.client.ClientDetailsActivity", details.getComponent().getClassName());
        assertEquals("9003", details.getStringExtra("client_id"));
        assertEquals("搜索", Labels.of(activity.findViewById(R.id.ll_input_new)));
        activity.findViewById(R.id.ll_input_new).performClick();
        assertEquals(CustomerSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The looper runs between the two bar clicks so the second one is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_help_new).performClick();
        assertEquals(LastNewCustomerHelpeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStylistWithoutClientsSeesTheNoDataView() {
        signInClientsStylist();
        // A stylist with no seeded clients, added for this test only; the finally removes it so
        // other tests do not see it.
        StandInBackend.state().add("stylists", standin.State.row("id", "1009", "mobile", "13800000009", "name", "新人"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("uid", "1009").commit();
            open();
            View noData = activity.findViewById(R.id.Commossion_noData_TextView_new);
            waitFor(() -> noData.getVisibility() == View.VISIBLE);

            // With no clients the list never gets an adapter.
            assertEquals(null, list.getAdapter());
        } finally {
            StandInBackend.state().delete("stylists", "id", "1009");
        }
    }
}
