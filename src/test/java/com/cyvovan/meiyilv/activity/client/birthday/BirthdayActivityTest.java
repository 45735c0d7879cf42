/*
 * Opens the seeded stylist's birthday revisit list and finds the RecyclerViews of its pending and
 * revisited tabs among the activity's fragments. Their rows are checked against dates counted from
 * today, so the test holds on any day. The request must send visit_type 3.
 */
package com.cyvovan.meiyilv.activity.client.birthday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvovan.meiyilv.activity.client.ClientsTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.sell.SellAlreadyVisitFragment;
import com.cyvovan.meiyilv.activity.client.sell.SellNotVisitFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** The birthday revisit list. */
public class BirthdayActivityTest extends ClientsTest {

    /**
     * Returns the recycler_view of the first fragment of the given class that has a view;
     * fragments without a view are skipped, and finding none fails the test.
     */
    private static RecyclerView list(BirthdayActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static String text(RecyclerView list, int position, int id) {
        // The idle lets the list lay out first; findViewHolderForAdapterPosition returns null for
        // a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void comingBirthdaysPendingAndRevisitedOnes() {
        signInClientsStylist();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayActivity.class).putExtra("hid", CLIENTS_STYLIST);
        BirthdayActivity activity = Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        RecyclerView done = list(activity, SellAlreadyVisitFragment.class);
        // Both tabs load on their own; the wait needs three pending rows and one revisited row at
        // the same time.
        waitFor(() -> pending.getAdapter().getItemCount() == 3 && done.getAdapter().getItemCount() == 1);

        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM-dd");
        assertEquals("王丽", text(pending, 0, R.id.tv_name));
        // Row 0's birthday is today and row 2's is six days on, both formatted MM-dd as the screen
        // shows them, e.g. six days after the 28th of a 30-day month gives the 4th of the next.
        assertEquals("生日：" + LocalDate.now().format(day), text(pending, 0, R.id.tv_content1));
        assertEquals("属相：马", text(pending, 0, R.id.tv_content3));
        assertEquals("生日：" + LocalDate.now().plusDays(6).format(day), text(pending, 2, R.id.tv_content1));
        assertEquals("周杰", text(done, 0, R.id.tv_name));
        assertEquals("3", StandInBackend.lastRequest("app_client/visit_list").param("visit_type"));
    }
}
