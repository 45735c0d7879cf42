/*
 * Loads the achievement-help page into a WebView: initData posts the stored user id and the help
 * type to the help endpoint, then the success callback parses the JSON into a FunctionBean and
 * loads its data field as a URL. A progress overlay is shown before the request and hidden in both
 * callbacks. An empty or unparseable result ends in a toast instead of a page load.
 */
package com.cyvovan.meiyilv.fragment.achievement;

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

/**
 * 业绩帮助
 */
public class AchievementHelpFragment extends SuperFragment {
	
	@ViewInject(R.id.progress_text)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressRl;
	@SuppressLint("InflateParams")
	@ViewInject(R.id.search_sample_visiting)
	private WebView mWebView;
	private String mUserId;
	/**
	 * One client and one parser per fragment instance, shared by the request and its callback.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	private Gson gson = new Gson();
	private FunctionBean functionBean;
    /**
     * Set only in onSuccess: urls1 holds the raw data string and urls holds the same string with
     * its backslashes removed.
     */
    public String urls;
    public String urls1;
    public String urls2;
	@Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited title field is set here, before the view exists.
        title = "业绩帮助";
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
		// If no uid was saved, this falls back to an empty string and the request is still sent.
		mUserId = getActivity().getSharedPreferences("login",getActivity().MODE_PRIVATE).getString("uid","");
        mProgressRl.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("type", "fxs009"); //提问编号
	    String url2 = "https://api.stylist.example/index.php?controller=app_help&action=help";
		client.post(url2, params, new AsyncHttpResponseHandler(){
            @Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String ss = new String(arg2);
                mProgressRl.setVisibility(View.GONE);
				try {
		            functionBean = gson.fromJson(ss, FunctionBean.class);
				} catch (JsonSyntaxException e) {
					// Setting the bean to null on bad JSON keeps a bean from an earlier response
					// from being reused.
					functionBean = null;
				}
				urls1 = functionBean == null ? null : functionBean.getData();
				urls = urls1 == null ? null : urls1.replace("\\", "");

				Log.d("sssssss",ss);
                mWebView.getSettings().setJavaScriptEnabled(true);   //启用JavaScript
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.setVerticalScrollBarEnabled(false);  //垂直不显示
                mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
                mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条覆盖在内容之上

                // The WebView settings above are applied even when there is no URL to load.
                if(urls == null || urls.isEmpty()){
                    Toast.makeText(getActivity(),"请求地址为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                mWebView.loadUrl(urls);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
                mProgressRl.setVisibility(View.GONE);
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
