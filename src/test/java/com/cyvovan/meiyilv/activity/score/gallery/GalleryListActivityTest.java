/*
 * Robolectric test of the album list opened from the business tab's entry. The list groups albums
 * by date, shows ten groups from its first page and requests page 2 when scrolled to its last row.
 * dates() rebuilds the expected group order from StandInBackend's rows, so the assertions follow
 * whatever albums are seeded rather than a fixed count. The test ends by opening one album from
 * inside a date group and checking the extras sent to the details screen.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static standin.State.str;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.GalleryListAdapter;
import com.cyvovan.meiyilv.model.GalleryListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInBackend;

/** The albums, grouped by date, from the business tab's entry; load-more and opening an album. */
public class GalleryListActivityTest extends AppTest {

    private GalleryListActivity screen;

    @Before
    public void setUp() {
        signIn();
        Intent intent = Albums.fromTab(R.id.rl_gallery_list);
        assertEquals(STYLIST_ID, intent.getStringExtra("hid"));
        screen = Robolectric.buildActivity(GalleryListActivity.class, intent).setup().get();
    }

    /** The dates of the stylist's albums in the lists, latest first. */
    private static List<String> dates() {
        // A TreeSet keeps one entry per date. yyyy-MM-dd strings sort in date order, so
        // descendingSet gives the latest first.
        TreeSet<String> dates = new TreeSet<>();
        for (Map<String, Object> album : StandInBackend.state().rows("albums")) {
            // Only rows of this stylist with submit "1" and is_del "0" count as listed.
            if (STYLIST_ID.equals(album.get("hid")) && "1".equals(album.get("submit")) && "0".equals(album.get("is_del"))) {
                dates.add(str(album.get("hair_date")));
            }
        }
        return new ArrayList<>(dates.descendingSet());
    }

    @Test
    public void browsesTheAlbumsAndOpensOne() {
        RecyclerView list = (RecyclerView) screen.navigationContent.findViewById(R.id.rv_gallery_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("1", StandInBackend.lastRequest("app_album/album_list").param("page"));
        List<String> dates = dates();
        assertEquals(dates.get(0), ((TextView) Albums.item(list, 0).findViewById(R.id.tv_time)).getText().toString());

        // Scrolling to index 9, the tenth and last row of page 1, brings in the next page;
        // afterwards every listed date is present.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == dates.size());
        assertEquals("2", StandInBackend.lastRequest("app_album/album_list").param("page"));
        GalleryListAdapter adapter = (GalleryListAdapter) list.getAdapter();
        int group = dates.indexOf("2026-11-01");
        GalleryListInfo.DataEntity day = adapter.getData().get(group);
        assertEquals(2, day.getAlbum_list().size());
        // Within the 2026-11-01 group album 5002 comes first, so item 1 of its inner list below is
        // album 5001.
        assertEquals("5002", day.getAlbum_list().get(0).getAlbum_id());

        list.scrollToPosition(group);
        RecyclerView albums = (RecyclerView) Albums.item(list, group).findViewById(R.id.rv_gallery_son);
        Albums.click(Albums.item(albums, 1));
        Intent details = Albums.started(screen, GalleryDetailsActivity.class);
        assertEquals("5001", details.getStringExtra("album_id"));
        assertEquals(STYLIST_ID, details.getStringExtra("hid"));
        // Opening from the list sends page_type false. The getter's default of true makes the
        // check fail if the extra is absent.
        assertFalse(details.getBooleanExtra("page_type", true));
    }
}
