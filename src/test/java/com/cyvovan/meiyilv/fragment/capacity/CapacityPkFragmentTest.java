/*
 * Checks CapacityPkFragment's comparison of the signed-in stylist with the others for the current
 * month. setUp swaps out commissions and members for two sales of the stylist worth 98 and 38, one
 * of 300 for stylist 1002 and one new member. The test then gives every other stylist three
 * zero-price sales and reads the figures and "beaten" percentages once the date label fills.
 */
package com.cyvovan.meiyilv.fragment.capacity;

import static org.junit.Assert.assertEquals;
import static standin.State.row;
import static standin.State.str;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInBackend;

/** Capability PK (能力PK): this month's new members, performance and services against the other stylists. */
public class CapacityPkFragmentTest extends OlderScreenTest {

    private List<Map<String, Object>> savedCommissions;
    private List<Map<String, Object>> savedMembers;

    @Before
    public void setUp() {
        host();
        savedCommissions = swap("commissions");
        savedMembers = swap("achievement_members");
        String today = LocalDate.now().toString();
        commission(STYLIST_ID, "王女士", "98", today);
        commission(STYLIST_ID, "李先生", "38", today);
        commission("1002", "赵女士", "300", today);
        StandInBackend.state().add("achievement_members", row("hid", STYLIST_ID, "nick_name", "王女士", "reg_time", today + " 09:10:00"));
    }

    @After
    public void tearDown() {
        restore("commissions", savedCommissions);
        restore("achievement_members", savedMembers);
    }

    private static void commission(String hid, String customer, String price, String day) {
        // Every row this helper adds has fenyong "0"; only the stylist, customer, price and day
        // vary.
        StandInBackend.state().add("commissions", row("hid", hid, "nick_name", customer, "project", "精剪洗吹",
                "price", price, "fenyong", "0", "date", day + " 10:00:00"));
    }

    @Test
    public void eachFigureShowsTheShareOfStylistsBeaten() {
        for (Map<String, Object> stylist : StandInBackend.state().rows("stylists")) {   // every other stylist served more
            // The condition skips the signed-in stylist by giving it no iterations; each other
            // stylist gets three sales, one more than the stylist's two.
            for (int i = 0; i < 3 && !STYLIST_ID.equals(stylist.get("id")); i++) {
                commission(str(stylist.get("id")), "钱女士", "0", LocalDate.now().toString());
            }
        }
        View screen = show(new CapacityPkFragment()).getView();
        // The wait treats a filled date label as the sign that the figures have arrived.
        waitFor(() -> !text(screen, R.id.dataTextView).isEmpty());
        int others = StandInBackend.state().rows("stylists").size() - 1;
        DateTimeFormatter dots = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        LocalDate today = LocalDate.now();
        assertEquals(today.withDayOfMonth(1).format(dots) + "-" + today.format(dots), text(screen, R.id.dataTextView));
        assertEquals("1", text(screen, R.id.tuoke_count_text));
        assertEquals("打败了 100%", text(screen, R.id.tuoke_percent_text));
        assertEquals("继续保持", text(screen, R.id.tuoke_msg_text));
        // 136 is 98 + 38, and the 68 checked below is 136 over the 2 services.
        assertEquals("136", text(screen, R.id.yeji_count_text));
        // Only stylist 1002, with 300, is ahead, so the share is (others - 1) / others in integer
        // percent; with 4 others that is 3 * 100 / 4 = 75.
        assertEquals("打败了 " + (others - 1) * 100 / others + "%", text(screen, R.id.yeji_percent_text));
        assertEquals("2", text(screen, R.id.service_count_text));
        assertEquals("68", text(screen, R.id.service_price_text));
        // Every other stylist has three services against the stylist's two, so none is beaten and
        // the message and its background switch to the encouraging ones.
        assertEquals("打败了 0%", text(screen, R.id.service_percent_text));
        assertEquals("还需加油哦", text(screen, R.id.service_msg_text));
        assertEquals(((ColorDrawable) screen.getResources().getDrawable(R.drawable.capacity_jiayou_bc)).getColor(),
                ((ColorDrawable) screen.findViewById(R.id.service_msg_rl).getBackground()).getColor());
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_capacity_pk/capacity").param("hid"));
    }
}
