/*
 * One Robolectric test builds HelpActivity after signIn and waits until its WebView has loaded a
 * URL. It then checks that URL under StandInBackend.BASE_URL, the hidden progress view, and the
 * type sent with app_help/help.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInBackend;

/** The verification help page (验券帮助): no screen starts it in the current app (VerificationTicketActivity.onHelpClick is empty). */
public class HelpActivityTest extends AppTest {

    @Test
    public void showsTheVerificationHelpPage() {
        signIn();
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.search_sample_visiting);
        // The wait ends once the WebView shadow records a loaded URL; before that the getter
        // returns null.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        // The page path and the request's type parameter carry the same key, fxs001.
        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs001.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_rl).getVisibility());
        assertEquals("fxs001", StandInBackend.lastRequest("app_help/help").param("type"));
    }
}
