/*
 * Shows the same help page as a full activity. setContent inflates the shared layout into the
 * navigation container, binds the annotated fields to it, sets the title and a back button, then
 * posts the stored user id with a fixed type code to the help endpoint. The JSON reply is parsed
 * with Gson into a FunctionBean, and its data field, with backslashes removed, is loaded into the
 * WebView. A failed request only shows a toast.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.model.FunctionBean;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 二期顾客帮助
 */
public class LastNewCustomerHelpeActivity extends NavigationActivity {
    @SuppressLint("InflateParams")
    @ViewInject(R.id.search_sample_visiting)
    private WebView mWebView;
    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressRl;
    @ViewInject(R.id.progress_text)
    private ProgressBar mProgressBar;
    private String mUserId;
    private Gson gson = new Gson();

    private FunctionBean functionBean;
    private AsyncHttpClient client = new AsyncHttpClient();
    public String urls, urls1, urls2;

    @Override
    public void setContent() {
        super.setContent();
        // The view is not attached here; the next line adds it to the navigation content area.
        View v = inFlater.inflate(R.layout.fragment_hair_stylist, null);
        navigationContent.addView(v);
        // Must run before mProgressRl and mWebView are used below, or they are still null.
        ViewUtils.inject(this, v);
        setActivityTitle("帮助");
        setHelpItemHidden(true);
        // The left bar item closes this activity.
        leftBarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty string is sent as hid when no uid is stored.
        mUserId = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        mProgressRl.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("type", "fxs003");
        String url2 = "https://www.beauty-app.example/index.php?controller=app_help&action=help";
        // loopj delivers these callbacks on the creating thread, here the main thread, so views
        // can be changed in them.
        client.post(url2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Uses the platform default charset to decode the body.
                String ss = new String(bytes);
                mProgressRl.setVisibility(View.GONE);
                functionBean = gson.fromJson(ss, FunctionBean.class);
                urls1 = functionBean.getData();
                urls = urls1 == null ? "" : urls1.replace("\\", "");
                Log.d("sssssss", urls);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.setVerticalScrollBarEnabled(false);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setScrollBarStyle(0);
                mWebView.loadUrl(urls);
                if (urls.isEmpty()) {
                    // Uses the application context rather than the activity for the toast.
                    Toast.makeText(getApplicationContext(), "请求地址为空", Toast.LENGTH_SHORT).show();
                }
                mWebView.loadUrl(urls);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The progress overlay is left visible in this case.
                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
