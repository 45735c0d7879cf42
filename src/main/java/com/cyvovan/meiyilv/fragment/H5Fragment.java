/*
 * Displays a web page whose address arrives in the hosting activity's intent under the extra
 * "JPushs". initData enables JavaScript and fit-to-width display on the WebView and loads that
 * address directly, without any network request of its own. The navigation overrides show the top
 * bar with a back item and hide the tab bar.
 */
package com.cyvovan.meiyilv.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.FunctionBean;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;

/**
 * H5页面加载
 */

public class H5Fragment extends SuperFragment {
	private AsyncHttpClient client = new AsyncHttpClient();
	private Gson gson = new Gson();
	// 使用M层model文件夹下的实体类
	private FunctionBean functionBean;
	public String urls;
	public String urls1;
	public String urls2;
	private String mUserId;
	//进度条
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressRl;
	//ProgressBar
	@ViewInject(R.id.progress_text)
	private ProgressBar mProgressBar;

	@ViewInject(R.id.search_sample_visiting)
	@SuppressLint("InflateParams")
	private WebView mWebView;
	private RelativeLayout progress_bar_rl;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle bundle) {
		title = "H5页面";
		View view = inflater.inflate(R.layout.fragment_hair_stylist, null);
		progress_bar_rl = (RelativeLayout) view.findViewById(R.id.progress_bar_rl);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	protected void initData() {
		super.initData();
		// The address comes from the host activity's intent, so whoever starts that activity must
		// put the URL under the key JPushs.
		String url = getActivity().getIntent().getStringExtra("JPushs");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.loadUrl(url);


	};

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		showBackItem();
	}
}
