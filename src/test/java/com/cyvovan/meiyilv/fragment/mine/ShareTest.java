/*
 * Robolectric tests for the two share screens: the promotion-link page and the stylist's card.
 * Each test hosts the fragment with its arguments and checks the URL its WebView loaded. It then
 * opens the share board and picks a target. No WeChat or QQ client is installed under Robolectric,
 * so each pick ends in a not-installed toast.
 */
package com.cyvovan.meiyilv.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing the stylist's card and promotion link (screens with no entry in the current app, hosted as the app hosts fragments). */
public class ShareTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        Mine.setUp();
    }

    @After
    public void tearDown() {
        Mine.tearDown();
    }

    /**
     * The board's adapter items are its labels, and toString gives their text.
     */
    private static String label(ListAdapter items, int i) {
        return items.getItem(i).toString();
    }

    @Test
    public void sharesThePromotionLink() {
        Bundle args = new Bundle();
        // genUrl builds the link from controller and action; the loaded URL adds the signed-in
        // stylist's user_id.
        args.putString("URL", HttpHelper.genUrl("app_user", "extend"));
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        NavigationActivity host = Mine.host(fragment);

        WebView web = (WebView) fragment.getView().findViewById(R.id.web);
        assertEquals("https://www.salon-app.example/index.php?controller=app_user&action=extend&user_id=1001", shadowOf(web).getLastLoadedUrl());

        // The right bar item opens the share board, titled 分享到.
        host.rightBarItem.performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        ListAdapter items = board.getListView().getAdapter();
        assertEquals("微信", label(items, 0));
        assertEquals("微信朋友圈", label(items, 1));
        // Item 1 is WeChat moments, which also needs the WeChat client.
        shadowOf(board).clickOnItem(1);
        assertEquals("分享失败，未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheOwnCard() {
        Bundle args = new Bundle();
        // The link from spreadLink is passed as Link and must be loaded as given.
        String card = HttpHelper.getInstance().spreadLink();
        args.putString("Link", card);
        args.putString("instruction1", "我是发型师林晓美，来这预约我就可以享优惠");
        args.putString("instruction2", "林晓美的名片");
        args.putString("instruction3", "林晓美的名片");
        args.putString("xingxiang", "https://www.salon-app.example/static/head_1001.png");
        SharePersionalInfoFragment fragment = new SharePersionalInfoFragment();
        fragment.setArguments(args);
        Mine.host(fragment);
        View screen = fragment.getView();
        assertEquals(card, shadowOf((WebView) screen.findViewById(R.id.share_persional_webview)).getLastLoadedUrl());

        // new_share_img opens the board on this screen; its item 2 is QQ.
        screen.findViewById(R.id.new_share_img).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = board.getListView().getAdapter();
        assertEquals("QQ", label(items, 2));
        shadowOf(board).clickOnItem(2);
        assertEquals("分享失败，未安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // Cancel closes the screen, and idling runs the removal.
        screen.findViewById(R.id.new_share_quxiao_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
    }
}
