package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class HelpActivity extends NavigationActivity {

    @SuppressLint("InflateParams")
    @ViewInject(R.id.search_sample_visiting)
    private WebView mWebView;

    @ViewInject(R.id.progress_text)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressRl;
    private String mUserId;
    private AsyncHttpClient client = new AsyncHttpClient();
    private FunctionBean functionBean;
    private Gson gson = new Gson();
    public String urls1;
    public String urls;
    public String urls2;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("验券帮助");
        View view = inFlater.inflate(R.layout.fragment_hair_stylist, null);
        navigationContent.addView(view);

    }

    @Override
    public void initData() {
        super.initData();
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");
        mProgressRl.setVisibility(View.VISIBLE);
        //添加参数
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        //接口地址
        String urll = "http://www.salon-portal.example/index.php?controller=app_help&action=help";
        params.put("type", "fxs001");
        client.post(urll, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String ss = responseBody == null ? "" : new String(responseBody);
                mProgressRl.setVisibility(View.GONE);
                try {
                    functionBean = gson.fromJson(ss, FunctionBean.class);
                } catch (JsonSyntaxException e) {
                    functionBean = null;
                }
                if (functionBean == null || functionBean.getData() == null) {
                    Toast.makeText(HelpActivity.this, "请求地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                urls1 = functionBean.getData();
                urls = urls1.replace("\\", "");
                Log.d("sssssss", urls);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setUseWideViewPort(true);

                mWebView.getSettings().setLoadWithOverviewMode(true);

                mWebView.setVerticalScrollBarEnabled(false);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                mWebView.loadUrl(urls);
                if (urls.isEmpty() || urls.equals(null)) {
                    Toast.makeText(HelpActivity.this, "请求地址为空", Toast.LENGTH_SHORT).show();
                }
                mWebView.loadUrl(urls);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Toast.makeText(HelpActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        this.finish();
    }
}
