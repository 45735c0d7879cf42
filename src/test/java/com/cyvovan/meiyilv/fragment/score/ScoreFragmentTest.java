/*
 * Checks the old home page hosted in OldCustomers.Host. Two entries sit beside their labels. Each
 * of six entries, when clicked, pushes its screen over the home page, which stays hidden until the
 * pushed screen is popped.
 */
package com.cyvovan.meiyilv.fragment.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.HairStylist.HairStylistFragment;
import com.cyvovan.meiyilv.fragment.MyWebFragment;
import com.cyvovan.meiyilv.fragment.OldCustomers;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;
import com.cyvovan.meiyilv.fragment.Submit.SubmitListFragment;
import com.cyvovan.meiyilv.fragment.achievement.AchievementFragment;
import com.cyvovan.meiyilv.fragment.customer.CustomerFragment;

import org.junit.Test;

/** The old home page (首页), a tab of the old root MainActivity; each entry pushes its screen into the tab. */
public class ScoreFragmentTest extends OlderScreenTest {

    @Test
    public void eachEntryPushesItsScreen() {
        host(OldCustomers.Host.class);
        View screen = show(new ScoreFragment()).getView();
        // Pairs of a clickable view id and the fragment class that clicking it must push.
        Object[][] entries = {
                {R.id.homepage_top_main_image, MyWebFragment.class},
                {R.id.homepage_yanquan_rl, SubmitListFragment.class},
                {R.id.homepage_yongjin_rl, CommissionFragment.class},
                {R.id.homepage_yeji_rl, AchievementFragment.class},
                {R.id.homepage_kehu_rl, CustomerFragment.class},
                {R.id.homepage_bottom_mingxingfaxingshi, HairStylistFragment.class},
        };
        // The image and the label share a parent, which ties the label to that entry.
        assertEquals(screen.findViewById(R.id.homepage_top_main_image).getParent(), withText(screen, "360美发课堂").getParent());
        assertEquals(screen.findViewById(R.id.homepage_bottom_mingxingfaxingshi).getParent(), withText(screen, "明星发型师").getParent());
        for (Object[] entry : entries) {
            click(screen.findViewById((Integer) entry[0]));
            View pushed = pushed((Class<?>) entry[1]);
            assertTrue(((Class<?>) entry[1]).getSimpleName(), pushed.isShown());
            assertFalse(screen.isShown());
            long loaded = System.currentTimeMillis() + 700;   // CommissionFragment asks for its list 0.5 s after it shows
            // Waits on the clock so that the delayed list request happens while the pushed screen
            // is still shown.
            waitFor(() -> System.currentTimeMillis() > loaded);
            settle();
            // Popping returns to the home page, so the next entry is clicked from the same state.
            activity.popFragment();
            idle();
            assertTrue(screen.isShown());
        }
    }
}
