package com.cyvovan.meiyilv.fragment.HairStylist;

import android.annotation.SuppressLint;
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
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.model.FunctionBean;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Shows the page whose address the server returns for the current stylist. The stylist's uid is
 * sent as "hid" and the reply's data field is loaded into the WebView.
 */
public class FunctionPracticeFragment extends SuperFragment {
	@ViewInject(R.id.progress_text)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressRl;
	@ViewInject(R.id.search_sample_visiting)
	@SuppressLint("InflateParams") private WebView mWebView;
	private AsyncHttpClient client=new AsyncHttpClient();
	private Gson gson=new Gson();
	private FunctionBean functionBean;
	public String urls="";
	private String mUserId;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		title="功能体验区";
		View v=inflater.inflate(R.layout.fragment_hair_stylist, null);
		return v;
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}
	@Override
	protected void initData() {
		super.initData();
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		// Reads the uid saved under the "login" preferences. If it is missing, an empty string is
		// still posted as hid.
		mUserId =sharedPreferences.getString("uid", "");
		mProgressRl.setVisibility(View.VISIBLE);
		RequestParams params =new RequestParams();
		params.put("hid", mUserId);
		String url="http://www.salon-service.example/index.php?controller=app_experience&action=experience";
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String ss=new String(responseBody);
				Log.d("LUO", "发型师id："+mUserId);
				functionBean=gson.fromJson(ss, FunctionBean.class);
				urls=functionBean.getData();
				// These settings are applied before the first loadUrl so that the first load uses
				// them. With wide viewport and overview mode together, the page is laid out at its
				// own viewport width and then zoomed out to fit the screen.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				mWebView.loadUrl(urls);
				mProgressRl.setVisibility(View.GONE);
				if(urls==null|| urls.isEmpty()){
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
	}
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		showBackItem();
	}
}
