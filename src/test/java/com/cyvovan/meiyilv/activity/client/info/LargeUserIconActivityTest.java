/*
 * Opens the large-avatar screen with a "url" extra that points at an image on the backend. It
 * waits until the backend has logged a request for that image path, then taps ll_click and expects
 * the activity to be finishing.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** The avatar full size (opened by the details with the head image's url), closed by a tap. */
public class LargeUserIconActivityTest extends AppTest {

    @Test
    public void showsTheAvatarAndClosesOnATap() {
        signIn();
        String url = StandInBackend.BASE_URL + "/static/head_1001.png";
        // The request log is cleared first, so the wait below is satisfied only by the fetch this
        // screen makes, not by one from signIn or an earlier test.
        StandInBackend.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeUserIconActivity.class);
        intent.putExtra("url", url);
        LargeUserIconActivity screen = Robolectric.buildActivity(LargeUserIconActivity.class, intent).setup().get();

        waitFor(() -> !StandInBackend.requests("/static/head_1001.png").isEmpty());
        Clients.click(screen.findViewById(R.id.ll_click));

        assertTrue(screen.isFinishing());
    }
}
