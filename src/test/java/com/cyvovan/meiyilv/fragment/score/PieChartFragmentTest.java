/*
 * Tests the commission screens: `PieChartFragment`'s monthly total, rank and month arrows, and the
 * `CommissionFragment` details it pushes. `setUp` swaps in a controlled `commissions` table, and
 * `tearDown` restores it, so every expected figure follows from the four seeded rows. The rows of
 * hid "1001" are 19.6 and 7.6 this month and 39.6 in the previous month. Another hid has 60 this
 * month.
 */
package com.cyvovan.meiyilv.fragment.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.LoggedRequest;
import standin.StandInBackend;

/** Commission (佣金): the month's chart, total and rank with the month arrows, and the details (佣金明细). */
public class PieChartFragmentTest extends OlderScreenTest {

    private static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("yyyy年MM月");
    private final LocalDate today = LocalDate.now();
    /**
     * Holds the original `commissions` table from `swap`, so that `tearDown` can put it back for
     * later tests.
     */
    private List<Map<String, Object>> saved;
    private View chart;

    @Before
    public void setUp() {
        host();
        saved = swap("commissions");
        commission("1001", "王女士", "98", "19.6", today + " 09:00:00");
        commission("1001", "李先生", "38", "7.6", today + " 10:30:00");
        // Day 5 exists in every month, so this row always falls inside the previous month.
        commission("1001", "王女士", "198", "39.6", today.minusMonths(1).withDayOfMonth(5) + " 16:40:00");
        commission("1002", "赵女士", "300", "60", today + " 11:00:00");
    }

    @After
    public void tearDown() {
        restore("commissions", saved);
    }

    /**
     * Every row shares one project. `fenyong` is the commission amount that the totals add up,
     * while `price` is shown as the spending.
     */
    private static void commission(String hid, String customer, String price, String fenyong, String date) {
        StandInBackend.state().add("commissions", row("hid", hid, "nick_name", customer, "project", "精剪洗吹",
                "price", price, "fenyong", fenyong, "date", date));
    }

    private void open() {
        chart = show(new PieChartFragment()).getView();
        // The rank text is filled in last, after the data loads, so it is what `open` waits for.
        waitFor(() -> !text(chart, R.id.tv_rank).isEmpty());
    }

    private void month(int arrow, LocalDate month) {
        click(chart.findViewById(arrow));
        // The arrow's reload is asynchronous, so each step waits until the title shows the target
        // month in the `yyyy年MM月` form.
        waitFor(() -> month.format(TITLE).equals(text(chart, R.id.datePickerTextView)));
    }

    @Test
    public void theMonthShowsItsCommissionAndRankAndTheArrowsChangeTheMonth() {
        open();
        assertEquals(today.format(TITLE), text(chart, R.id.datePickerTextView));
        // The current month adds 19.6 + 7.6 = 27.2. The other hid's 60 ranks above this, which
        // gives second place.
        assertEquals("￥27.2", text(chart, R.id.checkCommissionTotalTextView));
        assertEquals("在发型师中排在第2位,加油噢~", text(chart, R.id.tv_rank));
        // `substring(0, 7)` keeps the year-month prefix of the ISO date as the `month` parameter.
        assertEquals(today.toString().substring(0, 7), StandInBackend.lastRequest("app_achievement/fenyong_census_month").param("month"));
        click(chart.findViewById(R.id.circleCenterLayout));   // the centre switches to the services and their rank
        assertEquals("在发型师中排在第1位,加油噢~", text(chart, R.id.tv_rank));
        click(chart.findViewById(R.id.circleCenterLayout));
        assertEquals("在发型师中排在第2位,加油噢~", text(chart, R.id.tv_rank));

        month(R.id.dateLeftArrow_imgview, today.minusMonths(1));
        assertEquals("￥39.6", text(chart, R.id.checkCommissionTotalTextView));
        // The previous month has only the 39.6 row, so no one ranks above it.
        assertEquals("在发型师中排在第1位,加油噢~", text(chart, R.id.tv_rank));

        month(R.id.dateLeftArrow_imgview, today.minusMonths(2));
        // Two months back has no rows, so the total is "￥0".
        assertEquals("￥0", text(chart, R.id.checkCommissionTotalTextView));

        month(R.id.dateRightArrow_imgview, today.minusMonths(1));
        assertEquals("￥39.6", text(chart, R.id.checkCommissionTotalTextView));
    }

