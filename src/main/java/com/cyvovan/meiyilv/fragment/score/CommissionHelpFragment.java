/*
 * Fetches a help page address from the backend for the logged-in user and shows it in an embedded
 * WebView. initData reads the user id stored under "uid" in the "login" preferences, shows the
 * progress overlay and posts the id with a fixed type code. The async success handler parses the
 * body into FunctionBean, strips backslashes from its data string and loads the result into the
 * WebView. A missing or unparsable address, or a failed request, ends in a toast instead.
 */
package com.cyvovan.meiyilv.fragment.score;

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
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.model.FunctionBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class CommissionHelpFragment extends SuperFragment{

    /**
     * Bound from the layout by xUtils view injection; JavaScript and zoom settings are applied
     * only once an address has arrived.
     */
    @ViewInject(R.id.search_sample_visiting)
    @SuppressLint("InflateParams")
    private  WebView mWebView;
    /**
     * The response handler is created in initData on the UI thread, so loopj delivers onSuccess
     * and onFailure there, which lets them touch views directly.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private String mUserId;
    private Gson gson = new Gson();
    private FunctionBean functionBean;
    /**
     * urls1 holds the raw data string from the response and urls the same text with backslashes
     * removed.
     */
    public String urls,urls1,urls2;
    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressRl;
    @ViewInject(R.id.progress_text)
    private ProgressBar mProgressBar;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        title = "佣金帮助";
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.fragment_hair_stylist,null);
        return v;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no saved login the id defaults to an empty string, and the request is still sent
        // with an empty hid.
        mUserId = getActivity().getSharedPreferences("login",getActivity().MODE_PRIVATE).getString("uid","");
        // Only onSuccess hides this overlay again; onFailure leaves it visible.
        mProgressRl.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("type", "fxs005");
        String url2= "https://www.app-backend.example/index.php?controller=app_help&action=help";
        client.post(url2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String ss = new String(bytes);
                mProgressRl.setVisibility(View.GONE);
                // A malformed body throws JsonSyntaxException, which is turned into a null bean so
                // the null check below shows the toast.
                try {
                    functionBean = gson.fromJson(ss,FunctionBean.class);
                } catch (JsonSyntaxException e) {
                    functionBean = null;
                }
                urls1 = functionBean != null ? functionBean.getData() : null;
                // Every backslash character is dropped, so the text a\/b\/c becomes a/b/c.
                urls = urls1 != null ? urls1.replace("\\","") : null;
                // A null here covers an unparsable body, a null bean and a null data field alike.
                if(urls == null){
                    Toast.makeText(getActivity(),"请求地址为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("sssssss" , urls);
                mWebView.getSettings().setJavaScriptEnabled(true);
                // Wide viewport plus overview mode scales the page to fit the screen width.
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.setVerticalScrollBarEnabled(false);
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                mWebView.loadUrl(urls);
                if(urls == null || urls.isEmpty()){
                    Toast.makeText(getActivity(),"请求地址为空",Toast.LENGTH_SHORT).show();
                }
                mWebView.loadUrl(urls);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(),"网络请求失败",Toast.LENGTH_SHORT).show();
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
