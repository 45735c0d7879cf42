/*
 * Lists the logged-in user's customers from a local database and refreshes that database from the
 * server one page at a time. initData first fills the list from the database, then posts a request
 * for page 1. Each reply is saved into the database row by row, and the whole list is then re-read
 * from the database, so the screen shows stored rows rather than the raw reply. Footer pulls
 * request further pages. A "CHANGEICON" string on EventBus, posted after a call or message from a
 * row, requests page 1 again. The search box filters stored rows in memory, and each row greys its
 * call and message icons until 30 days after the last visit.
 */
package com.cyvovan.meiyilv.fragment.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.CustomerCellModel;
import com.cyvovan.meiyilv.model.CustomerModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 客户列表
 * 
 */
@SuppressLint("InflateParams")
public class CustomerFragment extends SubFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/** 友盟统计 */
	String TAG = "CustomerFragment";

	private View mFragmentView;

	@ViewInject(R.id.customer_fragment_pullToRefresh)
	private PullToRefreshView mRefreshView;
	@ViewInject(R.id.list_customer)
	private ListView list_customer;
	@ViewInject(R.id.tv_customer_num)
	private TextView tv_customer_num;
	@ViewInject(R.id.edt_search)
	private EditText edt_search;

	private ContactListAdapter listAdapter;
	/**
	 * Parsed form of the last successful reply, read only for its "pages" value.
	 */
	private JsonMap<String, Object> data;
	/**
	 * mDataPages is the page count from the server. mDataPagesNow is the last page requested; page
	 * 1 is the one loaded by initData.
	 */
	private int mDataPages, mDataPagesNow = 1;
	private boolean mLoadMoreDataFlag = true;
	private boolean mFirstGetDataFalg = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		mFragmentView = inflater.inflate(R.layout.fragment_customer, null);
		title = getResources().getString(R.string.customer_label);
		return mFragmentView;
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setRightBarItem("导入通讯录");
		showRightBarItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushFragment(CustomerFragment.this, new ImportContactsFragment());
			}
		});
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
	}

	@Override
	protected void initData() {
		super.initData();
		initCustomer();
		// Needed for onEventMainThread below; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// ListView Item Click
		list_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactListAdapter adapter = (ContactListAdapter) parent
						.getAdapter();
				// getItemId turns the customer's user_id into a number, and it is turned back into
				// text here for the payment screen.
				String user_id = adapter.getItemId(position) + "";
				TextView customer_name = (TextView) view
						.findViewById(R.id.tv_customer_name);
				TextView tv_customer_phone = (TextView) view
						.findViewById(R.id.tv_customer_phone);

				pushFragment(CustomerFragment.this, new CustomerPayFragment
						(customer_name.getText().toString(), 
								tv_customer_phone.getText().toString(), user_id));
			}
		});

		// 刷新第一次请求数据
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Posting the request puts it on the main message queue, so it starts after
				// initData has returned.
				loadCustomer("1");
			}
		});

		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		list_customer.setFocusable(false);
		// Each keystroke replaces the list with matching stored rows; see watcher.
		edt_search.addTextChangedListener(new watcher());
	}

	/**
	 * EventBus calls this on the main thread for every posted String. Only "CHANGEICON" reloads
	 * page 1, and mDataPagesNow is left unchanged.
	 */
	public void onEventMainThread(String msgType) {
		if (msgType.equals("CHANGEICON")) {
			// 刷新第一次请求数据
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					loadCustomer("1");
				}
			});
		}
	}

	private void initCustomer() {
		setCustomer();
	}

	/** 从数据库加载客户数据 */
	private void setCustomer() {
		// Rows are limited to the current login user and ordered by visittime. If the query fails,
		// list stays null, and an empty list with a count of 0 is shown.
		DbUtils db = DbUtils.create(getActivity());
		List<CustomerCellModel> list = null;
		try {
			list = db.findAll(Selector.from(CustomerCellModel.class).where(
					"login_userid", "=",
					ResHelper.getInstance(getActivity()).getUserid()).orderBy(
					"visittime", false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<CustomerCellModel>();
		}
		tv_customer_num.setText("客户数  " + list.size());
		pullDataToListView(list);
	}

	/** 把从数据库中取出的客户信息加载到listview中 */
	private void pullDataToListView(List<CustomerCellModel> list) {
		// A new adapter is built on every call, so the old rows are dropped. The ListView height
		// is then recomputed from the new rows, and any footer refresh still running is ended.
		listAdapter = new ContactListAdapter(getActivity(), list);
		listAdapter.setData(list);
		list_customer.setAdapter(listAdapter);
		list_customer.deferNotifyDataSetChanged();
		setListViewHeightBasedOnChildren(list_customer);
		mRefreshView.onFooterRefreshComplete();
	}

	/** 加载客户数据 */
	private void loadCustomer(String page) {
		HttpHelper.getInstance().getCustomerListWithFinishedBlock(page,
				new MyHttpCallBack() {
					@Override
					public void onJsonRet(JsonObject obj) {
						// Only a reply with "suc" true and a "data" member is used; any other
						// reply is ignored. The page count is read from the parsed whole reply,
						// and the customer list comes from Gson on the "data" object.
						if (obj.get("suc").getAsBoolean() && 
								obj.get("data") != null) {
							String ss = obj.toString();
							data = JsonParseHelper.getJsonMap(ss);
							mDataPages = Integer.parseInt(data
									.getStringNoNull("pages"));
							JsonObject data = obj.get("data")
									.getAsJsonObject();
							Gson gson = new Gson();
							CustomerModel listC = gson.fromJson(data,
									CustomerModel.class);
							tv_customer_num.setText("客户数  " + listC
									.getClient_total());
							List<CustomerCellModel> client_list = (List) listC
									.getClient_list();

							String userid = ResHelper.getInstance(
									getActivity()).getUserid();
							DbUtils db = DbUtils.create(getActivity());
							for (CustomerCellModel model : client_list) {
								// The local key is the MD5 of the login user id followed by the
								// customer user_id. For login "7" and customer "12", the hashed
								// text is "712". A customer seen again under the same login
								// updates its row, and the same customer under another login gets
								// a separate row.
								model.setId(CommonUtil.getMD5String(userid
										+ model.getUser_id()));
								model.setLogin_userid(userid);
								try {
									if (db.findById(CustomerCellModel.class,
											model.getId()) == null) {
										db.save(model);
									} else {
										db.update(model);
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
							// The list is re-read from the database instead of using client_list,
							// so the screen shows every stored row for this login, not only this
							// page.
							setCustomer();
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the page statistics; onPause ends them under the same TAG.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull sends no request. It only ends the refresh after 2000 ms, first with the
		// given text and then with the no-argument call.
		mRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshView.onHeaderRefreshComplete("美呀商家-您的贴心生意管家");
				mRefreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 还有未加载的页则加载下一页
				if (mDataPagesNow <= mDataPages) {
					// The page number is advanced before the request. A successful reply ends the
					// footer refresh through setCustomer and pullDataToListView.
					mDataPagesNow++;
					loadCustomer(mDataPagesNow + "");
				} else {
					mRefreshView.onFooterRefreshComplete();
					Toast.makeText(getActivity(), "暂时就这么多了哦", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, 1000);

	}

	/**
	 * Adds up the height of every row, each measured with no size limit, plus one divider between
	 * each pair of rows, and sets the total as the ListView height. Example: 3 rows of 100 px with
	 * 2 px dividers give 304 px. Without an adapter, nothing changes.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/** 客户信息适配器 */
	private class ContactListAdapter extends BaseAdapter {
		/**
		 * format reads day-only dates and newFormat reads full timestamps. The Calendar c and
		 * mTime are reused by every getView call.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		private SimpleDateFormat newFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.CHINA);
		private Calendar c = Calendar.getInstance();
		private String mTime;
		private Context context;
		private List<CustomerCellModel> client_list;

		public ContactListAdapter(Context conntext,
				List<CustomerCellModel> client_list) {
			this.context = conntext;
			this.client_list = client_list;
		}

		public void setData(List<CustomerCellModel> client_list) {
			this.client_list = client_list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return client_list != null ? client_list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (client_list != null && client_list.size() > position) ? client_list
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position is checked against the list size; an out-of-range position gives -1.
			return (client_list != null && client_list.size() > position) ? Integer
					.parseInt(client_list.get(position).getUser_id()) : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView, so nothing from an earlier
			// row carries over.
			View view1 = LayoutInflater.from(context).inflate(
					R.layout.customer_item, null);
			TextView tv_customer_name = (TextView) view1
					.findViewById(R.id.tv_customer_name);
			TextView tv_customer_phone = (TextView) view1
					.findViewById(R.id.tv_customer_phone);
			ImageView tv_customer_call = (ImageView) view1
					.findViewById(R.id.customer_call_imgview);
			ImageView tv_customer_message = (ImageView) view1
					.findViewById(R.id.customer_message_imgview);
			ImageView red_dot_imgview = (ImageView) view1
					.findViewById(R.id.customer_red_dot);
			ImageView img_remark = (ImageView) view1
					.findViewById(R.id.img_remark);

			final CustomerCellModel cellModel = client_list.get(position);

			tv_customer_name.setText(cellModel.getName());
			tv_customer_phone.setText(cellModel.getMobile());
			
			final String phoneNum = tv_customer_phone.getText().toString()
					.trim();
			// visittime is used whenever it is present, then lasttime, and a fixed default date
			// when both are null.
			if (cellModel.getVisittime() == null && cellModel.getLasttime() == null) {
				mTime = "2015-10-22";
			} else if (cellModel.getLasttime() == null && cellModel.getVisittime() != null) {
				mTime = cellModel.getVisittime();
			} else if (cellModel.getLasttime() != null && cellModel.getVisittime() == null) {
				mTime = cellModel.getLasttime();
			} else {
				mTime = cellModel.getVisittime();
			}
			// The full timestamp format is tried first, then the day-only format. If both fail,
			// the time becomes 0 ms, which makes the icons active.
			try {
				Date date = newFormat.parse(mTime);
				c.setTime(date);
			} catch (ParseException e1) {
				try {
					c.setTime(format.parse(mTime));
				} catch (ParseException e2) {
					e2.printStackTrace();
					c.setTimeInMillis(0);
				}
			}
			// 2592000000 ms is 30 days (30 × 86,400,000). Icons stay grey until 30 days after the
			// parsed time; a visit 10 days ago gives grey icons.
			long visitTime = c.getTimeInMillis() + Long.parseLong("2592000000");
			long callBackTime = System.currentTimeMillis();
			if (callBackTime < visitTime) {
				tv_customer_call.setImageResource(R.drawable.phone_grey_icon);
				tv_customer_message
						.setImageResource(R.drawable.weixin_grey_icon);
			} else {
				tv_customer_call.setImageResource(R.drawable.phone_icon);
				tv_customer_message.setImageResource(R.drawable.weixin_icon);
			}
			// Rows without a remark keep the icon set in the layout.
			if (cellModel.getRemark() == null || "".equals(cellModel.getRemark())) {
				
			} else {
				img_remark.setImageResource(R.drawable.edit_grey_icon);
			}

			tv_customer_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							getActivity());
					dialog.setMessage(phoneNum);
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("呼叫",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									// ACTION_CALL dials directly. After starting the call, the row
									// records a visit on the server and posts "CHANGEICON", which
									// reloads page 1.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + phoneNum));
									startActivity(intent);
									updateVisitTime(cellModel.getUser_id(), 
											cellModel.getType());
									EventBus.getDefault().post("CHANGEICON");
								}
							});
					dialog.show();
					MobclickAgent.onEvent(getActivity(), "telphone");
				}
			});
			
			final String name = cellModel.getName();
			final String user_id = cellModel.getUser_id();
			
			tv_customer_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the send screen, records a visit and posts "CHANGEICON" for a reload,
					// the same as the call path.
					gotoSendMessageFragment(name, phoneNum, user_id);
					updateVisitTime(cellModel.getUser_id(), cellModel.getType());
					MobclickAgent.onEvent(getActivity(), "pay_return");
					EventBus.getDefault().post("CHANGEICON");
				}
			});
			
			img_remark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pushFragment(CustomerFragment.this, new SetRemarkFragment(cellModel));
				}
			});

			// The red dot is visible when visittime is empty, or when it parses as yyyy-MM-dd and
			// is at least 2592000 seconds old. If parsing fails, the visibility set in the layout
			// stays.
			final String lastVisitTime = cellModel.getVisittime();
			if (TextUtils.isEmpty(lastVisitTime)) {
				red_dot_imgview.setVisibility(View.VISIBLE);
			} else {
				try {
					Date dateShow = format.parse(lastVisitTime);
					Date dateNow = new Date();
					long intervalTime = (dateNow.getTime() - dateShow.getTime()) / 1000;
					// 距上次回访满30天则显示红点
					if (intervalTime >= 2592000) {
						red_dot_imgview.setVisibility(View.VISIBLE);
					} else {
						red_dot_imgview.setVisibility(View.INVISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			return view1;
		}

		/**
		 * 修改客户回访时间
		 */
		private synchronized void updateVisitTime(String user_id, int type) {
			// The reply is only logged; nothing on screen changes because of it.
			HttpHelper.getInstance().updatePayReturnVisitTime(user_id, type, new MyHttpCallBack() {
				@Override
				public void onJsonRet(JsonObject obj) {
					super.onJsonRet(obj);
					if (obj.get("suc").getAsBoolean()) {
						Log.i("UpdateVisitTime", "true");
					} else {
						Log.i("UpdateVisitTime", "false");
					}
				}
			});
		}
		
		protected void gotoSendMessageFragment(String name, String phone, String user_id) {
			pushFragment(CustomerFragment.this, new SendMessageFragment(name, phone, user_id));
		}
	}

	class watcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change re-reads all stored rows for this login, without ordering.
			DbUtils db = DbUtils.create(getActivity());
			List<CustomerCellModel> list = null;
			try {
				list = db.findAll(Selector.from(CustomerCellModel.class).where(
						"login_userid", "=",
						ResHelper.getInstance(getActivity()).getUserid()));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (list == null) {
				list = new ArrayList<CustomerCellModel>();
			}
			String content = s.toString();
			// Pattern.quote makes the typed text match as literal characters. A row matches when
			// its name followed directly by its mobile contains the text: name "Li" with mobile
			// "138…" matches "Li1". Empty text matches every row.
			Pattern pattern = Pattern.compile(Pattern.quote(content));
			List<CustomerCellModel> search = new ArrayList<CustomerCellModel>();
			for (int i = 0; i < list.size(); i++) {
				CustomerCellModel cellModel = list.get(i);
				Matcher matcher = pattern.matcher(cellModel.getName()
						+ cellModel.getMobile());
				if (matcher.find()) {
					search.add(cellModel);
				}
			}
			pullDataToListView(search);
		}
	}
}
