/*
 * Shows a help page in a WebView. During setup it reads the stored user id, posts it with a fixed
 * type to the help endpoint, parses the JSON reply into a FunctionBean and loads the URL in its
 * data field. A progress overlay is shown before the request and hidden on either outcome. Toasts
 * report a failed request or a missing URL.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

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
import com.google.gson.JsonParseException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class WeixinHelpeActivity extends NavigationActivity {

    private AsyncHttpClient client = new AsyncHttpClient();
    private Gson gson = new Gson();
    @ViewInject(R.id.search_sample_visiting)
    @SuppressLint("InflateParams")
    private WebView mWebView;
    private FunctionBean functionBean;
    private String mUserId;
    public String  urls1;
    public String  urls;
    public String  urls2;
    @ViewInject(R.id.progress_text)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressRl;
	@Override
	public void setContent() {
		super.setContent();
		View view = inFlater.inflate(R.layout.fragment_hair_stylist, null);
		navigationContent.addView(view);
		ViewUtils.inject(this, view);
		setActivityTitle("帮助");
		setHelpItemHidden(true);
        leftBarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences sp=getSharedPreferences("login", 0);
        // Falls back to an empty string when no uid is stored, so the request is still sent with
        // an empty hid.
        mUserId=sp.getString("uid","");
        mProgressRl.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("hid",mUserId);
        params.put("type","fxs012");
        String url2="https://www.styleapp.example/index.php?controller=app_help&action=help";
        client.post(url2, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ss=new String(responseBody);
				mProgressRl.setVisibility(View.GONE);
				
                try {
                    functionBean=gson.fromJson(ss, FunctionBean.class);
                } catch (JsonParseException e) {
                    functionBean=null;
                }
                if (functionBean==null || functionBean.getData()==null){
                    Toast.makeText(getApplicationContext(),"请求地址为空",Toast.LENGTH_SHORT).show();
                    return;
                }
				urls1=functionBean.getData();
				urls=urls1.replace("\\", "");
				 Log.d("sssssss",""+urls);
				 mWebView.getSettings().setJavaScriptEnabled(true);
				 // A wide viewport together with overview mode lets the page fit the screen width.
				 mWebView.getSettings().setUseWideViewPort(true);
				    mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
				    mWebView.setVerticalScrollBarEnabled(false);
				    mWebView.setHorizontalScrollBarEnabled(false);
				    mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
                    mWebView.loadUrl(urls);
                    if (urls.isEmpty()){
                        Toast.makeText(getApplicationContext(),"请求地址为空",Toast.LENGTH_SHORT).show();
                    }
				    mWebView.loadUrl(urls);
            }

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Runs for any error status or network failure.
				mProgressRl.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),"网络请求失败",Toast.LENGTH_SHORT).show();
			}

        });




	}



}
