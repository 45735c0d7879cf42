/*
 * Drives SubmitFragment, pushed into a NavigationActivity with TAG "ScoreFragment", through
 * date-range picks, load-more and refresh gestures, and an empty code query. It checks the list,
 * the count text and the requests StandInBackend logged. setUp waits for the first load to end in
 * either a list adapter or the visible no-data text, and pick and pullUp each wait for the screen
 * to change before the assertions run. Tests that need many records seed stock_checks with
 * verifiedIn first. Tests that switch on a 503 clear the outage map in finally, so later requests
 * succeed.
 */
package com.cyvovan.meiyilv.fragment.Submit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

import static standin.State.row;

/** The verification record (验券记录) as KouBeiFragment pushes it after a verification (argument TAG "ScoreFragment"). */
public class SubmitFragmentTest extends AppTest {

    /**
     * Root view of the pushed fragment, read by every helper below.
     */
    private View screen;

    @Before
    public void setUp() {
        signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        SubmitFragment fragment = new SubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "ScoreFragment");
        fragment.setArguments(bundle);
        activity.pushFragment(R.id.navigation_content, null, fragment);
        // Runs the queued main-looper work so the pushed fragment has created its view before
        // getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        screen = fragment.getView();
        ListView list = (ListView) screen.findViewById(R.id.mSubmit_listData_listView);
        waitFor(() -> list.getAdapter() != null
                || screen.findViewById(R.id.fragment_submit_nodata_textview).getVisibility() == View.VISIBLE);
    }

    /** Picks a day in the date picker that a tap on {@code id} opens, and waits until the record of the new range shows. */
    private void pick(int id, int year, int month, int day) {
        // The adapter and the no-data visibility are captured before the tap. The wait below
        // treats a new adapter instance, or a flipped no-data state, as the sign that the new
        // range has loaded.
        ListView list = (ListView) screen.findViewById(R.id.mSubmit_listData_listView);
        Object adapter = list.getAdapter();
        int noData = screen.findViewById(R.id.fragment_submit_nodata_textview).getVisibility();
        screen.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so callers pass calendar months and 11 becomes
        // 10 here.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != adapter
                || screen.findViewById(R.id.fragment_submit_nodata_textview).getVisibility() != noData);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStylistsVerifiedCodesOfTheDateRange() {
        // These two picks set the start and end of the range. The assertions expect the two
        // records the backend holds in it, and the start date and hid sent with the
        // stock_check_info request.
        pick(R.id.confirm_data_time1, 2026, 11, 20);
        pick(R.id.confirm_data_time3, 2026, 11, 24);

        assertEquals("2026-11-20", text(R.id.confirm_data_time1));
        assertEquals("2026-11-24", text(R.id.confirm_data_time3));
        assertEquals("2", text(R.id.mSubmit_list_data_count_textview));
        ListView list = (ListView) screen.findViewById(R.id.mSubmit_listData_listView);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates the first row so its texts can be read.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("精剪造型", ((TextView) first.findViewById(R.id.item_confirm_data_orderId)).getText().toString());
        assertEquals("880000000002", ((TextView) first.findViewById(R.id.item_confirm_data_orderName)).getText().toString());
        assertEquals("2026-11-20", StandInBackend.lastRequest("app_stock/stock_check_info").param("start_date"));
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_stock/stock_check_info").param("hid"));
    }

    @Test
    public void aRangeWithoutRecordsShowsTheNoDataText() {
        pick(R.id.confirm_data_time1, 2026, 10, 1);
        pick(R.id.confirm_data_time3, 2026, 10, 2);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_submit_nodata_textview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mSubmit_listData_listView).getVisibility());
        assertEquals("0", text(R.id.mSubmit_list_data_count_textview));
    }

    /** Pulls the list up at its end (load more). */
    private void pullUp() {
        // Clearing the log first makes lastRequest after the pull return the load-more request,
        // not one left from an earlier pick.
        StandInBackend.clearRequests();
        ViewGroup pull = (ViewGroup) screen.findViewById(R.id.mSubmit_list_PullToRefresh_view);
        pull.getChildAt(0).scrollTo(0, 100000);// scrolled to the end of the list
        long now = SystemClock.uptimeMillis();
        // DOWN at y=800, MOVE to 500 and UP at 200 drag the finger upward by 600 pixels, the
        // load-more gesture. The pull-down in the reload test uses the same points reversed.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // Advances the main looper two seconds so delayed work posted by the pull view runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void verifiedIn(String month) {
        // Adds twelve records for the month, one a day on days 01 to 12 at 10:00. Each sales_code
        // is "66", then the month without its dash, then the two-digit day, so day 7 ends in "07"
        // and codes stay unique across months.
        for (int i = 1; i <= 12; i++) {
            StandInBackend.state().add("stock_checks", row("hid", STYLIST_ID, "project", "洗剪吹", "goods_price", "39",
                    "platform", "4", "sales_code", "66" + month.replace("-", "") + (i < 10 ? "0" + i : i),
                    "mobile", "13900000009", "sales_time", month + "-" + (i < 10 ? "0" + i : i) + " 10:00:00"));
        }
    }

    @Test
    public void pullingUpLoadsTheNextPageOfEachRange() {
        verifiedIn("2025-03");
        verifiedIn("2025-04");
        // The range covers only the twelve March rows. The first page shows 10 while the count
        // text reports all 12, so one pull-up should add the remaining 2 and ask for page 2.
        pick(R.id.confirm_data_time1, 2025, 3, 1);
        pick(R.id.confirm_data_time3, 2025, 3, 31);
        ListView list = (ListView) screen.findViewById(R.id.mSubmit_listData_listView);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("12", text(R.id.mSubmit_list_data_count_textview));

        pullUp();
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", StandInBackend.lastRequest("app_stock/stock_check_info").param("page"));

        // Moving the end to April 30 covers 24 rows. The list falls back to a first page of 10,
        // and the next pull-up again asks for page 2, giving 20 rather than requesting page 3.
        pick(R.id.confirm_data_time3, 2025, 4, 30);// a new range starts again at page 1
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("24", text(R.id.mSubmit_list_data_count_textview));
        pullUp();
        waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("2", StandInBackend.lastRequest("app_stock/stock_check_info").param("page"));
    }

    @Test
    public void pullingDownReloadsTheFirstPageAndAFailedPullUpCanBeRepeated() {
        verifiedIn("2025-05");
        pick(R.id.confirm_data_time1, 2025, 5, 1);
        pick(R.id.confirm_data_time3, 2025, 5, 31);
        ListView list = (ListView) screen.findViewById(R.id.mSubmit_listData_listView);
        // A 503 for stock_check_info makes the first pull-up fail with the network error toast.
        // The finally clears the outage even if that wait fails, so the retry and later tests
        // reach the backend.
        StandInBackend.state().object("outage").put("app_stock/stock_check_info", 503);
        try {
            pullUp();
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInBackend.state().object("outage").clear();
        }
        // The retried pull-up still asks for page 2 and brings the list to 12, so the failed
        // attempt did not advance the page.
        pullUp();
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", StandInBackend.lastRequest("app_stock/stock_check_info").param("page"));

        // A 13th May row is added after the list has loaded, so only a full reload can make the
        // count text read 13.
        StandInBackend.state().add("stock_checks", row("hid", STYLIST_ID, "project", "洗剪吹", "goods_price", "39",
                "platform", "4", "sales_code", "66202505013", "mobile", "13900000009", "sales_time", "2025-05-31 18:00:00"));
        ViewGroup pull = (ViewGroup) screen.findViewById(R.id.mSubmit_list_PullToRefresh_view);
        // At the top of the list, a downward drag from 200 to 800 is the pull-to-refresh gesture.
        // Afterwards the list holds just the first 10 of 13 rows, and page 1 was requested.
        pull.getChildAt(0).scrollTo(0, 0);
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "13".equals(text(R.id.mSubmit_list_data_count_textview)));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("1", StandInBackend.lastRequest("app_stock/stock_check_info").param("page"));
    }

    @Test
    public void queryWithoutACodeAsksForIt() {
        // Tapping the query button with the code field left empty shows the toast asking for a
        // coupon code.
        screen.findViewById(R.id.Submit_button).performClick();

        assertEquals("您没有输入消费券序列号", ShadowToast.getTextOfLatestToast());
    }
}
