/*
 * Pushes SubmitListHelpFragment into a NavigationActivity with TAG "SubmitListFragment" and checks
 * the help page it loads. The test waits until the WebView has a loaded URL. It then expects the
 * fxs001 help page under StandInBackend.BASE_URL, a hidden progress bar, and an app_help/help
 * request marked secure that carried type fxs001 and the stylist's hid.
 */
package com.cyvovan.meiyilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.LoggedRequest;
import standin.StandInBackend;

/** Verification help (核销帮助), as KouBeiFragment's help item pushes it (argument TAG). */
public class SubmitListHelpFragmentTest extends AppTest {

    @Test
    public void showsTheVerificationHelpPage() {
        signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        SubmitListHelpFragment fragment = new SubmitListHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "SubmitListFragment");
        fragment.setArguments(bundle);
        activity.pushFragment(R.id.navigation_content, null, fragment);
        // Lets the pushed fragment create its view. The help request may still be pending, hence
        // the wait on the WebView below.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) fragment.getView().findViewById(R.id.search_sample_visiting);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs001.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.progress_bar_rl).getVisibility());
        LoggedRequest request = StandInBackend.lastRequest("app_help/help");
        assertTrue(request.secure);
        assertEquals("fxs001", request.param("type"));
        assertEquals(STYLIST_ID, request.param("hid"));
    }
}
