/*
 * Tests MineFragment and the fragments it pushes, each hosted in a NavigationActivity through
 * Mine.host. setUp signs in and has Mine.setUp store stylist 1001 in the app's database, and
 * tearDown restores that stylist's backend row. The ShowZoneFragmentTest FragmentTabHost shadow is
 * applied to every test here. One test clicks each panel row and checks the pushed fragment and
 * its loaded page. The other logs out from SettingFragment and checks that every saved trace of
 * the login is cleared.
 */
package com.cyvovan.meiyilv.fragment.mine;

import static com.cyvovan.meiyilv.fragment.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.LoginActivity;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My details (MineFragment, hosted only by the old root MainActivity) and what it pushes; settings: version, About, log out. */
@Config(shadows = ShowZoneFragmentTest.FragmentTabHost.class)
public class MineFragmentTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        Mine.setUp();
    }

    @After
    public void tearDown() {
        Mine.tearDown();
    }

    /**
     * Idles first so a push posted by the click has completed; fragments are found by their class
     * name used as tag, and a missing one fails with NullPointerException.
     */
    private static View pushed(NavigationActivity host, Class<?> fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    @Test
    public void showsTheStylistAndOpensItsPages() {
        MineFragment mine = new MineFragment();
        NavigationActivity host = Mine.host(mine);
        View screen = mine.getView();
        assertEquals("林晓美", text(screen, R.id.name_textview));
        assertEquals("13800000001", text(screen, R.id.phone_textview));
        assertEquals("资料完成100%", text(screen, R.id.complete_textview));
        ListView panel = (ListView) screen.findViewById(R.id.panel_listview);
        String[] titles = {"Show发空间", "发展客户", "设置"};
        Class<?>[] pages = {ShowZoneFragment.class, ShareFragment.class, SettingFragment.class};
        // Row i of the panel must carry titles[i] and push pages[i]; the two arrays are read in
        // parallel by index.
        for (int i = 0; i < titles.length; i++) {
            View item = panel.getAdapter().getView(i, null, panel);
            assertEquals(titles[i], text(item, R.id.activity_title_textview));
            panel.performItemClick(item, i, i);
            assertTrue(pushed(host, pages[i]) != null);
        }
        // ShareFragment loads the extend page for user_id 1001, the stylist Mine.setUp stored.
        WebView share = (WebView) pushed(host, ShareFragment.class).findViewById(R.id.web);
        assertEquals("https://www.salon-app.example/index.php?controller=app_user&action=extend&user_id=1001", shadowOf(share).getLastLoadedUrl());
        View settings = pushed(host, SettingFragment.class);
        assertEquals("V1.0", text(settings, R.id.tv_version));
        settings.findViewById(R.id.aboutMeiya).performClick();
        WebView about = (WebView) pushed(host, AboutMeiyaFragment.class).findViewById(R.id.web);
        assertEquals("https://www.salon-app.example/index.php?controller=app_user&action=about_us", shadowOf(about).getLastLoadedUrl());
        // The header opens the user-info editor.
        screen.findViewById(R.id.HeaderLayout).performClick();
        assertTrue(pushed(host, EditUserInfoFragment.class) != null);
    }

    @Test
    public void logOutClearsTheSavedLoginAndOpensTheLoginScreen() throws Exception {
        SettingFragment settings = new SettingFragment();
        NavigationActivity host = Mine.host(settings);
        // Exiting starts LoginActivity, finishes the host, and clears the uid preference,
        // ResHelper's user id and the stored UserModel row.
        settings.getView().findViewById(R.id.tv_exit).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", ""));
        assertEquals("", ResHelper.getInstance(app).getUserid());
        assertNull(DbUtils.create(app).findById(UserModel.class, STYLIST_ID));
    }
}
