/*
 * Fragment that loads one fixed web page in a WebView with JavaScript enabled. While it is open,
 * the top bar and back item are visible and the tab bar is hidden. It reports page start and end
 * to MobclickAgent on resume and pause.
 */
package com.cyvovan.meiyilv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class MyWebFragment  extends SuperFragment {
	@ViewInject(R.id.MyWebViewFragment) private WebView mWebView;
	String TAG = "MyWebFragment";
	private String mUrl = "http://www.lesson-portal.example/Guest/Apply/NewIndex/000000000/0?enc=YOUR_ENC_PARAM";
	
	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "360美发课堂";
		View v = inflater.inflate(R.layout.fragment_my_webview, null);
		return v;
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		// While this page is open the tab bar is hidden and the top bar is shown.
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		showBackItem();
	}
	
	@Override
	protected void initData() {
		super.initData();
		mWebView.loadUrl(mUrl);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // onPageStart here and onPageEnd in onPause use the same TAG, so the pair marks one visit.
	    MobclickAgent.onPageStart(TAG); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(TAG); 
	}
	
}
