/*
 * Opens the lesson page with the extras the classroom passes and checks that the web view loads
 * the url extra and that the title comes from share_title. It then opens the share board and picks
 * its first target. Since no such app is installed, the share fails with a toast, and the test
 * expects that no request for points is logged.
 */
package com.cyvovan.meiyilv.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** A lesson's page as the classroom opens it: the page, and sharing it (no share app on this device, so no points). */
public class HeadSlidActivityTest extends AppTest {

    @Test
    public void showsTheLessonAndOffersToShareIt() {
        signIn();
        // Clears the log after sign-in, so the null check at the end looks only at requests made
        // by this screen.
        StandInBackend.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadSlidActivity.class)
                .putExtra("url", "http://www.salon-app.example/h5/edu/8202.html")
                .putExtra("share_content", "回访让老顾客常来").putExtra("share_title", "如何做好回访")
                .putExtra("share_link", "http://www.salon-app.example/h5/edu/share/8202.html")
                .putExtra("share_image", "http://www.salon-app.example/static/edu/8202.png");
        HeadSlidActivity activity = Robolectric.buildActivity(HeadSlidActivity.class, intent).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://www.salon-app.example/h5/edu/8202.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("如何做好回访", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The share board is an AlertDialog list titled with the share prompt, and its first item
        // is the target tried below.
        activity.findViewById(R.id.iv_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        assertEquals("分享失败，未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Points are only asked for after a successful share, so a failed share must leave no
        // get_credits request.
        assertNull(StandInBackend.lastRequest("app_edu/get_credits"));

    }
}
