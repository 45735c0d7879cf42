/*
 * Opens the proposal-prospect list for the clients stylist and waits for its two seeded rows. It
 * checks the title, the names in order and that the marketing_list request carried type "2". It
 * then taps the second row and expects ClientDetailsActivity to start with that prospect's
 * client_id.
 */
package com.cyvovan.meiyilv.activity.client.proposal;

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

/** The prospects of the stylist's proposal campaigns. */
public class ProposalPullClientActivityTest extends ClientsTest {

    @Test
    public void listsTheProspectsAndOpensTheirDetails() {
        signInClientsStylist();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProposalPullClientActivity.class).putExtra("hid", CLIENTS_STYLIST);
        ProposalPullClientActivity activity = Robolectric.buildActivity(ProposalPullClientActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The adapter can report two items before the rows are laid out; idling the main looper
        // lets getChildAt return real views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertEquals("提案抓潜", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("李娜", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("徐磊", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2", StandInBackend.lastRequest("app_client/marketing_list").param("type"));

        // Row 1 is the second prospect, so the started intent must carry its id, 9011, as a string
        // extra.
        list.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyvovan.meiyilv.activity.client.ClientDetailsActivity", details.getComponent().getClassName());
        assertEquals("9011", details.getStringExtra("client_id"));
    }
}
