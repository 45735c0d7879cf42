/*
 * Robolectric test of the album recycle bin, entered from the album list's right icon. It adds an
 * album and marks its stored row deleted. It then checks that the bin requests with the stylist's
 * hid and lists that album ahead of the seeded deleted album 5013, with its image path. Finally it
 * checks that the album opens in the read-only details mode.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.GalleryRecycleAdapter;
import com.cyvovan.meiyilv.model.GalleryRecycleBinInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInBackend;

/** The recycle bin, from the album list's bin icon; a deleted album opens read-only. */
public class GalleryRecycleBinActivityTest extends AppTest {

    @Test
    public void listsTheDeletedAlbumsAndOpensOne() {
        signIn();
        String album = Albums.add("2026-11-20", "13900003333");
        // Setting is_del to "1" directly puts the album in the bin without going through the
        // delete request.
        Albums.album(album).put("is_del", "1");
        GalleryListActivity albums = Robolectric.buildActivity(GalleryListActivity.class,
                new Intent().putExtra("hid", STYLIST_ID)).setup().get();
        Albums.click(albums.findViewById(R.id.iv_right));
        Intent intent = Albums.started(albums, GalleryRecycleBinActivity.class);
        GalleryRecycleBinActivity screen = Robolectric.buildActivity(GalleryRecycleBinActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) screen.navigationContent.findViewById(R.id.rv_gallery_recycle);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_album/recycle_bin").param("hid"));
        List<GalleryRecycleBinInfo.DataEntity> items = ((GalleryRecycleAdapter) list.getAdapter()).getData();
        assertEquals(album, items.get(0).getAlbum_id());
        assertEquals("5013", items.get(1).getAlbum_id());
        assertTrue(items.get(0).getImg().endsWith("/static/album_after.png"));

        Albums.click(Albums.item(list, 0));
        Intent details = Albums.started(screen, GalleryDetailsActivity.class);
        assertEquals(album, details.getStringExtra("album_id"));
        // The bin sends page_type true, the flag the details tests show hiding edit and delete.
        // The default of false makes the check fail if the extra is absent.
        assertTrue(details.getBooleanExtra("page_type", false));
    }
}
