/*
 * Full-screen share page with its own top menu in place of the app bars. Fragment arguments supply
 * the web link, the share text, two title variants and an image URL. The WebView keeps link
 * navigation inside itself and toggles a progress overlay. A scroll callback makes the top menu
 * transparent at the top of the page and translucent dark elsewhere. initData configures Umeng
 * sharing for QQ, WeChat, moments, QZone and Sina. The menu's back image walks web history before
 * popping the fragment, and its share image opens the share panel, where per-platform events are
 * logged on completion.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.widget.FoundWebView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

/**
 * 分享内容
 * 
 */
public class SharePersionalInfoFragment extends SubFragment {
	private static final String TAG = SharePersionalInfoFragment.class.getSimpleName();

	/**
	 * Custom WebView that reports scroll changes through setOnCustomScroolChangeListener.
	 */
	@ViewInject(R.id.share_persional_webview)
	private FoundWebView web;

	/** 进度 */
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressRl;

	/** 进度 */
	@ViewInject(R.id.progress_text)
	private ProgressBar mProgressBar;

	/**
	 * Back and share images of the top menu, both routed to ConfirmPass.
	 */
	@ViewInject(R.id.new_share_quxiao_text)
	private ImageView mQuXiaoImageView;

	@ViewInject(R.id.new_share_img)
	private ImageView mShareImage;

	/** 整个top的 */
	@ViewInject(R.id.share_top_menu_rl)
	private RelativeLayout mTopMenuRl;

	/**
	 * Share body text from argument "instruction1", used for every platform.
	 */
	private String mShareStringInfoCount;

	/**
	 * Title from "instruction2", used only for QQ.
	 */
	private String mShareCircleStringCountTitle;

	private UserModel userM;

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Page loaded at start and used as the target URL for every platform.
	 */
	private String mUrlString;
	/**
	 * Title from "instruction3", used for WeChat, moments, QZone and Sina.
	 */
	private String mShareTitle;

