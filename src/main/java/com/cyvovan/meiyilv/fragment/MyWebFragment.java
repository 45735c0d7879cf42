/*
 * Shows a fixed web page in a WebView under a top bar with a back button and no tab bar. While the
 * page is visible, it is reported to MobclickAgent analytics.
 */
package com.cyvovan.meiyilv.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvovan.meiyilv.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class MyWebFragment extends SuperFragment{


    /**
     * Page name passed to both analytics calls, so each start in onResume is paired with an end in
     * onPause under the same name.
     */
    String TAG="MyWebFragment";
    private String mUrl = "http://www.classroom.example/Guest/Apply/NewIndex/000000000/0?enc=YOUR_ENC_TOKEN";
    @ViewInject(R.id.MyWebViewFragment)
    private WebView mWebView;


    @SuppressLint("InflateParams")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        title = "360美发课堂";
        View v = inflater.inflate(R.layout.fragment_my_webview, null);

        return v;
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
        showBackItem();
    }

    @Override
    protected void initData() {
        super.initData();
        // The URL comes from the mUrl field; JavaScript is enabled on the same settings right
        // after the load is started.
        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
