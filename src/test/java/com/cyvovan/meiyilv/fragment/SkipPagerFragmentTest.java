/*
 * Checks the this-month page of SkipPagerFragment's pager against rows seeded into
 * StandInBackend's state. setUp swaps out the commissions table and adds one commission for the
 * stylist dated today. tearDown hands the saved rows back to restore, so each test sees only that
 * commission. The second test does the same for achievement_members inside try/finally. Each test
 * shows the fragment, waits for the pager's adapter, and builds page 0 directly with
 * instantiateItem.
 */
package com.cyvovan.meiyilv.fragment;

import static org.junit.Assert.assertEquals;
import static standin.State.row;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyvovan.meiyilv.R;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInBackend;

/** The other performance pager (业绩明细): this month's page. */
public class SkipPagerFragmentTest extends OlderScreenTest {

    /**
     * Rows that swap returned for commissions, passed back to restore after each test so later
     * tests see the table as it was.
     */
    private List<Map<String, Object>> saved;

    @Before
    public void setUp() {
        host();
        saved = swap("commissions");
        StandInBackend.state().add("commissions", row("hid", STYLIST_ID, "nick_name", "赵女士", "project", "头皮护理",
                "price", "88", "fenyong", "17.6", "date", LocalDate.now() + " 10:00:00"));
    }

    @After
    public void tearDown() {
        restore("commissions", saved);
    }

    @Test
    public void thisMonthShowsItsPerformance() {
        ViewPager pager = (ViewPager) show(new SkipPagerFragment()).getView().findViewById(R.id.achievement_main_page);
        // pager.getAdapter() stays null until the month data arrives, and instantiateItem on the
        // next line would throw on it.
        waitFor(() -> pager.getAdapter() != null);
        View month = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("88", text(month, R.id.achievement_text8));
        assertEquals("1", text(month, R.id.achievement_text14));
    }

    @Test
    public void moreThanFiveNewMembersAreShownOnTap() {
        List<Map<String, Object>> members = swap("achievement_members");
        try {
            // Six members registered today at 09:01 to 09:06. The page lists five, and the toggle
            // text reports the remaining 6 - 5 = 1. After a tap, all six show and the text
            // switches to the collapse wording.
            for (int i = 1; i <= 6; i++) {
                StandInBackend.state().add("achievement_members", row("hid", STYLIST_ID, "nick_name", "会员" + i,
                        "reg_time", LocalDate.now() + " 09:0" + i + ":00"));
            }
            ViewPager pager = (ViewPager) show(new SkipPagerFragment()).getView().findViewById(R.id.achievement_main_page);
            waitFor(() -> pager.getAdapter() != null);
            View month = (View) pager.getAdapter().instantiateItem(pager, 0);
            ListView list = (ListView) month.findViewById(R.id.achievement_text19);
            assertEquals(5, list.getAdapter().getCount());
            assertEquals("其余1条记录", text(month, R.id.achievement_text32));
            click(month.findViewById(R.id.achievement_text32));
            assertEquals(6, ((ListView) month.findViewById(R.id.achievement_text19)).getAdapter().getCount());
            assertEquals("收起记录", text(month, R.id.achievement_text32));
        } finally {
            restore("achievement_members", members);
        }
    }
}
