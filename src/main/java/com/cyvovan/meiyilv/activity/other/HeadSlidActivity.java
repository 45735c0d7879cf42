/*
 * Shows a web page passed in the launching Intent, lets the user share it, and claims points after
 * a successful share. onCreate reads url and the four share_* extras, configures the WebView,
 * wires the back and share buttons, and only then calls initUMengShare. initUMengShare builds one
 * share content per target from those extras. share() opens the share panel, and a success status
 * triggers getCredits. getCredits posts the stored user id and shows the server's tip or msg in a
 * Toast.
 */
package com.cyvovan.meiyilv.activity.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import cz.msebera.android.httpclient.Header;

/**
 * 课堂中心的课程、轮播图页面：加载url，右上角分享（标题share_title、内容share_content、链接share_link、图片share_image），分享成功后领取积分
 */
public class HeadSlidActivity extends Activity {

    private WebView mWebView;
    private RelativeLayout progress_bar_rl;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_share;

    private String url;
    private String share_title;
    private String share_content;
    private String share_link;
    private String share_image;

    /**
     * A single async client is reused for every credits request from this screen.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Share controller looked up by its descriptor string; initUMengShare fills it and share()
     * opens it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_slid);
        mWebView = (WebView) findViewById(R.id.webview);
        progress_bar_rl = (RelativeLayout) findViewById(R.id.progress_bar_rl);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        // Missing extras come back as null, and each one is used as it is for the title, the page
        // and the share content.
        url = getIntent().getStringExtra("url");
        share_title = getIntent().getStringExtra("share_title");
        share_content = getIntent().getStringExtra("share_content");
        share_link = getIntent().getStringExtra("share_link");
        share_image = getIntent().getStringExtra("share_image");
        tv_title.setText(share_title);

        // JavaScript is on, and wide viewport plus overview mode fit pages built for wider screens
        // to the view's width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps link clicks inside this WebView instead of
                // handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading overlay after each finished page; nothing shows it again for
                // later navigation.
                progress_bar_rl.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(url);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back walks the WebView history first and closes the activity only when there is
                // no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // Must run after the share_* fields are read, because the content objects take their
        // values when they are built.
        initUMengShare();
    }

    /**
     * 初始化友盟分享：微信好友、朋友圈、QQ、QQ空间
     */
    private void initUMengShare() {
        // Registers four targets with the SDK: two UMWXHandler instances, the second switched by
        // setToCircle(true), then UMQQSsoHandler and QZoneSsoHandler.
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.showCompressToast(false);
        wxCircleHandler.addToSocialSDK();
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();

        // Each target gets its own content object with the same title, text, link and image, and
        // setShareMedia registers them one after another.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(share_content);
        weixinContent.setTitle(share_title);
        weixinContent.setTargetUrl(share_link);
        weixinContent.setShareImage(new UMImage(this, share_image));
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(share_content);
        circleMedia.setTitle(share_title);
        circleMedia.setTargetUrl(share_link);
        circleMedia.setShareImage(new UMImage(this, share_image));
        mController.setShareMedia(circleMedia);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(share_content);
        qqShareContent.setTitle(share_title);
        qqShareContent.setTargetUrl(share_link);
        qqShareContent.setShareImage(new UMImage(this, share_image));
        mController.setShareMedia(qqShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(share_content);
        qzone.setTitle(share_title);
        qzone.setTargetUrl(share_link);
        qzone.setShareImage(new UMImage(this, share_image));
        mController.setShareMedia(qzone);
    }

    private void share() {
        mController.openShare(this, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // Only a success status claims points; any other status does nothing.
                if (stCode == StatusCode.ST_CODE_SUCCESSED) {
                    getCredits();
                }
            }
        });
    }

    /**
     * 分享成功，领取积分
     */
    private void getCredits() {
        // The user id is read from the login preferences under uid, or is an empty string when
        // absent, and is sent as hid.
        String mUserId = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        String url = "http://www.server.example/index.php?controller=app_edu&action=get_credits";
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset; invalid JSON gives an
                // empty map.
                JsonMap<String, Object> map = JsonParseHelper.getJsonMap(new String(bytes));
                // getStringNoNull keeps a missing flag from throwing. Only the text 1 counts as
                // points granted; anything else shows msg.
                if (map.getStringNoNull("is_get_credits").equals("1")) {
                    Toast.makeText(HeadSlidActivity.this, map.getStringNoNull("tip"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HeadSlidActivity.this, map.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure shows a fixed retry message.
                Toast.makeText(HeadSlidActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
