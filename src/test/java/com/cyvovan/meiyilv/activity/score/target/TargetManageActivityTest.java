/*
 * Drives the business tab's target entry from end to end. A NavigationActivity hosts
 * ScoreFragment, and a click on rl_target must start TargetManageActivity. The Intent it starts is
 * then used to build the target screen itself. There the test walks the two-page pager, then the
 * result page's four channel tabs, and reads the result list before and after a channel switch.
 */
package com.cyvovan.meiyilv.activity.score.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.client.Clients;
import com.cyvovan.meiyilv.activity.score.ScoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Target management from the business tab's rl_target: the report and result pages. */
public class TargetManageActivityTest extends AppTest {

    @Test
    public void theBusinessTabOpensTheTargetPagesAndTheResultsByChannel() {
        signIn();
        NavigationActivity tab = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        tab.pushFragment(R.id.navigation_content, null, new ScoreFragment());
        // Running the main looper lets the pushed fragment transaction commit, so rl_target exists
        // before its label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("指标管理", Labels.of(tab.findViewById(R.id.rl_target)));
        Clients.click(tab.findViewById(R.id.rl_target));
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals(TargetManageActivity.class.getName(), started.getComponent().getClassName());

        // Building the activity with the captured Intent gives it the same extras the tab sent.
        TargetManageActivity screen = Robolectric.buildActivity(TargetManageActivity.class, started).setup().get();
        TabLayout pages = (TabLayout) screen.findViewById(R.id.tl_target);
        assertEquals(2, pages.getTabCount());
        assertEquals("未回访", pages.getTabAt(0).getText().toString());
        assertEquals("已回访", pages.getTabAt(1).getText().toString());
        Clients.layout();
        // The first page is found by the "android:switcher:<pager id>:<position>" tag that the
        // support FragmentPagerAdapter gives its fragments, so position 0 must hold a
        // ReportChildFragment.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_target + ":0")
                instanceof ReportChildFragment);

        pages.getTabAt(1).select();
        Clients.layout();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_target)).getCurrentItem());
        TabLayout channels = (TabLayout) screen.findViewById(R.id.tl_result);
        assertEquals(4, channels.getTabCount());
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.rv_result);
        assertEquals("3月24日微信", ((TextView) results.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        channels.getTabAt(2).select();
        Clients.layout();
        // The list is looked up again after the channel switch instead of reusing results. The
        // expected count of 5 and the first row belong to the third channel, index 2.
        RecyclerView after = (RecyclerView) screen.findViewById(R.id.rv_result);
        assertEquals(5, after.getAdapter().getItemCount());
        assertEquals("3月24日陌陌", ((TextView) after.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }
}
