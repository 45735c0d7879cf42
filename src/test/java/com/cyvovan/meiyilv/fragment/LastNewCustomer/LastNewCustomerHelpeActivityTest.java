/*
 * One test signs in, opens the client help screen, and checks that its WebView loads the help page
 * for type fxs003 with the progress view hidden, after a secure app_help/help request that carries
 * the stylist's hid and that type.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.LoggedRequest;
import standin.StandInBackend;

/** The client help page, opened from the help icon of the client list. */
public class LastNewCustomerHelpeActivityTest extends AppTest {

    @Test
    public void showsTheClientHelpPage() {
        signIn();
        LastNewCustomerHelpeActivity activity = Robolectric.buildActivity(LastNewCustomerHelpeActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.search_sample_visiting);

        // The page loads asynchronously, so the test waits for a loaded URL before checking it.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs003.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_rl).getVisibility());
        LoggedRequest request = StandInBackend.lastRequest("app_help/help");
        assertTrue(request.secure);
        assertEquals(STYLIST_ID, request.param("hid"));
        assertEquals("fxs003", request.param("type"));
    }
}
