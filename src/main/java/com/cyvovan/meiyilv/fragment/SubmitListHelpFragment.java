/*
 * Shows a help page in a WebView. On initData it posts the stored login uid and a fixed type code
 * to a help endpoint and parses the JSON reply into a FunctionBean. It strips backslashes from the
 * bean's data string and loads the result as the WebView's URL. A progress layout is shown while
 * the request runs and is hidden when a successful response arrives. The callback uses the
 * injected views, so they must be bound before initData runs.
 */
package com.cyvovan.meiyilv.fragment;

import android.annotation.SuppressLint;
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
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 核销帮助
 */
public class SubmitListHelpFragment extends SuperFragment {

    @ViewInject(R.id.progress_text)
    private ProgressBar mProgressBar;// 进度条控件
    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressRl;// 进度条父布局
    @ViewInject(R.id.search_sample_visiting)
    @SuppressLint("InflateParams")
    private WebView mWebView;

    private AsyncHttpClient client = new AsyncHttpClient();
    private String mUserId;//用户id
    private Gson gson = new Gson();
    /**
     * urls holds the cleaned address that is loaded, and urls1 holds the raw data string it was
     * derived from.
     */
    public String urls;
    public String urls1;
    public String urls2;

    private FunctionBean functionBean;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        title = "核销帮助";
        View v = inflater.inflate(R.layout.fragment_hair_stylist, null);

        return v;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取当前uid
        mUserId = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", "");
        mProgressRl.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("hid",mUserId);
        params.put("type","fxs001");
        String url2 = "https://www.help-service.example/index.php?controller=app_help&action=help";
        client.post(url2,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the fragment is detached, when getActivity() is
                // null. Returning early avoids touching views or building a toast without a
                // context.
                if (getActivity() == null) {
                    return;
                }
                String ss=new String(responseBody);
                mProgressRl.setVisibility(View.GONE);

                // Malformed JSON is turned into null, so it takes the same toast path as a reply
                // whose data field is missing.
                try {
                    functionBean = gson.fromJson(ss,FunctionBean.class);
                } catch (JsonSyntaxException e) {
                    functionBean = null;
                }
                if (functionBean == null || functionBean.getData() == null) {
                    Toast.makeText(getActivity(), "请求地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                urls1 = functionBean.getData();

                // This removes every backslash from the returned address, so escaped slashes
                // become plain ones; for example "a\/b" becomes "a/b".
                urls = urls1.replace("\\","");

                Log.d("sssssss", urls);
                // JavaScript is switched on, and wide viewport plus overview mode scale the page
                // to fit the screen width.
                mWebView.getSettings().setJavaScriptEnabled(true);
                //自适应屏幕
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);

                mWebView.setVerticalScrollBarEnabled(false);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                //加载需要显示的网页
                mWebView.loadUrl(urls);

                if (urls .equals("") || urls.equals(null)) {
                    Toast.makeText(getActivity(), "请求地址为空", Toast.LENGTH_SHORT).show();
                }
                mWebView.loadUrl(urls);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                // On failure only a toast is shown, and the progress layout keeps the visibility
                // that initData set.
                Toast.makeText(getActivity(),"网络请求失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        // The help page hides the tab bar and shows the top bar with a back item.
        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
        showBackItem();
    }

}
