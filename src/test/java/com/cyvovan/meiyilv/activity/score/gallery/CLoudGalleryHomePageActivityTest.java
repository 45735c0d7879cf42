/*
 * Creates a cloud album from the Intent the business tab's entry starts, checking that the tab
 * passes the signed-in stylist as hid. upload() picks a PNG into a photo slot, waits for that
 * slot's delete control and reads album_id from the last album_upload response. The first upload
 * creates the album, and later uploads reuse the same id. Stored photos are then checked with
 * Albums.photos by side ("0" before, "1" after) and by position (0 front, 1 side, 3 extras). The
 * tests cover a full submit, deleting photos and the refusals before submit.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** A new cloud album, from the business tab's entry (hid = the signed-in stylist). */
public class CLoudGalleryHomePageActivityTest extends AppTest {

    private CLoudGalleryHomePageActivity screen;

    @Before
    public void setUp() {
        signIn();
        Intent intent = Albums.fromTab(R.id.rl_cloud_gallery);
        assertEquals(STYLIST_ID, intent.getStringExtra("hid"));
        screen = Robolectric.buildActivity(CLoudGalleryHomePageActivity.class, intent).setup().get();
    }

    private View view(int id) {
        // The screen's views sit under navigationContent, so lookups go through it.
        return screen.navigationContent.findViewById(id);
    }

    /** Uploads a photo into a slot and waits until the slot shows its delete control; returns the album_id. */
    private String upload(int slot, int delete) throws Exception {
        Albums.pick(screen, view(slot), Albums.png("slot" + slot, Color.RED));
        waitFor(() -> view(delete).getVisibility() == View.VISIBLE);
        // The album_id is read from the data object of the backend's JSON response to the last
        // upload.
        return new JSONObject(StandInBackend.lastRequest("app_album/album_upload").response)
                .getJSONObject("data").getString("album_id");
    }

    private void submit(String mobile) {
        ((EditText) view(R.id.et_mobile)).setText(mobile);
        // Clears the last toast, so an earlier toast cannot satisfy the checks after this submit.
        ShadowToast.reset();
        Albums.click(view(R.id.tv_submit_work));
    }

    @Test
    public void createsAnAlbum() throws Exception {
        int[] slots = {R.id.iv_preview_front, R.id.iv_preview_side, R.id.iv_preview_reverse,
                R.id.iv_after_front, R.id.iv_after_side, R.id.iv_after_reverse};
        String[] labels = {"理发前正面", "理发前侧面", "理发前背面", "理发后正面", "理发后侧面", "理发后背面"};
        for (int i = 0; i < slots.length; i++) {
            // Each slot shares a parent with its label, which ties the six slots to the six labels
            // in order.
            assertEquals(view(slots[i]).getParent(), Albums.text(view(R.id.sv), labels[i]).getParent());
        }
        String album = upload(R.id.iv_preview_front, R.id.iv_preview_front_delete);
        // A second upload returns the same id, so every photo of the new album goes into one
        // album.
        assertEquals(album, upload(R.id.iv_after_side, R.id.iv_after_side_delete));
        RecyclerView more = (RecyclerView) view(R.id.rv_work_submit);
        // Grid item 0 opens the gallery; picking two files makes the grid hold three items.
        Albums.pick(screen, Albums.item(more, 0), Albums.png("more1", Color.GREEN), Albums.png("more2", Color.GRAY));
        waitFor(() -> more.getAdapter().getItemCount() == 3);

        Albums.click(view(R.id.rl_date));
        DatePicker picker = Albums.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
        // The month argument is zero-based, so 11 shows as month 12 in the date text.
        picker.updateDate(2026, 11, 1);
        Albums.click(Albums.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("2026-12-01", ((TextView) view(R.id.tv_date)).getText().toString());
        submit("13911112222");
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent details = Albums.started(screen, GalleryDetailsActivity.class);
        assertEquals(album, details.getStringExtra("album_id"));
        assertEquals(STYLIST_ID, details.getStringExtra("hid"));
        Map<String, Object> row = Albums.album(album);
        assertEquals("1", row.get("submit"));
        assertEquals("13911112222", row.get("mobile"));
        assertEquals("2026-12-01", row.get("hair_date"));
        // Before front is at side "0" position "0", after side at "1" and "1", and both extras at
        // "1" and "3".
        assertEquals(1, Albums.photos(album, "0", "0").size());
        assertEquals(1, Albums.photos(album, "1", "1").size());
        assertEquals(2, Albums.photos(album, "1", "3").size());
    }

    @Test
    public void deletesPhotosOfTheNewAlbum() throws Exception {
        String album = upload(R.id.iv_after_front, R.id.iv_after_front_delete);
        RecyclerView more = (RecyclerView) view(R.id.rv_work_submit);
        Albums.pick(screen, Albums.item(more, 0), Albums.png("more3", Color.GREEN), Albums.png("more4", Color.GRAY));
        waitFor(() -> more.getAdapter().getItemCount() == 3);
        // Records the first extra's image, to check which extra survives the delete.
        String first = (String) Albums.photos(album, "1", "3").get(0).get("img");

        // Deleting grid item 1 removes one extra, and the asserts below show the first uploaded
        // extra is the one left.
        Albums.click(Albums.item(more, 1).findViewById(R.id.iv_delete));
        waitFor(() -> more.getAdapter().getItemCount() == 2);
        Albums.click(view(R.id.iv_after_front_delete));
        waitFor(() -> view(R.id.iv_after_front_delete).getVisibility() == View.GONE);

        assertEquals(0, Albums.photos(album, "1", "0").size());
        assertEquals(1, Albums.photos(album, "1", "3").size());
        assertEquals(first, Albums.photos(album, "1", "3").get(0).get("img"));
    }

    @Test
    public void refusesAMalformedMobileAndAnAlbumWithoutAfterPhotos() throws Exception {
        // Submitting with no photos at all is refused with the upload-first toast.
        submit("");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先上传照片", ShadowToast.getTextOfLatestToast());

        String album = upload(R.id.iv_preview_front, R.id.iv_preview_front_delete);
        // A 7-digit mobile is refused at once, with no wait, since the toast shows before any
        // request.
        submit("1391111");
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // An empty mobile passes the check, but an album with before photos only is refused.
        submit("");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请上传理发后照片", ShadowToast.getTextOfLatestToast());
        // The refused submits leave the album unsubmitted and start no details screen.
        assertEquals("0", Albums.album(album).get("submit"));
        assertNull(Albums.started(screen, GalleryDetailsActivity.class));

        upload(R.id.iv_after_front, R.id.iv_after_front_delete);
        submit("");
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(album, Albums.started(screen, GalleryDetailsActivity.class).getStringExtra("album_id"));
        assertEquals("1", Albums.album(album).get("submit"));
        // The mobile is stored empty, yet the request still carries a mobile parameter.
        assertEquals("", Albums.album(album).get("mobile"));
        assertTrue(StandInBackend.lastRequest("app_album/album_upload").params.containsKey("mobile"));
    }
}
