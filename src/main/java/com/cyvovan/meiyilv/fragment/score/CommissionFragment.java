/*
 * Shows a paged commission list under summary figures for today and for all time. The first resume
 * shows a progress dialog and starts MyTimer, which after half a second posts to handler so the
 * first page is requested on the handler's thread. Each reply appends its rows to
 * mCommissionDataListAll and rebuilds the adapter over that list; the first page also fills the
 * summary texts. Pulling the footer requests the next page while mLoadMoreDataFlag is set, and
 * pulling the header clears the rows and starts again from page 1.
 */
package com.cyvovan.meiyilv.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.CommissionFragmentAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.widget.CustomProgressDialog;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 分润明细
 */
public class CommissionFragment extends SubFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.commission_class)
	private LinearLayout commission_class;
	@ViewInject(R.id.Commossion_pullToRefreshView)
	private PullToRefreshView mRefreshView;
	@ViewInject(R.id.Commission_data_btn_back)
	private ImageView mBackImageView;
	@ViewInject(R.id.Commossion_top_day_info)
	private TextView mTodayInfo;
	@ViewInject(R.id.Commossion_top_all_info_double)
	private TextView mTodayInfoDouble;
	@ViewInject(R.id.Commossion_top_all_info)
	private TextView mAllDayInfo;
	@ViewInject(R.id.Commossion_top_text_all_double)
	private TextView mAllDayInfoDouble;
	@ViewInject(R.id.pull_to_refresh_listview)
	private ListView mlistview;
	@ViewInject(R.id.Commossion_noData_TextView)
	private TextView mNoDataTextView;

	@ViewInject(R.id.commission_list_section)
	private TextView commission_list_section;

	/**
	 * First holds the rows of the first page, Per the rows of the latest reply, and All every row
	 * shown so far, which is what the adapter receives.
	 */
	private List<JsonMap<String, Object>> mCommissionDataListFirst = new ArrayList<JsonMap<String, Object>>();
	private List<JsonMap<String, Object>> mCommissionDataListPer = new ArrayList<JsonMap<String, Object>>();
	private List<JsonMap<String, Object>> mCommissionDataListAll = new ArrayList<JsonMap<String, Object>>();

	private CommissionFragmentAdapter mAdapter;

	/**
	 * Page last requested, starting at 1; mDataPages is the "pagetotal" of the latest reply.
	 */
	private int mDataPagesNow = 1;
	private int mDataPages;
	private CustomProgressDialog progress;
	private JsonMap<String, Object> data;
	/**
	 * Cleared when the server replies with its end-of-list message, set again by a header refresh.
	 */
	private boolean mLoadMoreDataFlag = true;
	private boolean mFirstGetDataFalg = true;
	private String month = "";
	private int type = -1;
	private int page = 0;
	private int pagesize = 20;
	MyTimer timer = new MyTimer();

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		title = "佣金明细";
		View v = inflater.inflate(R.layout.fragment_score_commission, null);
		return v;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(true);
		setTopBarShow(false);
		// The top bar is hidden, so this screen uses its own back button; the help item opens
		// CommissionHelpFragment.
		setHelpBarItemHidden(false);
		showHelpItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("TAG", "AchievementFragment");
				CommissionHelpFragment fragment = new CommissionHelpFragment();
				fragment.setArguments(bundle);
				pushFragment(CommissionFragment.this, fragment);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		progress = CustomProgressDialog.createDialog(getActivity());
		progress.setMessage("正在加载中...");
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Only the first resume loads data, so coming back from the help screen keeps the rows already
	 * shown.
	 */
	private boolean mFirstInnerFlag = true;

	@Override
	public void onResume() {
		super.onResume();
		if (mFirstInnerFlag) {
			mFirstInnerFlag = false;
			progress.show();
			new MyTimer().start();
		}
	}

	private static final int Goto = 0;
	/**
	 * Built with no Looper argument, so loadYongjin runs on the thread that created the fragment
	 * rather than on MyTimer's thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case Goto:
				loadYongjin("", 4, 1, 20);
			}
		}
	};

	// waits briefly, then triggers the first page load on the main thread
	public class MyTimer extends Thread {
		@Override
		public void run() {
			try {
				// If the sleep is interrupted no message is sent, so no load starts and the dialog
				// stays up.
				sleep(500L);
				handler.sendEmptyMessage(Goto);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
		}
	}
	@OnClick(R.id.Commission_data_btn_back)
	private void mBack(View view) {
		popFragment();
	}

	/**
	 * The request always sends type 4; month and pagesize are passed through from the caller.
	 */
	private void loadYongjin(String month, int type, int page, int pagesize) {
		HttpHelper.getInstance().getfenyongList(month, 4, page, pagesize,
				new MyHttpCallBack() {
					@Override
					public void onJsonRet(JsonObject obj) {
						String info = obj.toString();
						// The same reply is kept as a JsonMap for string lookups, including the
						// error message in the failure branch.
						data = JsonParseHelper.getJsonMap(info);
						if (obj.get("suc").getAsBoolean()) {
							if (obj.get("data") != null) {
								mNoDataTextView.setVisibility(View.GONE);
								mlistview.setVisibility(View.VISIBLE);
								mCommissionDataListPer.clear();
								mDataPages = Integer.parseInt(data.getJsonMap(
										"data").getStringNoNull("pagetotal"));
								mCommissionDataListPer = JsonParseHelper
										.getJsonMap_JsonMap_List_JsonMap(info,
												"data", "fenyong_list");

								// Rows are appended, not replaced: a first page of 20 rows
								// followed by a second of 15 gives 35 rows in the list.
								for (int i = 0; i < mCommissionDataListPer
										.size(); i++) {
									mCommissionDataListAll
											.add(mCommissionDataListPer.get(i));
								}

								// Page 1 also fills the four summary texts, each figure split into
								// left and right parts; later pages only redraw the list and stop
								// the footer indicator.
								if (mDataPagesNow != 1) {
									pullData(mCommissionDataListAll);
									finishLoading();
								} else {
									mCommissionDataListFirst = JsonParseHelper
											.getJsonMap_JsonMap_List_JsonMap(
													info, "data", "fenyong_list");
									mTodayInfo.setText(data.getJsonMap("data")
											.getStringNoNull("nowDayFenyong_left"));
									mTodayInfoDouble
											.setText(data
													.getJsonMap("data")
													.getStringNoNull(
															"nowDayFenyong_right"));
									mAllDayInfo.setText(data
											.getJsonMap("data")
											.getStringNoNull("fenyong_total_left"));
									mAllDayInfoDouble
											.setText(data
													.getJsonMap("data")
													.getStringNoNull(
															"fenyong_total_right"));
									pullData(mCommissionDataListAll);
									if (progress.isShowing()) {
										progress.dismiss();
									}
								}

								// The end of the list is detected only by this exact message text;
								// an empty list then shows the no-data text instead of the list.
								if (data.getString("msg").equals("暂时就这么多哦")) {
									mLoadMoreDataFlag = false;
									if (mCommissionDataListAll.isEmpty()) {
										mNoDataTextView.setVisibility(View.VISIBLE);
										mlistview.setVisibility(View.GONE);
									} else {
										mNoDataTextView.setVisibility(View.GONE);
										mlistview.setVisibility(View.VISIBLE);
									}
								}
							} else {
								// A successful reply without data, or a failed one, only stops the
								// indicators; a failure also toasts the server's message.
								finishLoading();
							}
						} else {
							finishLoading();
							Toast.makeText(getActivity(),
									data.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (mLoadMoreDataFlag) {

			// Example: with pagetotal 3 and page 1 loaded, one pull requests page 2 after a 200 ms
			// delay.
			mRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mDataPagesNow <= mDataPages) {
						mDataPagesNow++;
						loadYongjin("", 4, mDataPagesNow, 20);
					} else {
						mRefreshView.onFooterRefreshComplete();
						Toast.makeText(getActivity(), "暂时就这么多了哦",
								Toast.LENGTH_SHORT).show();
					}
				}
			}, 200);

		} else {
			// With no more data, the footer indicator is closed after 100 ms and the user is told
			// there is nothing more.
			mRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshView.onFooterRefreshComplete();
					Toast.makeText(getActivity(), "暂时就这么多了哦",
							Toast.LENGTH_SHORT).show();
				}
			}, 100);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a two-second delay the header indicator closes, paging resets and the rows are
		// cleared before reloading, so page 1 is not shown twice.
		mRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshView.onHeaderRefreshComplete("美呀商家-您的贴心生意管家");
				mRefreshView.onHeaderRefreshComplete();
				mDataPagesNow = 1;
				mLoadMoreDataFlag = true;
				mCommissionDataListAll.clear();
				loadYongjin("", 4, 1, 20);
			}
		}, 2000);

	}

	private void finishLoading() {
		mRefreshView.onFooterRefreshComplete();
		if (progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * A new adapter is built on each call over the whole accumulated list, then the list is sized
	 * to fit every row.
	 */
	private void pullData(List<JsonMap<String, Object>> mConfirmDataListAll) {
		mAdapter = new CommissionFragmentAdapter(getActivity());
		mAdapter.setData(mConfirmDataListAll);
		Log.e("data", "" + mConfirmDataListAll);
		
		mlistview.setAdapter(mAdapter);
		setListViewHeightBasedOnChildren(mlistview);
		if (progress.isShowing()) {
			progress.dismiss();
		}

	}

	/**
	 * Example: three rows measured at 100 px each with a 2 px divider give 300 + 2 × 2 = 304 px; a
	 * null adapter leaves the height as it was.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);

	}
}
