/*
 * Opens the reverse-appointment list for the clients stylist and checks both tabs: reminders still
 * pending and reminders already revisited. list finds a tab's RecyclerView through the fragment
 * manager. cell idles the main looper so that the holder is bound before it is read. Pending cells
 * say how long ago the reminder fell due; the one with a memo shows the ll_2 line and the other
 * hides it. The final assertion checks that the list request carried visit_type "2".
 */
package com.cyvovan.meiyilv.activity.client.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.activity.client.ClientsTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.sell.SellAlreadyVisitFragment;
import com.cyvovan.meiyilv.activity.client.sell.SellNotVisitFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** The reverse-appointment (reminder) revisit list. */
public class OrderClientActivityTest extends ClientsTest {

    /**
     * Only fragments that already have a view are searched, so a tab that is missing or has no
     * view fails with a named AssertionError instead of a NullPointerException.
     */
    private static RecyclerView list(OrderClientActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static View cell(RecyclerView list, int position) {
        // A short idle lets the adapter bind; findViewHolderForAdapterPosition returns null for a
        // position that is not bound yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void dueRemindersPendingAndRevisitedOnes() {
        signInClientsStylist();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderClientActivity.class).putExtra("hid", CLIENTS_STYLIST);
        OrderClientActivity activity = Robolectric.buildActivity(OrderClientActivity.class, intent).setup().get();
        RecyclerView pending = list(activity, SellNotVisitFragment.class);
        RecyclerView done = list(activity, SellAlreadyVisitFragment.class);
        // The counts 2 and 1 come from the seed for CLIENTS_STYLIST. The two tabs load separately,
        // so the wait covers both before any cell is read.
        waitFor(() -> pending.getAdapter().getItemCount() == 2 && done.getAdapter().getItemCount() == 1);

        assertEquals("反预约", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        View older = cell(pending, 0);
        assertEquals("刘洋", text(older, R.id.tv_name));
        // Pending reminders come oldest first: the one due five days ago is at position 0, and
        // today's is at position 1.
        assertEquals("闹钟设置：5天前", text(older, R.id.tv_content1));
        assertEquals(View.GONE, older.findViewById(R.id.ll_2).getVisibility());
        View today = cell(pending, 1);
        assertEquals("闹钟设置：今天", text(today, R.id.tv_content1));
        assertEquals(View.VISIBLE, today.findViewById(R.id.ll_2).getVisibility());
        assertEquals("提醒做烫发护理", text(today, R.id.tv_content2));
        assertEquals("补色", text(cell(done, 0), R.id.tv_content2));
        // visit_type "2" is what separates this list from the after-sale list, whose requests
        // carry "1".
        assertEquals("2", StandInBackend.lastRequest("app_client/visit_list").param("visit_type"));
    }
}
