/*
 * Tests AchievementFragment's monthly pager against backend rows seeded per test. setUp swaps out
 * the commissions and achievement_members tables and adds one commission and one member dated
 * today, plus a member registered two months earlier. tearDown restores both saved tables. Tests
 * show the fragment through OlderScreenTest, wait for the pager with the static pager helper, and
 * read page 0, the current month. Further tests cover the link to the verification record, the
 * collapsed member list, the help page and a user id the backend does not know.
 */
package com.cyvovan.meiyilv.fragment.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;
import com.cyvovan.meiyilv.fragment.Submit.SubmitFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LoggedRequest;
import standin.StandInBackend;

/** Performance (业绩明细): one pager page a month with new members, performance, customers and services. */
public class AchievementFragmentTest extends OlderScreenTest {

    /**
     * Captured once, so the seeded dates, the expected month title and the first-of-month argument
     * all use the same day.
     */
    private final LocalDate today = LocalDate.now();
    private List<Map<String, Object>> savedCommissions;
    private List<Map<String, Object>> savedMembers;

    @Before
    public void setUp() {
        host();
        savedCommissions = swap("commissions");
        savedMembers = swap("achievement_members");
        StandInBackend.state().add("commissions", row("hid", STYLIST_ID, "nick_name", "王女士", "project", "精剪洗吹",
                "price", "98", "fenyong", "19.6", "date", today + " 09:00:00"));
        StandInBackend.state().add("achievement_members", row("hid", STYLIST_ID, "nick_name", "王女士", "reg_time", today + " 09:10:00"));
        // This member lies two months back, so it must not count toward this month's figures.
        StandInBackend.state().add("achievement_members", row("hid", STYLIST_ID, "nick_name", "李先生",
                "reg_time", today.minusMonths(2) + " 15:00:00"));
    }

    @After
    public void tearDown() {
        restore("commissions", savedCommissions);
        restore("achievement_members", savedMembers);
    }

    /** The pager of {@code fragment} once the first page of months has come. */
    static ViewPager pager(View screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.achievement_main_page);
        // Pages exist only after the first batch of months arrives and the adapter is set.
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    @Test
    public void thisMonthShowsItsMembersPerformanceAndServicesAndLeadsToTheVerifications() {
        ViewPager pager = pager(show(new AchievementFragment()).getView());
        assertEquals(3, pager.getAdapter().getCount());
        View month = (View) pager.getAdapter().instantiateItem(pager, 0);
        // The title is the month formatted as yyyy年MM月. Each count reads 1, and the amount is 98
        // from the single commission seeded today.
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy年MM月")), text(month, R.id.achievement_text3));
        assertEquals("1", text(month, R.id.achievement_text5));
        assertEquals("98", text(month, R.id.achievement_text8));
        assertEquals("1", text(month, R.id.achievement_text11));
        assertEquals("1", text(month, R.id.achievement_text14));
        for (int picture : new int[] {R.id.achievement_text57, R.id.achievement_text48}) {   // the month's mark, the services' arrow
            assertTrue(((ImageView) month.findViewById(picture)).getDrawable().getIntrinsicWidth() > 0);
        }
        // The fragment's first request asks for page 1 for the signed-in stylist.
        LoggedRequest request = StandInBackend.lastRequest("app_achievement/achievementInfo");
        assertEquals(STYLIST_ID, request.param("hid"));
        assertEquals("1", request.param("page"));

        // Tapping the verification-record link pushes SubmitFragment with its class name as the
        // tag. TAG names the caller, and time is set to the first day of the current month.
        click(withText(month, "验券记录查询"));
        SubmitFragment verifications = (SubmitFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SubmitFragment.class.getName());
        assertEquals("AchievementFragment", verifications.getArguments().getString("TAG"));
        assertEquals(today.withDayOfMonth(1).toString(), verifications.getArguments().getString("time"));
    }

    @Test
    public void sixMembersOrMoreShowTheFirstFiveAndHowManyMore() {
        // Together with today's member from setUp, these four make five this month, which fits the
        // collapsed list, so the more-row stays GONE.
        for (String name : new String[]{"赵女士", "钱女士", "孙女士", "周先生"}) {
            StandInBackend.state().add("achievement_members", row("hid", STYLIST_ID, "nick_name", name, "reg_time", today + " 10:00:00"));
        }
        ViewPager pager = pager(show(new AchievementFragment()).getView());
        View month = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(View.GONE, month.findViewById(R.id.achievement_text49).getVisibility());

        // A sixth member this month, shown in a fresh fragment because the first one has already
        // loaded. The more-row now appears and reports 6 - 5 = 1 further record.
        StandInBackend.state().add("achievement_members", row("hid", STYLIST_ID, "nick_name", "吴先生", "reg_time", today + " 10:00:00"));
        pager = pager(show(new AchievementFragment()).getView());
        month = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(View.VISIBLE, month.findViewById(R.id.achievement_text49).getVisibility());
        assertEquals("其余1条记录", text(month, R.id.achievement_text32));
    }

    @Test
    public void theHelpItemShowsThePerformanceHelpPage() {
        pager(show(new AchievementFragment()).getView());
        // The activity's help item pushes AchievementHelpFragment, which loads help page fxs009
        // through a secure app_help/help request.
        click(activity.help);
        WebView page = (WebView) pushed(AchievementHelpFragment.class).findViewById(R.id.search_sample_visiting);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs009.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(StandInBackend.lastRequest("app_help/help").secure);
    }

    @Test
    public void aStylistTheServerDoesNotKnowIsToldToSignInAgain() throws Exception {
        // Both the stored user id and the saved UserModel are set to 9999. The request then
        // carries hid 9999, and the fragment shows the sign-in-again toast.
        ResHelper.getInstance(RuntimeEnvironment.getApplication()).setValueForKey("9999", "userid");
        DbUtils.create(RuntimeEnvironment.getApplication()).save(new Gson().fromJson("{\"user_id\":\"9999\"}", UserModel.class));
        show(new AchievementFragment());
        waitFor(() -> "登陆验证失败，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9999", StandInBackend.lastRequest("app_achievement/achievementInfo").param("hid"));
    }
}
