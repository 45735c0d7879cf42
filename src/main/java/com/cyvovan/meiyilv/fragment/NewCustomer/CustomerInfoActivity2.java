/*
 * Shows one customer's detail screen and a list of that customer's services, fetched from the
 * server. setContent inflates the layout and wires the views, and initData then reads the customer
 * id from the Intent and the logged-in uid from the "login" preferences before posting both to the
 * server. The response fills name, sex and mobile and rebuilds the list adapter. Clicks switch the
 * tab highlight, offer a phone call, or push a fragment while hiding rl_all, and popFragment shows
 * rl_all again once the back stack is small enough. Scroll callbacks compare the scroll offset
 * with mBuyLayout's position, measured when the window gains focus, and add or remove a floating
 * copy of buy_layout through WindowManager; that copy is kept in static fields, and onDestroy
 * removes it.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.MyScrollView;
import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.CustomerInfoAdapter;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoActivity2 extends NavigationActivity implements
		MyScrollView.OnScrollListener {

	/**
	 * Replaced with a new adapter after every successful response, not refreshed in place.
	 */
	private CustomerInfoAdapter mAdapter;
	private MYLApplication mApplication;
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	@ViewInject(R.id.call_phone_rl)
	private RelativeLayout mCallPhoneLayout;
	@ViewInject(R.id.call_msg_rl)
	private RelativeLayout mSendMsgLayout;
	@ViewInject(R.id.listview)
	private ListView mListView;
	/**
	 * name, sex and mobile hold whatever the latest response's base_info supplied; they are
	 * untouched when base_info is empty.
	 */
	private String userId, uid, name, sex, mobile;
	private TextView mPhoneNameText;
	private ImageView iv_head;
	private TextView tv_jilu, tv_huifang, tv_kehu;
	private View visit_line1, visit_line2, visit_line3;
	private RelativeLayout progress_bar, rl_all;
	private ScrollView top_scroll;
	private String userIds;
	private LinearLayout ll_buju;

	private int buyLayoutTop;
	// 悬浮购物蓝的高度
	private int buyLayoutHeight;
	private int screenWidth;
	private int myScrollViewTop;

	MyScrollView myScrollView;
	LinearLayout mBuyLayout;
	WindowManager mWindowManager;

	/**
	 * Static, so the floating view is shared by every instance of this activity; null means no
	 * overlay is currently attached to the window.
	 */
	private static View suspendView;
	/**
	 * Built only on the first show and then reused, so the width, height and y captured at that
	 * moment stay for later shows.
	 */
	private static LayoutParams suspendLayoutParams;

	@Override
	public void setContent() {
		super.setContent();
		View v = inFlater.inflate(R.layout.fragment_customer_info2, null);
		navigationContent.addView(v);

		progress_bar = (RelativeLayout) v.findViewById(R.id.progress_bar);
		iv_head = (ImageView) v.findViewById(R.id.iv_head);
		tv_jilu = (TextView) v.findViewById(R.id.tv_jilu);
		tv_huifang = (TextView) v.findViewById(R.id.tv_huifang);
		tv_kehu = (TextView) v.findViewById(R.id.tv_kehu);
		visit_line1 = (View) v.findViewById(R.id.visit_line1);
		visit_line2 = (View) v.findViewById(R.id.visit_line2);
		visit_line3 = (View) v.findViewById(R.id.visit_line3);
		rl_all = (RelativeLayout) v.findViewById(R.id.rl_all);

		// Looked up through the activity rather than through v, after v has been added to
		// navigationContent.
		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);

		myScrollView.setOnScrollListener(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The screen width becomes the overlay's width in showSuspend.
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		ll_buju = (LinearLayout) v.findViewById(R.id.ll_buju);

		// Fills the @ViewInject fields such as mListView and binds mBack as the click handler; it
		// runs on v, so it must come after inflation.
		ViewUtils.inject(this, v);
	}

	@Override
	public void initData() {
		super.initData();

		mApplication = new MYLApplication();
		userId = getIntent().getStringExtra("userId");
		// Falls back to "" when no uid is stored.
		uid = getSharedPreferences("login", 0).getString("uid", "");

		// Called last so that userId and uid are set before they go into the request.
		getData_getCustorInfoDates();
	}

	/**
	 * Handles all seven clickable ids, not only the back button.
	 */
	@OnClick({ R.id.backImage, R.id.ll_edit, R.id.rl_jilu, R.id.rl_huifang,
			R.id.rl_kehu, R.id.call_phone_rl, R.id.call_msg_rl })
	private void mBack(View view) {
		switch (view.getId()) {
		case R.id.backImage:
			popFragment();
			break;
		case R.id.ll_edit:
			CustomerInformationFragment fragment = new CustomerInformationFragment();
			// Hiding rl_all leaves the pushed fragment showing alone; popFragment makes rl_all
			// visible again.
			pushFragment(R.id.root_layout, null, fragment);
			rl_all.setVisibility(View.GONE);
			break;
		case R.id.rl_jilu:
			record();
			break;
		case R.id.rl_huifang:
			visit();
			break;
		case R.id.rl_kehu:
			clock();
			break;
		case R.id.call_phone_rl:
			dialog(mobile);
			break;
		case R.id.call_msg_rl:
			SendMsgFragment sendMsgFragment = new SendMsgFragment();
			pushFragment(R.id.root_layout, null, sendMsgFragment);
			rl_all.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * record, visit and clock each turn one of the three tabs red and the others grey and show
	 * only that tab's underline; they change appearance only and load no data.
	 */
	private void record() {
		tv_jilu.setTextColor(Color.parseColor("#ff0000"));
		tv_huifang.setTextColor(Color.parseColor("#a2a4a7"));
		tv_kehu.setTextColor(Color.parseColor("#a2a4a7"));
		visit_line1.setVisibility(View.VISIBLE);
		visit_line2.setVisibility(View.INVISIBLE);
		visit_line3.setVisibility(View.INVISIBLE);
	}

	private void visit() {
		tv_jilu.setTextColor(Color.parseColor("#a2a4a7"));
		tv_huifang.setTextColor(Color.parseColor("#ff0000"));
		tv_kehu.setTextColor(Color.parseColor("#a2a4a7"));
		visit_line1.setVisibility(View.INVISIBLE);
		visit_line2.setVisibility(View.VISIBLE);
		visit_line3.setVisibility(View.INVISIBLE);
	}

	private void clock() {
		tv_jilu.setTextColor(Color.parseColor("#a2a4a7"));
		tv_huifang.setTextColor(Color.parseColor("#a2a4a7"));
		tv_kehu.setTextColor(Color.parseColor("#ff0000"));
		visit_line1.setVisibility(View.INVISIBLE);
		visit_line2.setVisibility(View.INVISIBLE);
		visit_line3.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks for confirmation first; the positive button starts ACTION_CALL with a "tel:" URI built
	 * from phone, which Android allows only when the CALL_PHONE permission is granted.
	 */
	protected void dialog(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否电话回访该客户？");
		builder.setPositiveButton("立即回访",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						startActivity(intent);
					}
				});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();

	}

	private void getData_getCustorInfoDates() {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("hid", uid);
		String url = "https://www.shop.example/index.php?controller=app_custom&action=customSalesDetail";
		httpclient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Decodes the bytes with the platform default charset.
				String ss = new String(responseBody);
				progress_bar.setVisibility(View.GONE);
				JsonMap<String, Object> map = new JsonMap<String, Object>();
				JsonMap<String, Object> map1 = JsonParseHelper
						.getJsonMap_JsonMap(ss, "data");
				String coustomerRecordd = map1.getStringNoNull("base_info");
				// An empty base_info skips parsing and leaves the customer fields as they were.
				if (coustomerRecordd.length() < 1) {

				} else {

					// Parses the string from its second character onward, dropping the first
					// character.
					JsonMap<String, Object> map_Info = JsonParseHelper
							.getJsonMap(coustomerRecordd.substring(1,
									coustomerRecordd.length()));
					name = map_Info.getStringNoNull("name");
					sex = map_Info.getStringNoNull("sex");
					mobile = map_Info.getStringNoNull("mobile");

				}

				// The service_info list under data replaces the previous list data.
				mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(ss,
						"data", "service_info");
				mAdapter = new CustomerInfoAdapter(getApplicationContext(),
						mListData, userId);
				mListView.setAdapter(mAdapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure only a toast appears; the progress bar stays visible.
				Toast.makeText(getApplicationContext(), "网络请求失败", 0).show();
			}
		});

	}

	/**
	 * 重写onWindowFocusChanged()回调函数，获取各值
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the time the window has focus the views have been laid out, so getHeight and getTop
		// return measured values rather than 0.
		if (hasFocus) {
			// 获得要悬挂的控件高度
			buyLayoutHeight = mBuyLayout.getHeight();
			// 获取buyLayoutTop的值，即要移动的控件到父控件顶部的距离
			buyLayoutTop = mBuyLayout.getTop();
			myScrollViewTop = myScrollView.getTop();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// For example, with buyLayoutTop 300, a scrollY of 320 shows the overlay and a scrollY of
		// 200 takes the second branch and removes it; the null checks keep a repeated offset from
		// adding or removing the overlay twice.
		if (scrollY >= buyLayoutTop) {
			if (suspendView == null) {
				showSuspend();
			}

		} else if (scrollY <= buyLayoutTop + buyLayoutHeight) {
			if (suspendView != null) {
				removeSuspend();
			}

		}
	}

	/**
	 * 显示悬浮按钮
	 */
	private void showSuspend() {
		if (suspendView == null) {
			suspendView = LayoutInflater.from(this).inflate(R.layout.buy_layout,
					null);
			if (suspendLayoutParams == null) {
				suspendLayoutParams = new LayoutParams();
				// TYPE_PHONE puts the overlay in its own window above the application; Android
				// requires overlay permission to add this window type.
				suspendLayoutParams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要
				suspendLayoutParams.format = 1;
				suspendLayoutParams.format = PixelFormat.OPAQUE;
				suspendLayoutParams.format = PixelFormat.TRANSLUCENT;
				// 设置图片格式，效果为背景透明
				suspendLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
				suspendLayoutParams.gravity = Gravity.TOP;
				// 将悬浮窗控件宽度设置为占屏幕宽
				suspendLayoutParams.width = screenWidth;
				suspendLayoutParams.height = buyLayoutHeight;
				suspendLayoutParams.x = 0;
				// y places the overlay at the scroll view's top edge, so it appears pinned where
				// the scroll view begins.
				suspendLayoutParams.y = myScrollViewTop;
			}
		}
		mWindowManager.addView(suspendView, suspendLayoutParams);
	}

	/**
	 * 去掉悬浮按钮，
	 */
	private void removeSuspend() {
		// The null check lets this run more than once, and clearing the field makes the next show
		// inflate a new view.
		if (suspendView != null) {
			mWindowManager.removeView(suspendView);
			suspendView = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the overlay window before the activity is torn down; otherwise the static view
		// would stay on screen.
		removeSuspend();
		super.onDestroy();
	}
	@Override
	public void pushFragment(int root, SuperFragment fromFragment,
			SuperFragment toFragment) {
		// Always uses R.id.root_layout as the container, whatever root is passed.
		super.pushFragment(R.id.root_layout, fromFragment, toFragment);
	}
	@Override
	public boolean popFragment() {
		boolean suc = super.popFragment();
		if (suc) {
			FragmentManager fm = getSupportFragmentManager();
			// Once at most one back-stack entry remains, the detail header and list are shown
			// again.
			if (fm.getBackStackEntryCount() <= 1) {
				rl_all.setVisibility(View.VISIBLE);
			}

			return suc;
		} else
			return suc;
	}

}
