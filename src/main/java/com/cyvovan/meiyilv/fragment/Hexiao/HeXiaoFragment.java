package com.cyvovan.meiyilv.fragment.Hexiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.homepage.verfication.VerificationTicketActivity;
import com.cyvovan.meiyilv.activity.other.MyMessageActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

/**
 * Entry screen for ticket verification. It has one tile per platform, plus a red dot that shows
 * whether the server reports any messages.
 */
public class HeXiaoFragment extends SuperFragment {
	private static final String TAG = "ScoreFragment";
	private String mUserId;
	private UserModel userM;
	private SQLiteDatabase dataBase;
	private AsyncHttpClient client =new AsyncHttpClient();
	private String mobile;
	private String add_type;
	private ImageView iv_reddot;
	private SharedPreferences sharedPreferences;
	private ImageView iv_message;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View scoreFragment = inflater.inflate(R.layout.fragment_hexiao_main, null);
		iv_reddot = (ImageView) scoreFragment.findViewById(R.id.iv_reddot);
		iv_message = (ImageView) scoreFragment.findViewById(R.id.iv_message);
		return scoreFragment;
	}
	private void init() {
		msgData();
		iv_message.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(getActivity(),MyMessageActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Posts hid to the message-count endpoint. The red dot is hidden only when "data" is 0. A
	 * failed request leaves the dot as it was.
	 */
	private void msgData() {
		sharedPreferences = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		mUserId =sharedPreferences.getString("uid", "");
		String url="http://www.salon-service.example/index.php?controller=app_message_count&action=notice_int";
		RequestParams params =new RequestParams();
		params.put("hid", mUserId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String ss=new String(responseBody);
				// Because num is built from an int, comparing it to "0" is the same as msgNum ==
				// 0. A negative count still shows the dot.
				int msgNum=JsonParseHelper.getJsonMap(ss).getInt("data");
				String num=msgNum+"";
				Log.d("LUO", "请求出来的消息条数--"+ss);
				if (num.equals("0")) {
					iv_reddot.setVisibility(View.GONE);
				} else {
					iv_reddot.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(false);
		setTopBarHidden(true);
		setTopBarShow(false);
	}
	@Override
	protected void initData() {
		super.initData();
		DbUtils db = DbUtils.create(getActivity());
		try {
			// If a DbException is thrown, userM stays null.
			userM =db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		 SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		mUserId =sharedPreferences.getString("uid", "");
		// add_type and mobile are read once, here. gotoFragment compares add_type with "4", and
		// dialog posts mobile. When either key is missing it reads as "", which is never "4".
		add_type = sharedPreferences.getString("add_type", "");
		mobile = sharedPreferences.getString("mobile", "");
		// init runs msgData and sets the message icon's click listener, which opens
		// MyMessageActivity.
		init();
		Log.d("LUO", "add_type--"+add_type+"====="+"mobile----"+mobile);
	}
	/**
	 * Every tile first logs a row in user_s: pagenumber "verificate", the platform name as tag,
	 * the time in seconds, and type set to the literal "type". The database is opened and closed
	 * on each click. If add_type is "4", the join dialog is shown instead of the verification
	 * screen.
	 */
	@OnClick({ R.id.rl_weishangcheng,R.id.rl_meituan,R.id.rl_nuomi,R.id.rl_koubei})
	private void gotoFragment(View v) {
		Intent i ;
		switch (v.getId()) {
		case R.id.rl_meituan:
			long time=new Date().getTime();
			String tag=time+"";
			dataBase = DataBaseUtils.getDataBase(getActivity());
			String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
			// the first 10 digits of the millisecond time are the seconds
			dataBase.execSQL(sql, new Object[] { "verificate", "xinmeida", tag.substring(0, 10), "type" });
			dataBase.close();
			if (add_type.equals("4")) {
				 dialog(mobile);
			} else {
				i = new Intent(getActivity(),VerificationTicketActivity.class);
				// The platform codes passed to VerificationTicketActivity are weishangcheng "0",
				// meituan "1" and nuomi "2".
				i.putExtra("platform", "1");
				startActivity(i);
			}
			break;
		case R.id.rl_nuomi:
			long time1=new Date().getTime();
			String tag1=time1+"";
			dataBase = DataBaseUtils.getDataBase(getActivity());
			String sql1 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
			dataBase.execSQL(sql1, new Object[] { "verificate", "nuomi", tag1.substring(0, 10), "type" });
			dataBase.close();
			if (add_type.equals("4")) {
				 dialog(mobile);
			} else {
				i = new Intent(getActivity(),VerificationTicketActivity.class);
				i.putExtra("platform", "2");
				startActivity(i);
			}
			break;
		case R.id.rl_koubei:
			long time2=new Date().getTime();
			String tag2=time2+"";
			dataBase = DataBaseUtils.getDataBase(getActivity());
			String sql2 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
			dataBase.execSQL(sql2, new Object[] { "verificate", "koubei", tag2.substring(0, 10), "type"});
			dataBase.close();
			if (add_type.equals("4")) {
				 dialog(mobile);
			} else {
				// Koubei has no platform code. It pushes KouBeiFragment onto this fragment's stack
				// instead of starting an activity.
				pushFragment(this, new KouBeiFragment());
			}
			break;
		case R.id.rl_weishangcheng:
			long time3=new Date().getTime();
			String tag3=time3+"";
			dataBase = DataBaseUtils.getDataBase(getActivity());
			String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
			dataBase.execSQL(sql3, new Object[] { "verificate", "weishangcheng", tag3.substring(0, 10), "type" });
			dataBase.close();
			if (add_type.equals("4")) {
				 dialog(mobile);
			} else {
				i = new Intent(getActivity(),VerificationTicketActivity.class);
				i.putExtra("platform", "0");
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * The positive button only shows a toast. The negative button posts phone to the entering
	 * endpoint and dismisses the dialog straight away, without waiting for the reply.
	 */
	public void dialog(final String phone){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("\n您尚未入驻美发帮\n你可先移步美发课堂频道进行学习");
		builder.setPositiveButton("前往课堂", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(getActivity(), "请点击下方的课堂", Toast.LENGTH_SHORT).show();			
			}
		});
		builder.setNegativeButton("申请入驻", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RequestParams params=new RequestParams();
				String url="http://www.salon-service.example/index.php?controller=app_edu&action=entering";
				params.put("mobile", phone);
				client.post(url, params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String ss=new String(responseBody);
						JsonParseHelper.getJsonMap(ss).getStringNoNull("msg");
						// The toast text is fixed, whatever msg the server returns. A failed
						// request shows nothing.
						Toast.makeText(getActivity(), "申请已提交，请等待通知", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
					}
				});
	
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the red dot whenever the fragment resumes, for example after returning from
		// MyMessageActivity.
		msgData();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
