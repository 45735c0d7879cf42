/*
 * Shows a web page chosen by arguments. initData uses a non-empty "title" argument as the bar
 * title, then enables JavaScript and loads the "link" argument in the WebView.
 */
package com.cyvovan.meiyilv.fragment.marketing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 正在进行的秒杀活动页（TimeSpikeFragment传入：link 活动网页，title/content/image 活动的标题、说明和图标）
 */
@SuppressLint("InflateParams")
public class MarketingWebFragment extends SubFragment {

	@ViewInject(R.id.marketing_web)
	private WebView mWebView;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		title = "秒杀活动";
		return inflater.inflate(R.layout.fragment_marketing_web, null);
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	protected void initData() {
		// Done before super.initData so the title from the arguments, not the default 秒杀活动 set in
		// inflaterView, is in place when the base class runs; a missing or empty title keeps the
		// default.
		if (getArguments() != null && getArguments().getString("title", "").length() > 0) {
			title = getArguments().getString("title");
		}
		super.initData();
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		if (getArguments() != null) {
			// A missing link loads the empty string.
			mWebView.loadUrl(getArguments().getString("link", ""));
		}
	}
}
