/*
 * Tests the sample-reel editor and the two photo pickers against StandInBackend, using a
 * Robolectric media provider that serves one freshly written JPEG. setUp copies the photo_album
 * table, puts the new photo first in OldCustomers.Media.photos, registers that provider under
 * MediaStore's authority, and has AlbumHelper build its bucket list. The pickers' first bucket and
 * first image then lead to that photo, and tearDown puts the table back. addPhoto chains the
 * choice dialog, pick(), the broadcast back to the editor and the crop result, in that order.
 */
package com.cyvovan.meiyilv.fragment.mine;

import static com.cyvovan.meiyilv.fragment.OldCustomers.click;
import static com.cyvovan.meiyilv.fragment.OldCustomers.tapRow;
import static com.cyvovan.meiyilv.fragment.OldCustomers.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.OldCustomers;
import com.cyvovan.meiyilv.utils.lib.photo.AlbumHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** Sample reels (before/after pairs with labels) and the avatar and portrait pickers; no entry in the current app. */
public class PhotosTest extends AppTest {

    /**
     * Copy of the photo_album rows before the test. Tests add and delete pairs, so tearDown
     * restores this copy.
     */
    private List<Map<String, Object>> pairs;

    @Before
    public void setUp() throws Exception {
        signIn();
        Mine.setUp();
        // Clears the log so lastRequest checks see only this test's calls.
        StandInBackend.clearRequests();
        pairs = new ArrayList<>(StandInBackend.state().table("photo_album"));
        File photo = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64x80 bitmap saved as JPEG gives the file real image bytes for the upload to
            // carry.
            Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Index 0 is the photo the pickers are expected to hand on, as the broadcast check
        // compares against it.
        OldCustomers.Media.photos.add(0, photo.getPath());
        Robolectric.setupContentProvider(OldCustomers.Media.class, MediaStore.AUTHORITY);
        AlbumHelper.getHelper().init(RuntimeEnvironment.getApplication());
        // Runs after the provider is registered, so the bucket list sees the new photo.
        AlbumHelper.getHelper().getImagesBucketList(true);
    }

    @After
    public void tearDown() {
        Mine.tearDown();
        StandInBackend.state().table("photo_album").clear();
        StandInBackend.state().table("photo_album").addAll(pairs);
    }

    private static List<Map<String, Object>> pairsOf1001() {
        return StandInBackend.state().where("photo_album", "hid", "1001");
    }

    /** Picks the album's newest photo in the picker activity that {@code intent} starts. */
    @SuppressWarnings("unchecked")
    private static NavigationActivity pick(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so the picker the screen asked
        // for is built with that same intent.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        NavigationActivity picker = (NavigationActivity) Robolectric.buildActivity(type, intent).setup().get();
        // Taps the first bucket, then the first image in it.
        tapRow((AbsListView) picker.findViewById(R.id.lv_gallery), 0);
        tapRow((AbsListView) picker.findViewById(R.id.gv_imggrid), 0);
        return picker;
    }

    /** Taps a photo control, takes 从手机相册选择, picks a photo and crops it (the system's crop screen answers OK). */
    private static void addPhoto(NavigationActivity host, View control) throws Exception {
        click(control);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择"));
        assertTrue(pick(shadowOf(host).getNextStartedActivity()).isFinishing());
        OldCustomers.idle();   // the broadcast reaches the screen, which asks for the crop
        // After the picker's broadcast, the screen starts the system crop for a result; this takes
        // that request.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Answers the crop with OK and no data intent.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, null);
        OldCustomers.idle();
    }

    /**
     * Opens the editor titled "作品集" and waits until the list shows exactly the given number of
     * rows, so the count also checks the first load.
     */
    private static EditSampleReelsFragment open(int pairs) {
        EditSampleReelsFragment fragment = new EditSampleReelsFragment();
        Bundle args = new Bundle();
        args.putString("Title", "作品集");
        fragment.setArguments(args);
        Mine.host(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.edit_user_sample_reels_gridview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == pairs);
        return fragment;
    }

