/*
 * Exercises NewGroupFragment's post pager, and the ComposePhotoActivity it leads to, against
 * circles and opus rows in StandInBackend's state. setUp signs in, hosts the feed through
 * OldCustomers, and waits until the pager holds pages. page finds a post's page by reading the
 * fragment's private viewList through reflection and matching the content text with the backend
 * row. shows wraps page so waitFor can poll for a post that appears after a reload. Tests that add
 * posts or outages host a new fragment so the feed loads again, and two of them undo their backend
 * changes in finally.
 */
package com.cyvovan.meiyilv.fragment.group;

import static com.cyvovan.meiyilv.fragment.OldCustomers.click;
import static com.cyvovan.meiyilv.fragment.OldCustomers.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.str;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.OldCustomers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The beauty-circle feed (NewGroupFragment): like, delete, set as work, share, post a photo with text. */
public class NewGroupFragmentTest extends AppTest {

    private NewGroupFragment feed;
    private NavigationActivity activity;
    /**
     * The feed's pager, whose adapter setUp waits on before any test reads pages.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        OldCustomers.signIn();
        feed = new NewGroupFragment();
        activity = OldCustomers.host(feed);
        pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    /** The page of the post circle_id. */
    @SuppressWarnings("unchecked")
    private View page(String circleId) throws Exception {
        // viewList is private, so reflection reads the page views the fragment built. Pages are
        // matched by content text, so two posts with the same content would resolve to the first
        // one in the list.
        Field field = NewGroupFragment.class.getDeclaredField("viewList");
        field.setAccessible(true);
        List<View> pages = (List<View>) field.get(feed);
        for (View page : pages) {
            if (text(page, R.id.text_photo_info_text).equals(str(circle(circleId).get("content")))) {
                return page;
            }
        }
        throw new AssertionError("no page of post " + circleId);
    }

