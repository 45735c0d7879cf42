/*
 * Follows publishing from the own personal page that the business tab opens. 发布 starts
 * SelectProductionActivity, the chosen photos go to IssueProductionActivity, and its right bar
 * item stores the work in circle_opus. setUp clears AllProductionAdapter.selectMap, a static
 * selection that would otherwise carry picks from one test to the next. tearDown drops every work
 * with an id above 603. A second test starts IssueProductionActivity directly and expects the
 * backend to refuse the share.
 */
package com.cyvovan.meiyilv.activity.score.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;
import com.cyvovan.meiyilv.activity.score.gallery.Albums;
import com.cyvovan.meiyilv.adapter.AllProductionAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.State;

/** Publishing works, from the business tab's own personal page's 发布 (SelectProductionActivity with extra hid) to IssueProductionActivity. */
public class SelectProductionActivityTest extends AppTest {

    private static final String W = StandInBackend.BASE_URL + "/static/works/";

    @Before
    public void setUp() {
        signIn();
        AllProductionAdapter.selectMap.clear();
    }

    @After
    public void tearDown() {
        // Keeps the works up to 603, which other tests count on, and removes any later ones.
        StandInBackend.state().table("circle_opus").removeIf(o -> Integer.parseInt(State.str(o.get("id"))) > 603);
    }

    @Test
    public void publishesTheSelectedPhotosWithACaption() {
        // the own page (发布, 作品管理) from the business tab, with or without works
        Intent page = Albums.fromTab(R.id.rl_personal_page);
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(STYLIST_ID, page.getStringExtra("hid"));
        PersonalPageActivity own = Robolectric.buildActivity(PersonalPageActivity.class, page).setup().get();
        own.rightBarItem.performClick();
        Intent intent = shadowOf(own).getNextStartedActivity();
        SelectProductionActivity select = Robolectric.buildActivity(SelectProductionActivity.class, intent).setup().get();
        RecyclerView photos = (RecyclerView) select.findViewById(R.id.rv_select_production);
        waitFor(() -> {
            Clients.layout();
            // The stylist's five photos must all be laid out before any of them is tapped.
            return photos.getChildCount() == 5;
        });
        // Picks index 0, 2 and 1, then taps index 1 again to unpick it, which leaves two picks, so
        // the button reads (2)完成.
        Clients.click(photos.getChildAt(0));
        Clients.click(photos.getChildAt(2));
        Clients.click(photos.getChildAt(1));
        Clients.click(photos.getChildAt(1));
        Button done = (Button) select.findViewById(R.id.bt_select_production);
        assertEquals("(2)完成", done.getText().toString());

        done.performClick();
        Intent issue = shadowOf(select).getNextStartedActivity();
        assertEquals(IssueProductionActivity.class.getName(), issue.getComponent().getClassName());
        // The ids of the picks at index 0 and 2 are joined with a comma after each, so 505 and 503
        // give "505,503,", and the urls follow the same order.
        assertEquals("505,503,", issue.getStringExtra("str"));
        assertEquals(Arrays.asList(W + "505.png", W + "503.png"), issue.getStringArrayListExtra("urls"));
        // 完成 also closes the selection screen once it has started the issue screen.
        assertTrue(select.isFinishing());

        IssueProductionActivity screen = Robolectric.buildActivity(IssueProductionActivity.class, issue).setup().get();
        Clients.layout();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_issue)).getChildCount());
        ((EditText) screen.findViewById(R.id.et_content)).setText("今日作品");
        // Publishing with the caption closes the screen with 发布成功 and stores one work for the
        // stylist, holding both image URLs in order.
        screen.rightBarItem.performClick();
        waitFor(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> works = StandInBackend.state().where("circle_opus", "content", "今日作品");
        assertEquals(1, works.size());
        assertEquals(STYLIST_ID, works.get(0).get("hid"));
        assertEquals(Arrays.asList(W + "505.png", W + "503.png"), works.get(0).get("img_list"));
    }

    @Test
    public void aWorkWithoutItsPhotoIsRefused() {
        // Built directly, shaped like what the selection screen sends for the single pick 506.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueProductionActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("str", "506,");
        intent.putExtra("detail", false);
        intent.putStringArrayListExtra("urls", new java.util.ArrayList<>(Arrays.asList(W + "506.png")));
        IssueProductionActivity screen = Robolectric.buildActivity(IssueProductionActivity.class, intent).setup().get();
        // The backend answers the share with 请选择要发布的作品, and the screen stays open. The request
        // sent id_str 506, without the trailing comma that str carries.
        screen.rightBarItem.performClick();
        waitFor(() -> "请选择要发布的作品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("506", StandInBackend.lastRequest("app_circle/photo_share").param("id_str"));
    }
}