    @Test
    public void aPairIsAddedWithThreeLabelsAndAnOldOneDeleted() throws Exception {
        StandInBackend.state().add("photo_album", standin.State.row("id", "3", "group_key", "g3", "hid", "1001",
                "img_before", "", "img_after", "", "label_list", "32,34,36,"));
        EditSampleReelsFragment fragment = open(3);
        View screen = fragment.getView();
        NavigationActivity host = (NavigationActivity) fragment.getActivity();
        addPhoto(host, screen.findViewById(R.id.edit_user_sample_reels_oldview));
        addPhoto(host, screen.findViewById(R.id.edit_user_sample_reels_newview));

        View labels = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        AbsListView grid = (AbsListView) labels.findViewById(R.id.dialog_tab_gridview);
        // Submitting after two labels is refused with a toast; the third click makes the submit go
        // through.
        for (int i : new int[]{0, 2, 4}) {   // 长发 短发 烫发; the dialog refuses two, then takes the third
            click(OldCustomers.row(grid, i).findViewById(R.id.item_dialog_tab_text));
            if (i == 2) {
                click(labels.findViewById(R.id.dialog_submit_text));
                assertEquals("请选择三项标签", ShadowToast.getTextOfLatestToast());
            }
        }
        click(labels.findViewById(R.id.dialog_submit_text));
        ListView list = (ListView) screen.findViewById(R.id.edit_user_sample_reels_gridview);
        assertEquals(4, list.getAdapter().getCount());
        // The list shows the newest first, so index 3 of 4 is g1.
        View oldest = OldCustomers.row(list, 3);   // g1: the list shows the newest first
        click(oldest.findViewById(R.id.edit_user_sample_reels_deleteview));   // the row's own delete icon, on the first tap
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE));   // 确认删除
        assertEquals(3, list.getAdapter().getCount());

        click(screen.findViewById(R.id.new_sample_reels_baocun_text));
        waitFor(() -> pairsOf1001().size() == 3 && StandInBackend.state().find("photo_album", "group_key", "g1") == null);
        // The new pair is expected third among hid 1001's rows once g1 is gone.
        Map<String, Object> added = pairsOf1001().get(2);
        // Label positions 0, 2 and 4 are saved as "31,33,35,", the same trailing-comma form as the
        // seeded row.
        assertEquals("31,33,35,", added.get("label_list"));
        // Stripping the scheme and host from the stored URL gives the path the upload was saved
        // under, and the file there must hold bytes.
        assertTrue(StandInBackend.state().fileBytes(String.valueOf(added.get("img_before")).replaceFirst("^https?://[^/]+", "")).length > 0);
        // Saving closes the editor: it is either still being removed or already gone.
        assertTrue(fragment.isRemoving() || !fragment.isAdded());
    }

    @Test
    public void fewerThanThreePairsAreNotSaved() {
        EditSampleReelsFragment fragment = open(2);
        click(fragment.getView().findViewById(R.id.new_sample_reels_baocun_text));
        assertEquals("不能少于三组作品", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_deliveryinfo/photo_album"));
        assertEquals(2, pairsOf1001().size());
    }

    /** Nothing receives upload_user_header_crop (jobs.md 77): the picker hands the photo on by that broadcast and closes. */
    @Test
    public void theAvatarAndPortraitPickersHandOnThePickedPhoto() throws Exception {
        // Each entry pairs a picker class name with the key that picker's broadcast must carry.
        String[][] pickers = {{"ChangeHeadIconActivity", "head"}, {"ChangeXingXiangImgActivity", "xingxiang"}};
        for (String[] picker : pickers) {
            Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.cyvovan.meiyilv.fragment.mine." + picker[0]);
            assertTrue(pick(start).isFinishing());
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The newest broadcast is taken as the one the current picker just sent.
            Intent broadcast = sent.get(sent.size() - 1);
            assertEquals("upload_user_header_crop", broadcast.getAction());
            assertEquals(picker[1], broadcast.getStringExtra("key"));
            // The file handed on is the photo that setUp put first.
            assertEquals(OldCustomers.Media.photos.get(0), broadcast.getStringExtra("file"));
        }
    }
}
