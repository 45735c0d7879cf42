package com.cyvovan.meiyilv.fragment.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;
import com.cyvovan.meiyilv.fragment.mine.ShareFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInBackend;

/** Promotion notices (活动推广通知): all, upcoming, running and ended; a running one opens its page. */
public class ActivitiesFragmentTest extends OlderScreenTest {

    /**
     * The promotions rows the backend held before swap, handed back to restore in tearDown so
     * later tests see the table unchanged.
     */
    private List<Map<String, Object>> saved;
    private View screen;
    private ListView list;

    @Before
    public void setUp() {
        host();
        saved = swap("promotions");
        promotion("901", "夏日护理节", "2020-06-01 00:00:00", "2020-06-30 23:59:59", "http://www.salon-app.example/h5/promotion.html?id=901");
        promotion("902", "会员日烫染八折", "2020-01-01 00:00:00", "2099-12-31 23:59:59", "http://www.salon-app.example/h5/promotion.html?id=902");
        promotion("903", "新年造型节", "2099-01-01 00:00:00", "2099-01-31 23:59:59", null);
        promotion("904", "午间快剪", "2026-12-03 12:30:00", "2099-12-31 23:59:59", null);
        ActivitiesFragment fragment = new ActivitiesFragment();
        fragment.nowdate = new GregorianCalendar(2026, Calendar.DECEMBER, 3, 9, 0).getTime();   // the morning of 午间快剪's day
        screen = show(fragment).getView();
        list = (ListView) screen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);   // the refresh row and four
    }

    @After
    public void tearDown() {
        restore("promotions", saved);
    }

    private static void promotion(String id, String name, String start, String end, String link) {
        StandInBackend.state().add("promotions", row("id", id, "name", name, "intro", "", "start_time", start,
                "end_time", end, "link", link));
    }

    /**
     * Inflates the row at that position afresh, with no recycled view, and reads its title text.
     */
    private String name(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void theNoticesAreGroupedAndARunningOneOpensItsPage() {
        assertEquals("夏日护理节", name(1));
        // The time line keeps only the date part of each bound, joined by " - ".
        assertEquals("2020-06-01 - 2020-06-30",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_time)).getText().toString());
        click(screen.findViewById(R.id.radBtn_waiting));
        // At 09:00, the 12:30 start of 午间快剪 is still ahead, so it sits under upcoming after 新年造型节;
        // read as 00:30, it would already count as running.
        assertEquals("新年造型节", name(1));
        assertEquals("午间快剪", name(2));   // starts at 12:30, not 00:30
        click(screen.findViewById(R.id.radBtn_over));
        assertEquals("夏日护理节", name(1));
        click(screen.findViewById(R.id.radBtn_in));
        // Two rows: the refresh row and 会员日烫染八折, the one notice running at 09:00.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("会员日烫染八折", name(1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        WebView page = (WebView) pushed(ShareFragment.class).findViewById(R.id.web);
        // The notice's link gets user_id appended after an &, because the link already carries a
        // query.
        assertEquals("http://www.salon-app.example/h5/promotion.html?id=902&user_id=" + STYLIST_ID,
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anEndedNoticeOpensNothing() {
        // In the default list, position 1 is the ended 夏日护理节; after idle, no ShareFragment is
        // registered under its class name.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName()));
    }
}