    private boolean shows(String circleId) {
        try {
            return page(circleId) != null;
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> circle(String id) {
        return StandInBackend.state().find("circles", "circle_id", id);
    }

    /** Opens the post's share panel and taps one of its entries. */
    private void share(View page, String entry) {
        // The more button opens the share panel as an AlertDialog whose items are matched by
        // label. idle runs the work the chosen item posts before returning.
        click(page.findViewById(R.id.tv_more));
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < panel.getItems().length; i++) {
            if (entry.equals(panel.getItems()[i].toString())) {
                panel.clickOnItem(i);
                OldCustomers.idle();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the share panel");
    }

    private static boolean sharePanelHas(String entry) {
        // Reads the latest alert dialog, so the panel must have been opened just before this call.
        for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            if (entry.equals(item.toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLikeIsTakenBackAndGivenAgain() throws Exception {
        View page = page("9501");
        assertEquals("阿杰", text(page, R.id.tv_name));
        assertEquals("1", text(page, R.id.new_meiquan_dianzan_count));   // liked by me
        assertEquals("1", text(page, R.id.new_meiquan_liuyan_count));

        ImageView like = (ImageView) page.findViewById(R.id.new_meiquan_dianzan_img);
        // Looks.of captures the like icon's drawable so the test can tell the icon changed after
        // unliking.
        String liked = Looks.of(like.getDrawable());
        click(page.findViewById(R.id.mMeiQuanDianZanRl));
        waitFor(() -> text(page, R.id.new_meiquan_dianzan_count).equals("0"));
        assertNotEquals(liked, Looks.of(like.getDrawable()));
        assertTrue(like.getDrawable().getIntrinsicWidth() > 0);
        assertEquals("点赞", Labels.beside(like));
        // Unliking empties the post's enjoy_list in the backend row. Liking again adds an entry,
        // whose name the last assertion checks.
        assertTrue(((List<?>) circle("9501").get("enjoy_list")).isEmpty());
        click(page.findViewById(R.id.mMeiQuanDianZanRl));
        waitFor(() -> text(page, R.id.new_meiquan_dianzan_count).equals("1"));
        assertEquals("林晓", ((Map<?, ?>) ((List<?>) circle("9501").get("enjoy_list")).get(0)).get("name"));
    }

    @Test
    public void anotherStylistsPostIsSetAsAWorkButNotDeleted() throws Exception {
        View page = page("9501");
        click(page.findViewById(R.id.tv_more));
        // This post belongs to another stylist, so its panel offers no delete entry. 收藏 then sets
        // it as one of the signed-in stylist's works.
        assertFalse(sharePanelHas("删除"));
        share(page, "收藏");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "收藏成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Success is checked in the backend: an opus row must exist for STYLIST with image
        // static/opus/9102.png.
        assertFalse(StandInBackend.state().filter("opus",
                o -> OldCustomers.STYLIST.equals(str(o.get("uid"))) && "static/opus/9102.png".equals(str(o.get("img")))).isEmpty());
    }

    @Test
    public void theOwnPostIsDeleted() throws Exception {
        // A post by the signed-in stylist, with one image, added after setUp's load.
        StandInBackend.state().add("circles", standin.State.row("circle_id", "9599", "user_id", OldCustomers.STYLIST,
                "time", "2026-12-03 10:00:00", "content", "删掉这条", "link", "", "img_list",
                java.util.Arrays.asList(standin.State.row("img", "static/opus/9101.png"))));
        // A new fragment is hosted so the feed reloads and includes the added post.
        activity = OldCustomers.host(feed = new NewGroupFragment());
        waitFor(() -> shows("9599"));
        share(page("9599"), "删除");
        waitFor(() -> "删除成功，正在刷新..".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the circle row must be gone from the backend.
        assertNull(circle("9599"));
    }

    @Test
    public void aPostWithoutPhotosIsShown() throws Exception {
        StandInBackend.state().add("circles", standin.State.row("circle_id", "9598", "user_id", "1005",
                "time", "2026-12-04 10:00:00", "content", "只有文字", "link", "", "img_list", new java.util.ArrayList<>()));
        // Hosting happens inside try, so the post with an empty img_list is removed even if it
        // never shows.
        try {
            activity = OldCustomers.host(feed = new NewGroupFragment());
            waitFor(() -> shows("9598"));
        } finally {
            // The removal holds the state's lock while changing the circles table.
            synchronized (StandInBackend.state().lock()) {
                StandInBackend.state().table("circles").removeIf(c -> "9598".equals(str(c.get("circle_id"))));
            }
        }
    }

    @Test
    public void aFailedLoadClosesTheProgress() {
        // Every circle_list request gets a 503 until the finally clears the outage map.
        StandInBackend.state().object("outage").put("app_circle/circle_list", 503);
        try {
            // Cleared so the wait below sees only the request made by this load.
            StandInBackend.clearRequests();
            activity = OldCustomers.host(feed = new NewGroupFragment());
            // The progress dialog is read right after hosting, before the failed response has been
            // handled.
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            waitFor(() -> !StandInBackend.requests("app_circle/circle_list").isEmpty());
            waitFor(() -> !progress.isShowing());
        } finally {
            StandInBackend.state().object("outage").clear();
        }
    }

    @Test
    public void aPhotoFromTheCameraIsPostedWithText() throws Exception {
        // Registers OldCustomers.Media as the MediaStore content provider for the photo flow.
        Robolectric.setupContentProvider(OldCustomers.Media.class, MediaStore.AUTHORITY);
        click(page("9501").findViewById(R.id.mPickPhotoImageView));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's EXTRA_OUTPUT uri names the file the app expects the photo in, so the
        // test writes a 64x48 PNG there itself.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // data is null because the image is already in the output file. The fragment then starts
        // ComposePhotoActivity.
        feed.onActivityResult(NewGroupFragment.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);   // the camera's answer

        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposePhotoActivity.class.getName(), compose.getComponent().getClassName());
        // The started intent is replayed into a real ComposePhotoActivity so the composer can be
        // driven.
        NavigationActivity composer = Robolectric.buildActivity(ComposePhotoActivity.class, compose).setup().get();
        ((EditText) composer.findViewById(R.id.edt_idea)).setText("雨天也要美美的");
        click(composer.findViewById(R.id.rightbaritem));   // 发送
        // share_rl showing marks a finished upload. The backend then holds a post by STYLIST with
        // the typed text and one image.
        waitFor(() -> composer.findViewById(R.id.share_rl).getVisibility() == View.VISIBLE);
        Map<String, Object> post = StandInBackend.state().find("circles", "content", "雨天也要美美的");
        assertEquals(OldCustomers.STYLIST, post.get("user_id"));
        assertEquals(1, ((List<?>) post.get("img_list")).size());

        // Cancelling the share row toasts success and finishes the composer.
        click(composer.findViewById(R.id.quxiaoButton));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(composer.isFinishing());
    }

    @Test
    public void photosPickedFromAnAlbumArePosted() throws Exception {
        // Two JPEG files added to Media.photos make up the photo list the album screen reads
        // through the provider.
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("album", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            OldCustomers.Media.photos.add(photo.getPath());
        }
        Robolectric.setupContentProvider(OldCustomers.Media.class, MediaStore.AUTHORITY);
        NavigationActivity composer = Robolectric.buildActivity(ComposePhotoActivity.class).setup().get();
        android.widget.ListView albums = (android.widget.ListView) composer.findViewById(R.id.lv_gallery);
        // The first album is Camera. Tapping it opens its grid, where both photos are chosen.
        assertEquals("Camera", text(albums.getAdapter().getView(0, null, albums), R.id.tv_bucket_name));
        OldCustomers.tapRow(albums, 0);
        android.widget.GridView grid = (android.widget.GridView) composer.findViewById(R.id.gv_imggrid);
        OldCustomers.tapRow(grid, 0);
        OldCustomers.tapRow(grid, 1);
        click(composer.findViewById(R.id.rightbaritem));   // 完成
        android.widget.GridView chosen = (android.widget.GridView) composer.findViewById(R.id.gv_choose);
        assertEquals(3, chosen.getAdapter().getCount());   // the two photos and the add button
        assertEquals(70, ComposePhotoFragment.paths.get(2).getWidth());
        ((EditText) composer.findViewById(R.id.edt_idea)).setText("相册里的两张");
        click(composer.findViewById(R.id.rightbaritem));   // 发送
        // The upload is finished once a circle with the typed text exists, and that circle must
        // carry both chosen photos.
        waitFor(() -> StandInBackend.state().find("circles", "content", "相册里的两张") != null);
        assertEquals(2, ((List<?>) StandInBackend.state().find("circles", "content", "相册里的两张").get("img_list")).size());
    }

    @Test
    public void aPostWithoutTextGetsTheDefaultWords() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Starts the composer directly on one photo through the file and compose extras, skipping
        // the camera and album steps.
        NavigationActivity composer = Robolectric.buildActivity(ComposePhotoActivity.class, new Intent()
                .putExtra("file", photo.getPath()).putExtra("compose", true)).setup().get();
        // Sending with the text left empty still posts, with the default words as content, and
        // shows no toast.
        click(composer.findViewById(R.id.rightbaritem));
        waitFor(() -> composer.findViewById(R.id.share_rl).getVisibility() == View.VISIBLE);
        assertEquals("我发布了图片状态~(≧▽≦)/~，快来围观哦~", StandInBackend.lastRequest("app_circle/circle_apply").param("content"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
