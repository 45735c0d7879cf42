/*
 * Opens ImgDetailsActivity the way the own page's 作品管理 does. setUp builds
 * ProductionManageActivity, checks its first day group (2026-11-24, two photos) and taps the
 * second thumbnail, so the detail screen starts at position 1 on photo 504 of the ids 505 and 504.
 * Each test then acts on the page that page() finds. tearDown re-adds photo 504 whenever a test
 * deleted it, so the next setUp again finds two photos on that day.
 */
package com.cyvovan.meiyilv.activity.score.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInBackend;

/** A work's images from the own page's 作品管理 (ProductionManageActivity, ProductionListAdapter): view, re-share, delete. */
public class ImgDetailsActivityTest extends AppTest {

    /**
     * Base of the works' image URLs, matching the img values of circle_photos rows.
     */
    private static final String W = StandInBackend.BASE_URL + "/static/works/";
    private ImgDetailsActivity screen;

    @Before
    public void setUp() {
        signIn();
        ProductionManageActivity manage = Robolectric.buildActivity(ProductionManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductionManageActivity.class)).setup().get();
        RecyclerView days = (RecyclerView) manage.findViewById(R.id.rv_production);
        // The day groups arrive from the backend after setup, so layout repeats until the first
        // group has a view.
        waitFor(() -> {
            Clients.layout();
            return days.getChildCount() > 0;
        });
        View day = days.getChildAt(0);
        assertEquals("2026-11-24", ((TextView) day.findViewById(R.id.tv_test)).getText().toString());
        assertEquals("(共2张)", ((TextView) day.findViewById(R.id.tv_number)).getText().toString());
        ((RecyclerView) day.findViewById(R.id.nrv)).getChildAt(1).performClick();
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(ImgDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", 0));
        assertEquals(Arrays.asList("505", "504"), intent.getStringArrayListExtra("photo_id"));
        screen = Robolectric.buildActivity(ImgDetailsActivity.class, intent).setup().get();
        Clients.layout();
    }

    @After
    public void tearDown() {
        // Re-adds 504 with the hid, image and time that the day group needs, but only when the row
        // is missing.
        if (StandInBackend.state().find("circle_photos", "id", "504") == null) {
            StandInBackend.state().add("circle_photos", row("id", "504", "hid", STYLIST_ID, "img", W + "504.png", "time", "2026-11-24 16:00"));
        }
    }

    private View page() {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_preview);
        // Pager children are not kept in item order, so this returns the first child whose tv_date
        // equals the date extra at the pager's current item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_date)).getText().toString().equals(
                    screen.getIntent().getStringArrayListExtra("date").get(pager.getCurrentItem()))) {
                return page;
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void deletesTheShownImageAfterConfirming() {
        assertEquals("2026-11-24", ((TextView) page().findViewById(R.id.tv_date)).getText().toString());
        page().findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要删除该作品吗？", shadowOf(dialog).getMessage().toString());
        // Here the deletion is bound to the dialog's negative button, so that is the button
        // clicked. Afterwards the pager holds one page, 504 is gone from circle_photos, and the
        // last photo_del request named it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ((ViewPager) screen.findViewById(R.id.vp_preview)).getAdapter().getCount() == 1);
        assertNull(StandInBackend.state().find("circle_photos", "id", "504"));
        assertEquals("504", StandInBackend.lastRequest("app_circle/photo_del").param("photo_id"));
    }

    @Test
    public void reSharesTheShownImage() {
        // Sharing the shown image passes its id as str with no trailing comma, detail true, its
        // single URL and the stylist's hid.
        page().findViewById(R.id.tv_share).performClick();
        Intent issue = shadowOf(screen).getNextStartedActivity();
        assertEquals(IssueProductionActivity.class.getName(), issue.getComponent().getClassName());
        assertEquals("504", issue.getStringExtra("str"));
        assertTrue(issue.getBooleanExtra("detail", false));
        assertEquals(Arrays.asList(W + "504.png"), issue.getStringArrayListExtra("urls"));
        assertEquals(STYLIST_ID, issue.getStringExtra("hid"));
    }
}
