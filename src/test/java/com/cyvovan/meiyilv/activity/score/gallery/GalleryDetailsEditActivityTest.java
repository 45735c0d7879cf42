/*
 * Robolectric tests of the album edit screen, opened the way the details screen opens it, with
 * hid, album_id and time. setUp signs in and adds one album dated 2026-10-10 with a mobile number.
 * open always passes that date as time, whatever album id it is given. The tests edit photos, the
 * date and the mobile number and check what StandInBackend stores. They also cover a full
 * extra-photo grid, a refused mobile number and an unknown album id. Photo checks count stored
 * rows through Albums.photos, keyed by album and two codes.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.State;

/** Editing an album as its details open the edit (hid, album_id, time = the album's date). */
public class GalleryDetailsEditActivityTest extends AppTest {

    private String album;

    @Before
    public void setUp() {
        signIn();
        album = Albums.add("2026-10-10", "13900004444");
    }

    private GalleryDetailsEditActivity open(String albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryDetailsEditActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("album_id", albumId);
        intent.putExtra("time", "2026-10-10");
        return Robolectric.buildActivity(GalleryDetailsEditActivity.class, intent).setup().get();
    }

    private static View view(GalleryDetailsEditActivity screen, int id) {
        return screen.navigationContent.findViewById(id);
    }

    @Test
    public void editsPhotosMobileAndDate() throws Exception {
        GalleryDetailsEditActivity screen = open(album);
        EditText mobile = (EditText) view(screen, R.id.et_mobile);
        // The mobile field fills in only after the album loads, so waiting on it makes the later
        // clicks run after the load.
        waitFor(() -> "13900004444".equals(mobile.getText().toString()));
        assertEquals(View.VISIBLE, view(screen, R.id.iv_preview_front_delete).getVisibility());

        // Deleting the front photo hides its delete button and leaves no stored photo under
        // "0","0".
        Albums.click(view(screen, R.id.iv_preview_front_delete));
        waitFor(() -> view(screen, R.id.iv_preview_front_delete).getVisibility() == View.GONE);
        assertEquals(0, Albums.photos(album, "0", "0").size());
        Albums.pick(screen, view(screen, R.id.iv_after_side), Albums.png("side", Color.RED));
        waitFor(() -> view(screen, R.id.iv_after_side_delete).getVisibility() == View.VISIBLE);
        RecyclerView more = (RecyclerView) view(screen, R.id.rv_work_submit);
        // Item 0 of the extra-photo grid is the cell that takes a new picture. After the pick the
        // grid holds the new photo plus that cell, which makes two items.
        Albums.pick(screen, Albums.item(more, 0), Albums.png("extra", Color.GREEN));
        waitFor(() -> more.getAdapter().getItemCount() == 2);
        // The side pick and the extra pick each leave one stored photo, under "1","1" and "1","3"
        // respectively.
        assertEquals(1, Albums.photos(album, "1", "1").size());
        assertEquals(1, Albums.photos(album, "1", "3").size());

        Albums.click(view(screen, R.id.rl_date));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months are zero-based, so month 9 is October and the label becomes
        // 2026-10-12.
        Albums.find(picker, DatePicker.class).updateDate(2026, 9, 12);
        Albums.click(Albums.text(picker, "确定"));
        assertEquals("2026-10-12", ((TextView) view(screen, R.id.tv_date)).getText().toString());
        mobile.setText("13988887777");
        Albums.click(view(screen, R.id.tv_submit_work));
        // The screen finishes only after the save, so the stored mobile and hair_date are read
        // after the save.
        waitFor(screen::isFinishing);

        assertEquals("13988887777", Albums.album(album).get("mobile"));
        assertEquals("2026-10-12", Albums.album(album).get("hair_date"));
    }

    @Test
    public void aSixthExtraPhotoCanBeAdded() throws Exception {
        // Seeds five extra photos straight into album_imgs with hair_style "1" and position "3",
        // the same pair the final check counts.
        for (int i = 0; i < 5; i++) {
            StandInBackend.state().add("album_imgs", State.row("album_id", album, "hair_style", "1", "position", "3",
                    "img", "/static/album_after.png"));
        }
        GalleryDetailsEditActivity screen = open(album);
        RecyclerView more = (RecyclerView) view(screen, R.id.rv_work_submit);
        // Five photos plus the add cell make six items. Index 5 is that cell, and picking through
        // it must raise the stored count to six.
        waitFor(() -> more.getAdapter() != null && more.getAdapter().getItemCount() == 6);
        Albums.pick(screen, Albums.item(more, 5), Albums.png("sixth", Color.BLUE));
        waitFor(() -> Albums.photos(album, "1", "3").size() == 6);
    }

    @Test
    public void refusesAMalformedMobile() {
        GalleryDetailsEditActivity screen = open(album);
        EditText mobile = (EditText) view(screen, R.id.et_mobile);
        waitFor(() -> "13900004444".equals(mobile.getText().toString()));
        Albums.click(view(screen, R.id.iv_delete_mobile));
        assertEquals("", mobile.getText().toString());
        // Six digits are rejected with the mobile-error toast before any save, so the screen stays
        // open and the stored mobile keeps its old value.
        mobile.setText("139888");
        Albums.click(view(screen, R.id.tv_submit_work));
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("13900004444", Albums.album(album).get("mobile"));
    }

    @Test
    public void anUnknownAlbumIsReported() {
        // No album with this id exists in the state, so the load answers with the not-found toast.
        open("999999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("相册不存在", ShadowToast.getTextOfLatestToast());
    }
}
