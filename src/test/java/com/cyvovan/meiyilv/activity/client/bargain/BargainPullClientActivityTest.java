/*
 * Opens the bargain campaign prospects of the seeded stylist and checks the title, the first and
 * last of its three rows, and the type sent to marketing_list. It then taps the middle row to
 * check that it opens ClientDetailsActivity for client 9001.
 */
package com.cyvovan.meiyilv.activity.client.bargain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvovan.meiyilv.activity.client.ClientsTest;
import com.cyvovan.meiyilv.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** The prospects of the stylist's bargain campaigns. */
public class BargainPullClientActivityTest extends ClientsTest {

    @Test
    public void listsTheProspectsAndOpensTheirDetails() {
        signInClientsStylist();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BargainPullClientActivity.class).putExtra("hid", CLIENTS_STYLIST);
        BargainPullClientActivity activity = Robolectric.buildActivity(BargainPullClientActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Once the adapter holds three items, 50 ms more of looper time lets the RecyclerView lay
        // out its children, which getChildAt needs.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertEquals("砍价抓潜", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("吴倩", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张敏", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", StandInBackend.lastRequest("app_client/marketing_list").param("type"));

        // Row 1 is the middle of the three; no idle is needed since the click starts the activity
        // directly.
        list.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyvovan.meiyilv.activity.client.ClientDetailsActivity", details.getComponent().getClassName());
        assertEquals("9001", details.getStringExtra("client_id"));
    }
}
