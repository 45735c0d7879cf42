/*
 * Hosts MyWebFragment in NavigationActivity through pushFragment, as the app hosts its screens. It
 * then runs the main looper so that the fragment's view exists. The fragment's WebView must have
 * loaded the fixed classroom address with its enc query.
 */
package com.cyvovan.meiyilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 360 hair classroom website (no entry in the current app), hosted as the app hosts its fragments. */
public class MyWebFragmentTest extends AppTest {

    @Test
    public void opensTheClassroomWebsite() {
        signIn();
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        MyWebFragment fragment = new MyWebFragment();
        host.pushFragment(R.id.navigation_content, null, fragment);
        // Idling runs the pending fragment transaction; before that, getView could still be null.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = (WebView) fragment.getView().findViewById(R.id.MyWebViewFragment);
        assertEquals("http://www.classroom.example/Guest/Apply/NewIndex/000000000/0?enc=YOUR_ENC_TOKEN", shadowOf(web).getLastLoadedUrl());
    }
}