    @Test
    public void aClosedChartNoLongerReloadsOnRefresh() {
        open();
        activity.popFragment();
        idle();
        StandInBackend.clearRequests();
        // After the pop, the chart must no longer react to the `refresh_score` broadcast. The log
        // is cleared first, so any `fenyong_census_month` request found afterwards would come from
        // that broadcast.
        activity.sendBroadcast(new Intent("refresh_score"));
        settle();
        assertEquals(0, StandInBackend.requests("app_achievement/fenyong_census_month").size());
    }

    @Test
    public void theDetailsListEveryCommissionNewestFirstWithTodaysAndAllTotals() {
        open();
        click(chart.findViewById(R.id.CheckCommissionLayout));
        CommissionFragment details = (CommissionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CommissionFragment.class.getName());
        Bundle arguments = details.getArguments();
        assertEquals("detailed", arguments.getString("tag"));
        assertEquals(today.toString().substring(0, 7), arguments.getString("month"));
        View screen = details.getView();
        ListView list = (ListView) screen.findViewById(R.id.pull_to_refresh_listview);
        waitFor(() -> list.getAdapter() != null);

        // The three rows are the three commissions of hid "1001", across both months. Newest first
        // puts 李先生, at 10:30 today, on top.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李先生", text(first, R.id.item_commission_name));
        assertEquals("7.6", text(first, R.id.item_commission_yongjin_count));
        assertEquals("38", text(first, R.id.item_commission_xiaofei_count));
        // Totals are split into a whole and a fraction view. Today's 27.2 shows as "27" and ".20".
        // The overall 19.6 + 7.6 + 39.6 = 66.8 shows as "66" and ".80".
        assertEquals("27", text(screen, R.id.Commossion_top_day_info));
        assertEquals(".20", text(screen, R.id.Commossion_top_all_info_double));
        assertEquals("66", text(screen, R.id.Commossion_top_all_info));
        assertEquals(".80", text(screen, R.id.Commossion_top_text_all_double));
        ViewGroup totals = (ViewGroup) screen.findViewById(R.id.Commossion_top_day_info).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < totals.getChildCount(); i++) {
            shown.append(((TextView) totals.getChildAt(i)).getText());
        }
        // Joining every text child of the totals' parent checks that the labels and spacing read
        // as a single line.
        assertEquals("今天佣金 27.20  累计佣金 66.80", shown.toString());
        LoggedRequest request = StandInBackend.lastRequest("app_achievement/fenyong_list");
        assertEquals("4", request.param("type"));
        assertEquals("1", request.param("page"));
        assertEquals("20", request.param("page_siae"));
    }

    @Test
    public void theDetailsHelpItemShowsTheCommissionHelpPage() {
        open();
        click(chart.findViewById(R.id.CheckCommissionLayout));
        click(activity.help);
        WebView page = (WebView) pushed(CommissionHelpFragment.class).findViewById(R.id.search_sample_visiting);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The help page loads from the backend's base URL, and its `type` parameter names the same
        // page. The help request must have come over HTTPS.
        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs005.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("fxs005", StandInBackend.lastRequest("app_help/help").param("type"));
        assertTrue(StandInBackend.lastRequest("app_help/help").secure);
    }

    @Test
    public void withoutCommissionsTheDetailsSayThereIsNoMore() {
        // Removing this stylist's rows leaves the month at "￥0", and the details show their
        // no-data text in place of the list.
        StandInBackend.state().table("commissions").removeIf(c -> STYLIST_ID.equals(c.get("hid")));
        open();
        assertEquals("￥0", text(chart, R.id.checkCommissionTotalTextView));
        click(chart.findViewById(R.id.CheckCommissionLayout));
        View screen = pushed(CommissionFragment.class);
        waitFor(() -> screen.findViewById(R.id.Commossion_noData_TextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.pull_to_refresh_listview).getVisibility());
        assertEquals("0", text(screen, R.id.Commossion_top_all_info));
    }
}
