/*
 * Displays a remote about page in a WebView as a sub-fragment titled 关于我们. inflaterView builds the
 * layout and sets the title, initData gets the URL from HttpHelper and loads it, and
 * setNavigationBar hides the tab bar and shows the top bar.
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
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于美吖
 */
public class AboutMeiyaFragment extends SubFragment {

	
	@ViewInject(R.id.web)
	private WebView web;
	

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		View v = inflater.inflate(R.layout.fragment_mine_setting_about, null);

		title = "关于我们";

		return v;
	}

	

	@Override
	protected void initData() {
		super.initData();
   
		String url = HttpHelper.getInstance().aboutUrl();
		System.out.println(url);
		// These three settings are applied before loadUrl, so the first render already runs
		// scripts and fits the page width to the screen.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		
		web.loadUrl(url);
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

}
