/*
 * Shows a help page for evaluations in a WebView whose address comes from the backend. When data
 * is initialised it reads the stored user id from the "login" preferences, shows the progress
 * overlay and posts the id with a fixed type code to the help endpoint. On success the JSON reply
 * is mapped to FunctionBean, and its data string has its backslashes removed and is loaded into
 * the WebView. On failure only a toast is shown. The navigation overrides hide the tab bar and
 * show the top bar with a back item.
 */
package com.cyvovan.meiyilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.FunctionBean;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AsswessHelpFragment extends SuperFragment {
	/**
	 * One client per fragment instance; requests are asynchronous, so the callbacks below run
	 * after initData has already returned.
	 */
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

	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		title = "评价帮助";
		View view = inflater.inflate(R.layout.fragment_hair_stylist, null);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

	}

	@Override
	protected void initData() {
		super.initData();
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		// An empty string is sent as hid when no uid has been stored yet.
		mUserId = sharedPreferences.getString("uid","");
		//进度条显示
		mProgressRl.setVisibility(View.VISIBLE);
		RequestParams rp = new RequestParams();
		rp.put("hid", mUserId);
		rp.put("type","fxs004");
		String url2="http://www.app-backend.example/index.php?controller=app_help&action=help";
		client.post(url2, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ss = new String(responseBody);
				mProgressRl.setVisibility(View.GONE);
				functionBean = gson.fromJson(ss, FunctionBean.class);
				urls1 = functionBean.getData();
				// 去掉地址中的反斜杠
				urls = urls1 == null ? "" : urls1.replace("\\", "");
				Log.d("sssssss", urls);
				// Settings are applied on each successful response just before loading; wide
				// viewport together with overview mode fits the page width to the screen.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				mWebView.loadUrl(urls);
				if (urls.isEmpty()) {
					Toast.makeText(getActivity(), "请求地址为空", Toast.LENGTH_SHORT).show();
				}
				mWebView.loadUrl(urls);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

		});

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