	/**
	 * The empty default is replaced in initData by getString, which yields null when the
	 * "xingxiang" key is absent.
	 */
	private String mXingXiangUrl = "";

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View v = inflater.inflate(R.layout.fragment_share_persional_info, null);
		return v;
	}

	@Override
	protected void initWidget(View parentView) {
		// Adds nothing beyond the base widget setup.
		super.initWidget(parentView);
	}

	@Override
	protected void initData() {
		super.initData();
		// getArguments() must be non-null here; each missing key simply leaves its field null.
		mUrlString = getArguments().getString("Link");
		// 分享内容
		mShareStringInfoCount = getArguments().getString("instruction1");
		// 分享title
		mShareCircleStringCountTitle = getArguments().getString("instruction2");

		// 分享title2
		mShareTitle = getArguments().getString("instruction3");

		mXingXiangUrl = getArguments().getString("xingxiang");

		// Clicked links load in this same view and show the progress overlay. Returning true stops
		// the system from handling the URL elsewhere. onPageFinished hides the overlay again. The
		// first loadUrl below does not pass through shouldOverrideUrlLoading, so the overlay state
		// for the first load comes from the layout.
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				mProgressRl.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressRl.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(SharePersionalInfoFragment.this.getActivity(), "加载失败，请稍候再试", 0).show();
			}
		});

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		web.setOnCustomScroolChangeListener(new FoundWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				float webcontent = web.getContentHeight() * web.getScale();// webview的高度
				float webnow = web.getHeight() + web.getScrollY();// 当前webview的高度
				// Both branches set the same 80/255-alpha black, and the later checks run
				// afterwards and override it. The net result is a fully transparent menu when t is
				// 0 and a translucent dark one otherwise. For example, scrolling to t=120 darkens
				// the menu and returning to t=0 clears it.
				if (web.getContentHeight() * web.getScale() - (web.getHeight() + web.getScrollY()) == 0) {
					// 已经处于底端
					mTopMenuRl.setBackgroundColor(Color.argb(80, 0, 0, 0));

				} else {
					mTopMenuRl.setBackgroundColor(Color.argb(80, 0, 0, 0));
				}
				if (web.getScaleY() == 0) {
					mTopMenuRl.setBackgroundColor(Color.argb(0, 255, 255, 255));
				}
				if (t == 0) {
					mTopMenuRl.setBackgroundColor(Color.argb(0, 255, 255, 255));
				}
			}
		});

		// Loaded after the client and scroll listener are attached, so the first page already
		// reports finish and errors.
		web.loadUrl(mUrlString);

		// 初始化友盟分享
		initUMengShare();

		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 支持qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(mShareStringInfoCount);
		qqShareContent.setTargetUrl(mUrlString);
		qqShareContent.setTitle(mShareCircleStringCountTitle);
		// Every platform except Sina shares the image at mXingXiangUrl.
		qqShareContent.setShareImage(new UMImage(getActivity(), mXingXiangUrl));
		mController.setShareMedia(qqShareContent);

		// 支持微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(mShareStringInfoCount);
		weixinContent.setTitle(mShareTitle);
		weixinContent.setTargetUrl(mUrlString);
		weixinContent.setShareImage(new UMImage(getActivity(), mXingXiangUrl));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(mShareStringInfoCount);
		circleMedia.setTitle(mShareTitle);
		circleMedia.setShareImage(new UMImage(getActivity(), mXingXiangUrl));
		circleMedia.setTargetUrl(mUrlString);
		mController.setShareMedia(circleMedia);

		// 添加qq空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(mShareStringInfoCount);
		qzone.setTargetUrl(mUrlString);
		qzone.setTitle(mShareTitle);
		qzone.setShareImage(new UMImage(getActivity(), mXingXiangUrl));
		mController.setShareMedia(qzone);

		/**
		 * 添加对新浪微博的支持
		 */
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Sina content gets text, link and title but no image.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(mShareStringInfoCount);
		sinaContent.setTargetUrl(mUrlString);
		sinaContent.setTitle(mShareTitle);
		mController.setShareMedia(sinaContent);

		// Drops the "collected" and "delete" entries from the platform map after all content is
		// set.
		Map<String, SnsPlatform> map = mController.getConfig().getPlatformMap();
		map.remove("collected");
		map.remove("delete");
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		// Both app bars are hidden because the layout's own top menu replaces them.
		setTabBarHidden(true);
		setTopBarHidden(true);
		setTopBarShow(false);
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
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();
		/**
		 * 设置好友圈分享
		 */
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.addToSocialSDK();

		/**
		 * 添加对qq分享的支持
		 * 
		 */
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// QZone gets its own SSO handler, built with the same app id and key arguments as the QQ
		// handler.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		/**
		 * 添加对新浪微博的支持
		 */
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

	}

	/**
	 * 友盟统计
	 */
	private void initUMengCount() {
		// Status codes are ignored. QQ, WeChat, moments and QZone each log their own event on
		// completion, while Sina logs none.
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
				if (platform == SHARE_MEDIA.QZONE) {
					MobclickAgent.onEvent(getActivity(), "forward_QZONE");
				}
			}
		});
	}

	/**
	 * 返回或打开分享面板
	 * 
	 * @param v
	 */
	@OnClick({ R.id.new_share_quxiao_text, R.id.new_share_img })
	private void ConfirmPass(View v) {
		// With web history, each back tap steps back one page. For example, after following one
		// link, the first tap returns to the start page and the second pops the fragment. The
		// share tap logs "forward_aboutus" and then opens the panel.
		switch (v.getId()) {
		case R.id.new_share_quxiao_text:
			if (web.canGoBack()) {
				web.goBack();
			} else {
				popFragment();
			}
			break;
		case R.id.new_share_img:
			MobclickAgent.onEvent(getActivity(), "forward_aboutus");
			initUMengCount();
			break;
		}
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
