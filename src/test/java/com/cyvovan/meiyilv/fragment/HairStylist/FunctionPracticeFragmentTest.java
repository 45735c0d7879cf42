/*
 * Pushes HairStylistFragment through OlderScreenTest's host and show. Its WebView must load the
 * experience page under the backend's base URL, the progress overlay must be hidden, and the page
 * must have asked app_experience/experience for the signed-in stylist.
 */
package com.cyvovan.meiyilv.fragment.HairStylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.OlderScreenTest;

import org.junit.Test;

import standin.StandInBackend;

/** The feature-trial page (功能体验区), which the old home page's 明星发型师 entry pushes as HairStylistFragment. */
public class FunctionPracticeFragmentTest extends OlderScreenTest {

    @Test
    public void showsTheTrialPageTheServerNames() {
        host();
        View screen = show(new HairStylistFragment()).getView();
        WebView page = (WebView) screen.findViewById(R.id.search_sample_visiting);
        // The URL is loaded asynchronously, so the test waits until the WebView has loaded
        // something before comparing.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(StandInBackend.BASE_URL + "/h5/experience.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_rl).getVisibility());
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_experience/experience").param("hid"));
    }
}
