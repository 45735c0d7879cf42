/*
 * Robolectric tests of CheckTicketHistoryActivity, which pages through verifications one day per
 * page, with today on page 179. Page i and tab i both hold daysAgo(179 - i). Each test adds
 * stock_checks rows to StandInBackend's state before start(). It then moves to a day by tapping a
 * tab or by returning a date from CalendarActivity. dayShown then finds that day's
 * PagerChildFragment once its answer is applied, and the test reads the count and the list from
 * it.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.LoggedRequest;
import standin.State;
import standin.StandInBackend;

/** The verification history, one day per page, by day tab or by a date picked in the calendar. */
public class CheckTicketHistoryActivityTest extends AppTest {

    /** Started as VerificationTicketActivity's right item starts it: extra hid. */
    private static CheckTicketHistoryActivity start() {
        // setup() takes the activity through create, start and resume before get() hands it back,
        // so the pages exist when start() returns.
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckTicketHistoryActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        return Robolectric.buildActivity(CheckTicketHistoryActivity.class, intent).setup().get();
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener handled the click, so the assert
        // fails on a view nothing listens to. Idling the main looper then runs the work the click
        // posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date {@code days} days before today, yyyyMMdd as the pages and the calendar have it. */
    static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        // Subtracting on DAY_OF_MONTH carries back across month and year ends, so a few days back
        // early in a month lands in the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    /** A verification of the stylist on {@code date}, as check_code records it. */
    private static void verifiedOn(String date, String project) {
        // Slices yyyyMMdd at 4 and 6 into "yyyy-MM-dd" plus a fixed " 10:30:00", the sales_time
        // form that verified() strips back down.
        String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 10:30:00";
        // sales_code is "9004" followed by the date, so each seeded day gets its own code, and hid
        // ties the row to STYLIST_ID.
        StandInBackend.state().add("stock_checks", State.row("hid", STYLIST_ID, "hair_name", "林晓美", "manage_id", "31",
                "shop_name", "美发帮国贸店", "user_id", "5090", "sales_code", "9004" + date, "platform", "4",
                "project", project, "goods_price", "158", "mobile", "13900000090", "sales_time", time));
    }

    /** Whether the stylist has verifications on {@code date} in the stand-in. */
    private static boolean verified(String date) {
        // Dropping the dashes makes sales_time begin with yyyyMMdd, so a prefix match finds any
        // time on that day. Rows of other hids are not counted.
        return !StandInBackend.state().filter("stock_checks", row -> STYLIST_ID.equals(row.get("hid"))
                && String.valueOf(row.get("sales_time")).replace("-", "").startsWith(date)).isEmpty();
    }

    /** Whether the app asked the stand-in for the history of {@code date}. */
    private static boolean asked(String date) {
        // A logged request matches only when it carries both this date and STYLIST_ID as hid, so a
        // request for another day or stylist does not count.
        for (LoggedRequest request : StandInBackend.requests("app_check/stock_check_list")) {
            if (date.equals(request.param("date")) && STYLIST_ID.equals(request.param("hid"))) {
                return true;
            }
        }
        return false;
    }

    /** The page of {@code date} once the stand-in's answer is on it. */
    static View dayShown(CheckTicketHistoryActivity screen, String date) {
        // A one-slot array lets the lambda hand the found view back, since a lambda cannot assign
        // a local.
        View[] page = new View[1];
        waitFor(() -> {
            // Every fragment the manager holds is checked, so pages the pager keeps alive next to
            // the current one are searched too.
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                View view = fragment instanceof PagerChildFragment && date.equals(fragment.getArguments().getString("time"))
                        ? fragment.getView() : null;
                // The page counts as answered once its ll_normal or its rl_normal_no section is
                // GONE. Until then the condition given to waitFor stays false.
                if (view != null && (view.findViewById(R.id.ll_normal).getVisibility() == View.GONE
                        || view.findViewById(R.id.rl_normal_no).getVisibility() == View.GONE)) {
                    page[0] = view;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** The projects that a page's list shows. */
    static List<String> projects(RecyclerView list) {
        // The list is read only once it has as many child views as its adapter has items, so every
        // item is present as a child.
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> projects = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            projects.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_record_ticket)).getText().toString());
        }
        return projects;
    }

    private static String count(View page) {
        return ((TextView) page.findViewById(R.id.tv_ticket_number)).getText().toString();
    }

    /** The calendar's day view of {@code date} (yyyyMMdd) in the month shown. */
    private static View dayView(View root, String date) throws Exception {
        // DayViews are matched by simple class name, and only visible ones are compared.
        if (root.getClass().getSimpleName().equals("DayView") && root.getVisibility() == View.VISIBLE) {
            // getDate is called by reflection on the DayView, then getDate again on its result.
            // That second value is formatted as yyyyMMdd for the comparison.
            Method getDate = root.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            Object day = getDate.invoke(root);
            Method asDate = day.getClass().getMethod("getDate");
            if (date.equals(new SimpleDateFormat("yyyyMMdd").format(asDate.invoke(day)))) {
                return root;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = dayView(((ViewGroup) root).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no visible DayView carries the date, and the test's tap on it then
        // fails.
        return null;
    }

    @Test
    public void dayTabShowsThatDaysVerificationsOrNone() {
        // With today on page 179, five days back is page 179 - 5 = 174.
        String date = daysAgo(5);
        verifiedOn(date, "口碑染发");
        CheckTicketHistoryActivity screen = start();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        ViewGroup tabs = (ViewGroup) ((TabLayout) screen.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(179, pager.getCurrentItem());
        // Tab 174's label is the date's MM-dd, cut from characters 4–6 and 6–8 of yyyyMMdd.
        assertEquals(date.substring(4, 6) + "-" + date.substring(6),
                ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(174).getText().toString());

        // tabs is the TabLayout's first child, whose children are the tab views in index order.
        tap(tabs.getChildAt(174));
        assertEquals(174, pager.getCurrentItem());
        View page = dayShown(screen, date);
        // The single seeded row gives the count "1", its project, and its goods_price shown as
        // "158" with a ￥ sign.
        assertEquals("1", count(page));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recy);
        assertEquals("[口碑染发]", projects(list).toString());
        assertEquals("￥158", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_price)).getText().toString());
        assertTrue(asked(date));

        // Counts up from tab 0 (daysAgo(179)) to the first day without a row for this stylist. For
        // example, if only the oldest day has rows, empty ends at 1 and tab 1, daysAgo(178), is
        // tapped.
        int empty = 0;
        while (verified(daysAgo(179 - empty))) {
            empty++;
        }
        tap(tabs.getChildAt(empty));
        View none = dayShown(screen, daysAgo(179 - empty));
        // A day with no rows shows rl_normal_no and hides ll_normal.
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_normal_no).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.ll_normal).getVisibility());
    }

    @Test
    public void dateFromTheCalendarOpensThatDaysPage() throws Exception {
        // Three days back maps to page 179 - 3 = 176.
        String date = daysAgo(3);
        verifiedOn(date, "口碑烫发");
        CheckTicketHistoryActivity screen = start();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);

        tap(screen.findViewById(R.id.iv_right));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The calendar is passed the current page, 179, under "time".
        assertEquals(179, asked.intent.getIntExtra("time", -1));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        // Tapping the day finishes the calendar with result code 222 and the date, as yyyyMMdd,
        // under "calendar".
        tap(dayView(calendar.getWindow().getDecorView(), date));
        assertTrue(calendar.isFinishing());
        assertEquals(222, shadowOf(calendar).getResultCode());
        Intent picked = shadowOf(calendar).getResultIntent();
        assertEquals(date, picked.getStringExtra("calendar"));

        // Handing that result back moves the pager to 176, the date's page.
        shadowOf(screen).receiveResult(asked.intent, 222, picked);
        assertEquals(176, pager.getCurrentItem());
        View page = dayShown(screen, date);
        assertEquals("1", count(page));
        assertEquals("[口碑烫发]", projects((RecyclerView) page.findViewById(R.id.recy)).toString());
    }
}
