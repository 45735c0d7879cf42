/*
 * Promotion page: it loads a web page whose URL comes from the "URL" argument with the user id
 * appended, and prepares Umeng social sharing. initData registers WeChat, WeChat moments and QQ
 * handlers plus Sina SSO. It then loads the local UserModel and, only when one is found, sets
 * share text, image and link for QQ, WeChat and moments. A share icon in the right bar logs
 * "forward_aboutus" and opens the share panel, whose listener logs one event per completed
 * platform.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

/**
 * 分享推广
 */
public class ShareFragment extends SubFragment {
    private static final String TAG = ShareFragment.class.getSimpleName();

    @ViewInject(R.id.web)
    private WebView web;

    /**
     * Loaded in initData. It stays null when no row matches the user id or the lookup throws, and
     * then no share content is set for the three platforms.
     */
    private UserModel userM;

    /**
     * All share content, handlers and the share panel go through this controller, obtained with
     * the "com.umeng.share" descriptor.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        title = "分享推广";
        // Reuses the about-page layout, which must contain the R.id.web WebView.
        View v = inflater.inflate(R.layout.fragment_mine_setting_about, null);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();

        String url = String.format("%s&user_id=%s", getArguments().get("URL"),
                ResHelper.getInstance(getActivity()).getUserid());

        web.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its declared viewport width and
        // zooms out to fit the screen.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.loadUrl(url);

        // 初始化友盟分享
        initUMengShare();

        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }

        // 支持qq
        if (userM != null) {
        // QQ, WeChat and moments all get the same sentence built around the user's name, the
        // spread link as target and the user's head image resolved through HttpHelper.genUrl.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent("我是宇宙无敌酷炫发型师"+userM.getName()+"，来这预约我就可以享优惠，快来吧！");
        qqShareContent.setTargetUrl(HttpHelper.getInstance().spreadLink());
        qqShareContent.setShareImage(new UMImage(getActivity(), HttpHelper.genUrl(userM.getHead_ico())));
        mController.setShareMedia(qqShareContent);
        //支持微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent("我是宇宙无敌酷炫发型师"+userM.getName()+"，来这预约我就可以享优惠，快来吧！");
        weixinContent.setTargetUrl(HttpHelper.getInstance().spreadLink());
        weixinContent.setShareImage(new UMImage(getActivity(), HttpHelper.genUrl(userM.getHead_ico())));
        mController.setShareMedia(weixinContent);

        //设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        // Unlike the other two, the moments text also has the spread link appended directly after
        // the sentence.
        circleMedia.setShareContent("我是宇宙无敌酷炫发型师"+userM.getName()+"，来这预约我就可以享优惠，快来吧！"+HttpHelper.getInstance().spreadLink());
        circleMedia.setShareImage(new UMImage(getActivity(), HttpHelper.genUrl(userM.getHead_ico())));
        circleMedia.setTargetUrl(HttpHelper.getInstance().spreadLink());
        mController.setShareMedia(circleMedia);
        }

        // Drops the "collected" and "delete" entries from the controller's platform map before the
        // panel can be opened.
        Map<String, SnsPlatform> map = mController.getConfig().getPlatformMap();
        map.remove("collected");
        map.remove("delete");

        showBackItem();
        // The right bar item uses the share icon. Its click logs "forward_aboutus" before opening
        // the panel.
        setRightBarItem(R.drawable.share_icon);
        showRightBarItem(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(), "forward_aboutus");
                initUMengCount();
            }
        });
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        // Only the tab bar is hidden here; top bar visibility is left to the base class.
        setTabBarHidden(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


    /**
     * 初始化友盟分享
     */
    private void initUMengShare() {
        // 设置微信好友分享
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Each handler is registered with the social SDK through addToSocialSDK. The second WeChat
        // handler is marked with setToCircle(true) to target moments instead of friends.
        wxHandler.addToSocialSDK();
        /**
         * 设置好友圈分享
         */
        UMWXHandler wxCircleHandler =new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        /**
         * 添加对qq分享的支持
         *
         */
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        /**
         * 添加对新浪微博的支持
         */
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

    }

    /**
     * 友盟统计
     */
    private void initUMengCount() {
        // stCode is not checked, so an event is logged for any completion on QQ, WeChat or moments
        // whatever the status code. Other platforms, such as Sina, log nothing.
        mController.openShare(getActivity(), new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (platform == SHARE_MEDIA.QQ) {
                    MobclickAgent.onEvent(getActivity(), "forward_QQ");
                }
                if (platform == SHARE_MEDIA.WEIXIN) {
                    MobclickAgent.onEvent(getActivity(), "forward_weichat_fri");
                }
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                     MobclickAgent.onEvent(getActivity(), "forward_weichat");
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
