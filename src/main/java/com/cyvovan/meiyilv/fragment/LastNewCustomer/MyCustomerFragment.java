/*
 * Shows the logged-in user's customer list, which can be sorted four ways, and each sort has its
 * own POST endpoint. Tapping a header row makes that sort the only active one through flag1 to
 * flag4 and flips its direction through tag1 to tag4. It then resets that sort's page to 1,
 * empties the accumulated list and sends the matching request. Each successful response appends
 * its page to newListData and rebuilds the adapter over the whole list. Pull-down reloads page 1
 * of the active sort, pull-up requests its next page, and tapping an item opens a customer detail
 * screen.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.info.CustomerSearchActivity;
import com.cyvovan.meiyilv.fragment.NewCustomer.CustomerInfoActivity;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for both pull directions of the PullToRefreshView; setNavigationBar registers it for
 * both.
 */
public class MyCustomerFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private RelativeLayout rl_come_time;
	private TextView tv_come_time;
	private ImageView tv_come_time2;

	private RelativeLayout rl_come_often;
	private TextView tv_come_often;
	private ImageView tv_come_often2;

	private RelativeLayout rl_single_day;
	private TextView tv_single_day;
	private ImageView tv_single_day2;

	private RelativeLayout rl_total_money;
	private TextView tv_total_money;
	private ImageView tv_total_money2;

	/**
	 * After any header tap exactly one of flag1 to flag4 is true, and it marks the sort that the
	 * refresh handlers reload or page. flag1 starts true because onCreateView first loads the time
	 * sort.
	 */
	private boolean flag1 = true;
	private boolean flag2 ;
	private boolean flag3 ;
	private boolean flag4 ;

	/**
	 * Each tag holds the direction the next tap on its header will pick, and it flips on every
	 * tap. Example: tag1 starts true while the first load uses "up", so the first tap on the time
	 * header switches to "down".
	 */
	private boolean tag1 = true;
	private boolean tag2 = true;
	private boolean tag3 = true;
	private boolean tag4 = true;
	/**
	 * Read from preferences in initData and sent as hid with every request; it is an empty string
	 * when no uid is stored.
	 */
	private String mUserId;
	private ListView mListView;
	private TextView Commossion_noData_TextView;
	private PullToRefreshView mRefreshView;
	private CustomerAdapter mAdapter;
	private RelativeLayout progress_bar;
	/**
	 * One client serves all four requests.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * mListData holds only the latest response page, while newListData accumulates pages for the
	 * active sort and is what the adapter and item clicks read.
	 */
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	private List<JsonMap<String, Object>> newListData = new ArrayList<JsonMap<String, Object>>();
	private LinearLayout ll_input;

	/**
	 * Directions are sent as the type parameter; only time_type has a value before its header is
	 * tapped, because the click handlers set the other three.
	 */
	private String time_type = "up";
	private String often_type;
	private String day_type;
	private String sum_type;

	/**
	 * One-based page counters, one per sort; header taps and pull-down reset them to 1, and
	 * pull-up increments only the active one.
	 */
	private int time_page = 1;
	private int often_page = 1;
	private int day_page = 1;
	private int sum_page = 1;

	private ImageView leftbaritem;
	private ImageView iv_help;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mycustomer, null);
		rl_come_time = (RelativeLayout) view.findViewById(R.id.rl_come_time);
		tv_come_time = (TextView) view.findViewById(R.id.tv_come_time);
		tv_come_time2 = (ImageView) view.findViewById(R.id.tv_come_time2);

		rl_come_often = (RelativeLayout) view.findViewById(R.id.rl_come_often);
		tv_come_often = (TextView) view.findViewById(R.id.tv_come_often);
		tv_come_often2 = (ImageView) view.findViewById(R.id.tv_come_often2);

		rl_single_day = (RelativeLayout) view.findViewById(R.id.rl_single_day);
		tv_single_day = (TextView) view.findViewById(R.id.tv_single_day);
		tv_single_day2 = (ImageView) view.findViewById(R.id.tv_single_day2);

		rl_total_money = (RelativeLayout) view
				.findViewById(R.id.rl_total_money);
		tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
		tv_total_money2 = (ImageView) view.findViewById(R.id.tv_total_money2);

		ll_input = (LinearLayout) view.findViewById(R.id.ll_input);

		mListView = (ListView) view.findViewById(R.id.pull_to_refresh_listview);
		mRefreshView = (PullToRefreshView) view
				.findViewById(R.id.Commossion_pullToRefreshView);
		Commossion_noData_TextView = (TextView) view
				.findViewById(R.id.Commossion_noData_TextView);
		progress_bar = (RelativeLayout) view.findViewById(R.id.progress_bar);
		leftbaritem = (ImageView) view.findViewById(R.id.leftbaritem);
		iv_help = (ImageView) view.findViewById(R.id.iv_help);
		// Order matters here: the listeners need the views looked up above, and initData must fill
		// mUserId before timeData sends it.
		setNavigationBar();
		initData();
		init();
		initClick();
		// The first load is page 1 of the time sort in the "up" direction, which matches the
		// starting values of flag1 and tag1.
		newListData.clear();
		timeData();
		return view;

	}

	private void initClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CustomerInfoActivity.class);
				// 列表显示的是累计的数据，按位置从中取顾客
				if (newListData != null && newListData.size() > position) {
					intent.putExtra("userId", newListData.get(position)
							.getStringNoNull("user_id"));
				}
				// The detail screen opens even when position is past the list, just without a
				// userId extra.
				startActivity(intent);
			}
		});
	}

	/**
	 * Connects each of the four header rows to its sort handler.
	 */
	private void init() {

		rl_come_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeClick();
			}

		});
		rl_come_often.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oftenClick();
			}
		});
		rl_single_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dayClick();
			}
		});
		rl_total_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				totalClick();
			}
		});

	}

	/**
	 * Selects the time sort: it sets only its own flag, highlights its label, greys the other
	 * three labels and resets their arrow icons, then toggles the direction and reloads page 1.
	 * The list is emptied before the request so that the response replaces the old results instead
	 * of extending them.
	 */
	private void timeClick() {
		flag1 = true;
		flag2 = false;
		flag3 = false;
		flag4 = false;
		tv_come_time.setTextColor(Color.parseColor("#e04b49"));
		tv_come_often.setTextColor(Color.parseColor("#a2a4a7"));
		tv_single_day.setTextColor(Color.parseColor("#a2a4a7"));
		tv_total_money.setTextColor(Color.parseColor("#a2a4a7"));
		tv_come_often2.setImageResource(R.drawable.service_no_selected);
		tv_single_day2.setImageResource(R.drawable.service_no_selected);
		tv_total_money2.setImageResource(R.drawable.service_no_selected);
		time_page = 1;
		// Either callback of the request hides the spinner again.
		progress_bar.setVisibility(View.VISIBLE);
		if (tag1) {
			tag1 = false;
			tv_come_time2.setImageResource(R.drawable.service_customer_turn_down);
			time_type = "down";
			newListData.clear();
			timeData();
		} else {
			tag1 = true;
			tv_come_time2.setImageResource(R.drawable.service_customer_turn_up);
			time_type = "up";
			newListData.clear();
			timeData();
		}
	}

	/**
	 * Same pattern as timeClick for the often sort; on the first tap tag2 is true, so the request
	 * is sent with "down".
	 */
	private void oftenClick() {
		flag1 = false;
		flag2 = true;
		flag3 = false;
		flag4 = false;
		tv_come_time.setTextColor(Color.parseColor("#a2a4a7"));
		tv_come_often.setTextColor(Color.parseColor("#e04b49"));
		tv_single_day.setTextColor(Color.parseColor("#a2a4a7"));
		tv_total_money.setTextColor(Color.parseColor("#a2a4a7"));
		tv_come_time2.setImageResource(R.drawable.service_no_selected);
		tv_single_day2.setImageResource(R.drawable.service_no_selected);
		tv_total_money2.setImageResource(R.drawable.service_no_selected);
		often_page = 1;
		progress_bar.setVisibility(View.VISIBLE);
		if (tag2) {
			tag2 = false;
			tv_come_often2
					.setImageResource(R.drawable.service_customer_turn_up);
			often_type = "down";
			newListData.clear();
			oftenData();
		} else {
			tag2 = true;
			tv_come_often2
					.setImageResource(R.drawable.service_customer_turn_down);
			often_type = "up";
			newListData.clear();
			oftenData();
		}
	}

	/**
	 * Same pattern for the day sort, except that the first tap sends "up" and the second sends
	 * "down".
	 */
	private void dayClick() {
		flag1 = false;
		flag2 = false;
		flag3 = true;
		flag4 = false;
		tv_come_time.setTextColor(Color.parseColor("#a2a4a7"));
		tv_come_often.setTextColor(Color.parseColor("#a2a4a7"));
		tv_single_day.setTextColor(Color.parseColor("#e04b49"));
		tv_total_money.setTextColor(Color.parseColor("#a2a4a7"));
		tv_come_time2.setImageResource(R.drawable.service_no_selected);
		tv_come_often2.setImageResource(R.drawable.service_no_selected);
		tv_total_money2.setImageResource(R.drawable.service_no_selected);
		progress_bar.setVisibility(View.VISIBLE);
		day_page = 1;
		if (tag3) {
			tag3 = false;
			tv_single_day2
					.setImageResource(R.drawable.service_customer_turn_down);
			day_type = "up";
			newListData.clear();
			dayData();
		} else {
			tag3 = true;
			tv_single_day2
					.setImageResource(R.drawable.service_customer_turn_up);
			day_type = "down";
			newListData.clear();
			dayData();
		}
	}

	/**
	 * Same pattern for the sum sort: the first tap sends "up", and later taps alternate.
	 */
	private void totalClick() {
		flag1 = false;
		flag2 = false;
		flag3 = false;
		flag4 = true;
		tv_come_time.setTextColor(Color.parseColor("#a2a4a7"));
		tv_come_often.setTextColor(Color.parseColor("#a2a4a7"));
		tv_single_day.setTextColor(Color.parseColor("#a2a4a7"));
		tv_total_money.setTextColor(Color.parseColor("#e04b49"));
		tv_come_time2.setImageResource(R.drawable.service_no_selected);
		tv_come_often2.setImageResource(R.drawable.service_no_selected);
		tv_single_day2.setImageResource(R.drawable.service_no_selected);
		sum_page = 1;
		progress_bar.setVisibility(View.VISIBLE);
		if (tag4) {
			tag4 = false;
			tv_total_money2
					.setImageResource(R.drawable.service_customer_turn_down);
			sum_type = "up";
			newListData.clear();
			sumData();
		} else {
			tag4 = true;
			tv_total_money2
					.setImageResource(R.drawable.service_customer_turn_up);
			sum_type = "down";
			newListData.clear();
			sumData();
		}
	}

	/**
	 * Loads the user id from the "login" preferences and makes the search bar open the customer
	 * search screen.
	 */
	public void initData() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"login", Activity.MODE_PRIVATE);
		mUserId = sharedPreferences.getString("uid", "");
		ll_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CustomerSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Registers this fragment for both refresh callbacks, makes the left bar icon finish the host
	 * activity and makes the help icon open the help screen. It must run after mRefreshView has
	 * been looked up.
	 */
	public void setNavigationBar() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);

		leftbaritem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				getActivity().finish();
			}
		});
		iv_help.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LastNewCustomerHelpeActivity.class);
				startActivity(intent);
			}
		});
	}

	// 按到店时间排序的顾客列表请求
	private void timeData() {
		String url = "http://www.salon-service.example/index.php?controller=app_callback&action=customer_list";
		// hid identifies the user, page is this sort's one-based counter and type is the
		// direction.
		RequestParams params = new RequestParams();
		params.put("hid", mUserId);
		params.put("page", time_page);
		params.put("type", time_type);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A failed request only hides the spinner and shows a toast; the list stays as it
				// is and the page counter is not rolled back.
				progress_bar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String str = new String(responseBody);
				Log.d("LUO", str);
				progress_bar.setVisibility(View.GONE);
				// The items sit under data.data, and the total page count is data.pages.
				mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(
						str, "data", "data");
				JsonMap<String, Object> pageMap = JsonParseHelper
						.getJsonMap_JsonMap(str, "data");
				// pages must be a numeric string; any other value makes the cast or parseInt throw
				// inside this callback.
				String pagesStr = (String) pageMap.get("pages");
				int page = Integer.parseInt(pagesStr);
				// Zero pages means no customers for this sort, so the empty-state text is shown
				// and nothing is added.
				if (page == 0) {
					Commossion_noData_TextView.setVisibility(View.VISIBLE);
				} else {
					// A page within range is appended and the adapter is rebuilt over the whole
					// accumulated list in mode 1. Example: if pages is 3 and time_page was pulled
					// up to 4, the toast appears and the list is unchanged, and time_page stays at
					// 4 until a tap or pull-down resets it.
					if (time_page <= page) {
						newListData.addAll(mListData);
						mAdapter = new CustomerAdapter(getActivity(), newListData,1);
						mListView.setAdapter(mAdapter);
					} else {
						Toast.makeText(getActivity(), "暂时就这么多了哦",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Resizes the ListView to fit its rows after every successful response, including
				// empty and out-of-range ones.
				HelperTools.setListViewHeightBasedOnChildren2(mListView);
			}
		});
	}

	// 平均消费次数网络请求
	private void oftenData() {
		// Uses the same parameters, paging check and append logic as timeData against the often
		// endpoint, with adapter mode 2.
		String url = "http://www.salon-service.example/index.php?controller=app_callback&action=customer_average";
		RequestParams params = new RequestParams();
		params.put("hid", mUserId);
		params.put("page", often_page);
		params.put("type", often_type);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progress_bar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				Log.d("LUO", str);
				progress_bar.setVisibility(View.GONE);
				mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(
						str, "data", "data");
				JsonMap<String, Object> pageMap = JsonParseHelper
						.getJsonMap_JsonMap(str, "data");
				String pagesStr = (String) pageMap.get("pages");
				int page = Integer.parseInt(pagesStr);
				if (page == 0) {
					Commossion_noData_TextView.setVisibility(View.VISIBLE);
				} else {
					if (often_page <= page) {
						newListData.addAll(mListData);
						mAdapter = new CustomerAdapter(getActivity(), newListData,2);
						mListView.setAdapter(mAdapter);
					} else {
						Toast.makeText(getActivity(), "暂时就这么多了哦",
								Toast.LENGTH_SHORT).show();
					}
				}
				HelperTools.setListViewHeightBasedOnChildren2(mListView);
			}
		});
	}

	// 平均单价网络请求
	private void dayData() {
		// Follows the timeData flow, and this request also carries tab_type 3; adapter mode 3.
		String url = "http://www.salon-service.example/index.php?controller=app_callback&action=daily_average";
		RequestParams params = new RequestParams();
		params.put("hid", mUserId);
		params.put("page", day_page);
		params.put("type", day_type);
		params.put("tab_type", 3);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progress_bar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				Log.d("LUO", str);
				progress_bar.setVisibility(View.GONE);
				mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(
						str, "data", "data");
				JsonMap<String, Object> pageMap = JsonParseHelper
						.getJsonMap_JsonMap(str, "data");
				String pagesStr = (String) pageMap.get("pages");
				int page = Integer.parseInt(pagesStr);
				if (page == 0) {
					Commossion_noData_TextView.setVisibility(View.VISIBLE);
				} else {
					if (day_page <= page) {
						newListData.addAll(mListData);
						mAdapter = new CustomerAdapter(getActivity(), newListData,3);
						mListView.setAdapter(mAdapter);
					} else {
						Toast.makeText(getActivity(), "暂时就这么多了哦",
								Toast.LENGTH_SHORT).show();
					}
				}
				HelperTools.setListViewHeightBasedOnChildren2(mListView);
			}
		});
	}

	// 我的总消费网络请求
	private void sumData() {
		// Follows the timeData flow, and this request also carries tab_type 4; adapter mode 4.
		String url = "http://www.salon-service.example/index.php?controller=app_callback&action=customer_total_price";
		RequestParams params = new RequestParams();
		params.put("hid", mUserId);
		params.put("page", sum_page);
		params.put("type", sum_type);
		params.put("tab_type", 4);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progress_bar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				Log.d("LUO", str);
				progress_bar.setVisibility(View.GONE);
				mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(
						str, "data", "data");
				JsonMap<String, Object> pageMap = JsonParseHelper
						.getJsonMap_JsonMap(str, "data");
				String pagesStr = (String) pageMap.get("pages");
				int page = Integer.parseInt(pagesStr);
				if (page == 0) {
					Commossion_noData_TextView.setVisibility(View.VISIBLE);
				} else {
					if (sum_page <= page) {
						newListData.addAll(mListData);
						mAdapter = new CustomerAdapter(getActivity(), newListData,4);
						mListView.setAdapter(mAdapter);
					} else {
						Toast.makeText(getActivity(), "暂时就这么多了哦",
								Toast.LENGTH_SHORT).show();
					}
				}
				HelperTools.setListViewHeightBasedOnChildren2(mListView);
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay, empties the list, resets all four page counters and reloads
		// page 1 of whichever sort flag is set.
		mRefreshView.postDelayed(new Runnable() {
			public void run() {
				newListData.clear();
				// 重新加载当前排序的第一页
				time_page = often_page = day_page = sum_page = 1;
				if (flag1) {
					timeData();
				}
				if (flag2) {
					oftenData();
				}
				if (flag3) {
					dayData();
				}
				if (flag4) {
					sumData();
				}
				// Runs as soon as the request is queued, before its asynchronous response arrives.
				mRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay, increments only the active sort's page and requests it;
		// newListData is not cleared, so the response appends to it. Example: on the time sort at
		// page 2, a pull-up requests page 3.
		mRefreshView.postDelayed(new Runnable() {
			public void run() {
				if (flag1) {
					time_page++;
					timeData();
				} 
				if (flag2) {
					often_page++;
					oftenData();
				} 
				if (flag3) {
					day_page++;
					dayData();
				} 
				if (flag4) {
					sum_page++;
					sumData();
				} 
				// Like the header case, this signals completion before the requested page has come
				// back.
				mRefreshView.onFooterRefreshComplete();

			}
		}, 1000);
	}
}
