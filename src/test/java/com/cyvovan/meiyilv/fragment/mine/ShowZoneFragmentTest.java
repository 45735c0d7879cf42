/*
 * Robolectric tests for ShowZoneFragment, the show space of the signed-in stylist or, given
 * USER_ID, of another stylist. A nested shadow changes how TabHost finds its TabWidget so the
 * fragment's tabs work while hosted. setUp copies work 9103, which the first test deletes, and
 * tearDown adds it back only if it is gone. open returns the fragment and passes the hosting
 * activity out through a one-element array.
 */
package com.cyvovan.meiyilv.fragment.mine;

import static com.cyvovan.meiyilv.fragment.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.other.GalleryUrlActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

import standin.StandInBackend;

/** The show-space (Show发空间): the stylist's posts, works and details; selecting and deleting works; another stylist's space. */
@Config(shadows = ShowZoneFragmentTest.FragmentTabHost.class)
public class ShowZoneFragmentTest extends AppTest {

    /** Robolectric's TabHost looks for its TabWidget in the activity only; a device finds it in the TabHost. */
    @Implements(TabHost.class)
    public static class FragmentTabHost extends ShadowTabHost {
        /**
         * The TabHost this shadow stands for, so the lookup can search its own children.
         */
        @RealObject
        private TabHost host;

        @Implementation
        protected TabWidget getTabWidget() {
            // Searched under this TabHost, so the widget is found wherever the fragment's layout
            // puts it.
            return (TabWidget) host.findViewById(android.R.id.tabs);
        }
    }

    /**
     * Copy of work 9103 from before the test, for tearDown.
     */
    private Map<String, Object> work;

    @Before
    public void setUp() throws Exception {
        signIn();
        Mine.setUp();
        work = new HashMap<>(StandInBackend.state().find("opus", "id", "9103"));
    }

    @After
    public void tearDown() {
        Mine.tearDown();
        // Added back only when missing, so a test that did not delete it leaves no duplicate.
        if (StandInBackend.state().find("opus", "id", "9103") == null) {
            StandInBackend.state().add("opus", work);
        }
    }

    private static ShowZoneFragment open(String userId, NavigationActivity[] host) {
        Bundle args = new Bundle();
        // Without USER_ID the fragment shows the signed-in stylist.
        if (userId != null) {
            args.putString("USER_ID", userId);
        }
        ShowZoneFragment fragment = new ShowZoneFragment();
        fragment.setArguments(args);
        host[0] = Mine.host(fragment);
        return fragment;
    }

    @Test
    public void showsPostsWorksAndDetailsAndDeletesSelectedWorks() {
        NavigationActivity[] host = new NavigationActivity[1];
        View screen = open(null, host).getView();
        assertEquals("林晓美", text(screen, R.id.tv_name));
        assertEquals("用心做好每一款发型", text(screen, R.id.tv_remark));
        ListView posts = (ListView) screen.findViewById(R.id.list_msg);
        GridView works = (GridView) screen.findViewById(R.id.gv_mian_showzone_photos);
        // Posts and works load separately, so the wait needs both adapters.
        waitFor(() -> posts.getAdapter() != null && works.getAdapter() != null);
        assertEquals(2, posts.getAdapter().getCount());
        assertEquals(3, works.getAdapter().getCount());
        ListView details = (ListView) screen.findViewById(R.id.list_info);
        // Details row 1 is sex, shown as its label and 女.
        View sex = details.getAdapter().getView(1, null, details);
        assertEquals("性别:", text(sex, R.id.tv_class));
        assertEquals("女", text(sex, R.id.tv_info));

        // a work opens the pictures
        works.performItemClick(works.getAdapter().getView(0, null, works), 0, 0);
        // Clicking a work starts GalleryUrlActivity with image paths in TABTWOURL; the first is
        // work 9103's relative path.
        Intent pictures = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(GalleryUrlActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("static/opus/9103.png", pictures.getStringArrayExtra("TABTWOURL")[0]);

        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // On the works tab the right bar item starts selection: its text becomes 取消 and the delete
        // control appears.
        host[0].rightBarItem.performClick();
        assertEquals("取消", host[0].rightBarItem.getText().toString());
        View delete = screen.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // In selection mode a click selects the work instead of opening the pictures.
        works.performItemClick(works.getAdapter().getView(0, null, works), 0, 0);
        delete.performClick();
        waitFor(() -> works.getAdapter().getCount() == 2);
        // The delete request carries the selected id, the backend keeps two works for the stylist,
        // and the delete control hides again.
        assertEquals("9103", StandInBackend.lastRequest("app_user/opus_del").param("opus_list"));
        assertEquals(2, StandInBackend.state().where("opus", "uid", STYLIST_ID).size());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void aPostOpensItsDetail() {
        NavigationActivity[] host = new NavigationActivity[1];
        View screen = open(null, host).getView();
        ListView posts = (ListView) screen.findViewById(R.id.list_msg);
        waitFor(() -> posts.getAdapter() != null);
        // The post at position 1 is clicked; after idling, its detail fragment is found by its
        // class-name tag.
        posts.performItemClick(posts.getAdapter().getView(1, null, posts), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View detail = host[0].getSupportFragmentManager().findFragmentByTag(CircleDetailFragment.class.getName()).getView();
        // The detail loads after it is pushed, so the test waits for its content.
        waitFor(() -> text(detail, R.id.circle_detail_content).length() > 0);
        assertEquals("今天给顾客做的日系短发", text(detail, R.id.circle_detail_content));
        assertEquals("陈浩", text(detail, R.id.circle_detail_enjoy));
        // The first child of the comment container is the first comment, shown as name：text.
        assertEquals("陈浩：很好看", ((TextView) ((ViewGroup) detail.findViewById(R.id.circle_detail_commends)).getChildAt(0)).getText().toString());
    }

    @Test
    public void anotherStylistsSpaceShowsTheirProfile() {
        NavigationActivity[] host = new NavigationActivity[1];
        // USER_ID 1002 opens that stylist's space instead of the signed-in one.
        View screen = open("1002", host).getView();
        waitFor(() -> text(screen, R.id.tv_name).length() > 0);
        assertEquals("陈浩", text(screen, R.id.tv_name));
        GridView works = (GridView) screen.findViewById(R.id.gv_mian_showzone_photos);
        waitFor(() -> works.getAdapter() != null);
        assertEquals(1, works.getAdapter().getCount());
        ListView details = (ListView) screen.findViewById(R.id.list_info);
        // Details row 2 shows the grade.
        assertEquals("资深发型师", text(details.getAdapter().getView(2, null, details), R.id.tv_info));
    }
}
