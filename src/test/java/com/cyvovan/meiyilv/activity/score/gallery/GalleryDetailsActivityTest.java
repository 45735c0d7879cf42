/*
 * Robolectric tests of the album details screen. Each test starts from a signed-in user and one
 * album added in setUp with a date and a mobile number. open builds the screen with the extras
 * that the list and the bin pass: page_type false gives the normal view and true gives the bin's
 * read-only view. It returns only once the mobile number is shown, so every assertion runs on
 * loaded data. The tests cover the shown fields, the edit launch, the delete round trip against
 * StandInBackend's stored album, and the hidden controls in bin mode.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** An album's details as the list opens it (hid, album_id, page_type false): its edit and its delete. */
public class GalleryDetailsActivityTest extends AppTest {

    /**
     * Id returned by Albums.add in setUp; each test opens this album and reads its stored row
     * back.
     */
    private String album;

    @Before
    public void setUp() {
        signIn();
        album = Albums.add("2026-10-20", "13900002222");
    }

    private GalleryDetailsActivity open(boolean bin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryDetailsActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("page_type", bin);
        intent.putExtra("album_id", album);
        GalleryDetailsActivity screen = Robolectric.buildActivity(GalleryDetailsActivity.class, intent).setup().get();
        // The loaded mobile number shows that the details request has answered; asserting before
        // it would read empty views.
        waitFor(() -> "13900002222".equals(text(screen, R.id.tv_mobile)));
        return screen;
    }

    private static String text(GalleryDetailsActivity screen, int id) {
        return ((TextView) screen.navigationContent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAlbumAndLeadsToItsEdit() {
        GalleryDetailsActivity screen = open(false);
        assertEquals("2026-10-20", text(screen, R.id.tv_date));
        RecyclerView after = (RecyclerView) screen.navigationContent.findViewById(R.id.rv_after);
        // The album from setUp is expected to list exactly one after-photo, whose type label is
        // checked next.
        assertEquals(1, after.getAdapter().getItemCount());
        assertEquals("正面", ((TextView) Albums.item(after, 0).findViewById(R.id.tv_type)).getText().toString());

        assertEquals("编辑", screen.rightBarItem.getText().toString());
        Albums.click(screen.rightBarItem);
        // The edit screen receives the album id, the same hid and the album's date, passed as
        // "time".
        Intent edit = Albums.started(screen, GalleryDetailsEditActivity.class);
        assertEquals(album, edit.getStringExtra("album_id"));
        assertEquals(STYLIST_ID, edit.getStringExtra("hid"));
        assertEquals("2026-10-20", edit.getStringExtra("time"));
    }

    @Test
    public void deletingMovesTheAlbumToTheRecycleBin() {
        GalleryDetailsActivity screen = open(false);
        Albums.click(screen.navigationContent.findViewById(R.id.tv_delete));
        waitFor(screen::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted album's row stays in the state with is_del set to "1", and the del_album
        // request carried its id.
        assertEquals("1", Albums.album(album).get("is_del"));
        assertEquals(album, StandInBackend.lastRequest("app_album/del_album").param("album_id"));

        // A second screen on the now-deleted album still loads, but its delete gets the not-found
        // toast and the screen stays open. The toast is reset first so the wait sees only the new
        // one.
        GalleryDetailsActivity again = open(false);
        ShadowToast.reset();
        Albums.click(again.navigationContent.findViewById(R.id.tv_delete));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("相册不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void anAlbumInTheRecycleBinIsOnlyShown() {
        GalleryDetailsActivity screen = open(true);
        // With page_type true, both the edit button and the delete button are hidden.
        assertEquals(View.GONE, screen.rightBarItem.getVisibility());
        assertEquals(View.GONE, screen.navigationContent.findViewById(R.id.tv_delete).getVisibility());
    }
}
