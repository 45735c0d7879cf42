/*
 * Screen that opens a fixed web page and offers three buttons working on the local statistics
 * table user_s. The first button reads the rows whose type is "type" and logs each one along with
 * a count. The second deletes those rows. The third builds a JSON upload of them with the stored
 * mobile number and posts it to the statistics endpoint. Rows reach user_s from other screens, for
 * example the customer-service click in MyMessageFragment. Page start and end are reported to the
 * analytics agent under the name held in TAG.
 */
package com.cyvovan.meiyilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.db.Person;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeShiFragment extends SuperFragment{
	
	/**
	 * Page name passed to MobclickAgent in both onResume and onPause; the two calls must use the
	 * same value so start and end pair up.
	 */
	String TAG="MyWebFragment";
	@ViewInject(R.id.MyWebViewFragment)
	private WebView mWebView;
	
	private AsyncHttpClient client = new AsyncHttpClient();
	private String mUrl="http://www.course-partner.example/Guest/Apply/NewIndex/117767800/0?enc=YOUR_ENC_TOKEN";
    private Button bt1,bt2,bt3;
	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.title = "360美发课堂";
		// 找到相应布局文件
		View view = inflater.inflate(R.layout.fragment_my_webview, null);
		// bt1 to bt3 are found by id rather than injected, so these ids must exist in
		// fragment_my_webview.
		bt1=(Button) view.findViewById(R.id.bt1);
		bt2=(Button) view.findViewById(R.id.bt2);
		bt3=(Button) view.findViewById(R.id.bt3);
		
		return view;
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
		mWebView.loadUrl(mUrl);
		mWebView.getSettings().setJavaScriptEnabled(true);
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",Context.MODE_APPEND);
				String mobile = sharedPreferences.getString("mobile","");
				Log.d("LUO", "电话："+mobile);
				SQLiteDatabase dataBase=DataBaseUtils.getDataBase(getActivity());
				// 创建集合用来存储查到的数据
				List<Person> persons = new ArrayList<Person>();
				// The bound argument is the literal string "type", so only rows whose type column
				// holds exactly that value are selected; the inserts in MyMessageFragment use that
				// value.
				String sql="select pagenumber,tag,time,type from user_s where type=?";
				Cursor cursor=dataBase.rawQuery(sql, new String[]{"type"});
					// 创建实例对象
				Person person = new Person();
				// 进行遍历
				while (cursor.moveToNext()) {
					person.setPagenumber(cursor.getString(cursor
								.getColumnIndex("pagenumber")));
					person.setTag(cursor.getString(cursor
								.getColumnIndex("tag")));
					person.setTime(cursor.getString(cursor
								.getColumnIndex("time")));
					person.setType(cursor.getString(cursor
								.getColumnIndex("type")));
						// 将结果保存起来
					persons.add(person);
					Log.d("LUO", "====="+person.getPagenumber() +"----"+ person.getTag() +"----"+ person.getTime() +"----"+ person.getType());
				}
				// 关闭资源
				cursor.close();
				Log.d("LUO", "====="+"几条"+persons.size());
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SQLiteDatabase dataBase=DataBaseUtils.getDataBase(getActivity());
				// Removes the same set of rows that bt1 and submit select, so a later upload finds
				// none of them.
				dataBase.delete("user_s", "type=?", new String[]{"type"});
				Log.d("LUO", "删除成功");
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	/**
	 * Collects the matching rows of user_s into one JSON object and posts it as the form field
	 * json. Each row becomes one string of pagenumber, tag and time joined by commas, e.g.
	 * imformation,centercontact,1234567890; the type column is left out. An empty table still
	 * sends an empty statistics array.
	 */
	public void submit(){
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",Context.MODE_APPEND);
		String mobile = sharedPreferences.getString("mobile","");
		String Url = "http://www.app-backend.example/index.php?controller=app_statistics&action=app_statistics";
		RequestParams rp = new RequestParams();
		try {
			JSONObject jsonObject =new JSONObject();
			jsonObject.put("platform", "android");
			jsonObject.put("mobile",mobile);
			JSONArray jsonArray = new JSONArray();
			SQLiteDatabase dataBase=DataBaseUtils.getDataBase(getActivity());
			String sql="select pagenumber,tag,time,type from user_s where type=?";
			Cursor cursor=dataBase.rawQuery(sql, new String[]{"type"});
			while(cursor.moveToNext()){
				StringBuilder sb =new StringBuilder();
				sb.append(cursor.getString(cursor
						.getColumnIndex("pagenumber")));
				sb.append(",");
				sb.append(cursor.getString(cursor
						.getColumnIndex("tag")));
				sb.append(",");
				sb.append(cursor.getString(cursor
						.getColumnIndex("time")));
				jsonArray.put(sb.toString());
			}
			jsonObject.put("statistics", jsonArray);
			cursor.close();
			rp.put("json", jsonObject);
		} catch (JSONException e) {
			// JSONException is wrapped as an unchecked exception, so a failure while building the
			// payload ends submit before any request is sent.
			throw new  RuntimeException(e);
		}
		client.post(Url, rp, new AsyncHttpResponseHandler() {
			
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ss= new String(responseBody);
				JsonMap jsonMap = JsonParseHelper.getJsonMap(ss);
				String str = jsonMap.getStringNoNull("status");
				if(str.equals("1")){
					
				}
				Log.d("LUO", "数据上传成功");
				Log.d("LUO", ss);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d("LUO", "数据上传失败");
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics agent can measure the time spent on
		// this page.
		MobclickAgent.onPageStart(TAG); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}


}
