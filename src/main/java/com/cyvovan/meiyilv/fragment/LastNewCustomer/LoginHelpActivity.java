/*
 * Shows a help page in a WebView whose address comes from the server. onCreate sets the layout,
 * binds the WebView and calls init, which posts one request. The success callback parses the JSON
 * body into a FunctionBean with Gson, cleans the URL taken from its data field, configures the
 * WebView and loads that URL. An empty address or a failed request only shows a short Toast.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class LoginHelpActivity extends Activity {
	private Gson gson = new Gson();
	private AsyncHttpClient client = new AsyncHttpClient();
	public String urls;
	public String urls1;
	public String urls2;
	private FunctionBean functionBean;
	@ViewInject(R.id.search_sample_visiting)
	@SuppressLint("InflateParams")
	private WebView mWebView;

	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressRl;

	@ViewInject(R.id.progress_text)
	private ProgressBar mProgressBar;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hair_stylist);
		 // Bound by hand here because the success callback in init() dereferences mWebView, so it
		 // must be set before the response arrives.
		 mWebView=(WebView) findViewById(R.id.search_sample_visiting);
		init();

	}

	private void init() {
		RequestParams params = new RequestParams();
		params.put("loginHelp", "");
		String url2 = "http://www.salon-service.example/index.php?controller=app_help&action=help";
		client.post(url2, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ss = new String(responseBody);
				Log.d("sssssss", ss);
				functionBean = gson.fromJson(ss, FunctionBean.class);
				urls1 = functionBean.getData();
				urls = urls1 == null ? "" : urls1.replace("\\", "");
				Log.d("sssssss", urls);
				// The settings are applied before loadUrl, so the first page already renders with
				// JavaScript, a wide viewport and the zoomed-out overview.
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				if (urls != null && !urls.isEmpty()) {
			    mWebView.loadUrl(urls);
				} else {
					Toast.makeText(getApplicationContext(), "请求地址为空", 0).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(getApplicationContext(), "网络请求失败", 0).show();
			}
		});
	}
}
