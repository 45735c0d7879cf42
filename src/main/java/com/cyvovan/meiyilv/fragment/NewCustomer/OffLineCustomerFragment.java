/*
 * Lists offline customers in pages, sorted by amount or by registration time, with pull-to-refresh
 * and load-more. getData_getCodeInfoDate requests page `page` with order `sort`. It appends the
 * returned rows to newListData, reads the total page count and rebinds the list. Every reset path
 * sets page back to 1 and clears newListData before requesting, so rows from different sort orders
 * or refreshes never mix. onResume runs after onViewCreated, so mUserId and mRefreshView are set
 * before the first request.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.OffLineCustomerAdapter;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.CustomerLineBean;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OffLineCustomerFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	
	private OffLineCustomerAdapter mAdapter;
	private UserModel userM;
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	
	private ListView mListView;

	
	private String mUserId;
	
	@ViewInject(R.id.Commossion_pullToRefreshView)
	private PullToRefreshView mRefreshView; 

	/**
	 * One-based page index sent to the server.
	 */
	private int page = 1;
	private boolean mLoadMoreDataFlag = true;
	/**
	 * Sent as-is; the handlers set time_up, time_down, price_up or price_down.
	 */
	private String sort = "time_up";
	
	/**
	 * Toggle state for the amount header (tag1) and the time header (tag2); each click flips it
	 * and picks the opposite order.
	 */
	private boolean tag1 = true,tag2 = true;
	private TextView count_spinner,time_spinner;
	/**
	 * Page count parsed from each response; load-more stops once page reaches it.
	 */
	private int totalPages;
	
	private CustomerLineBean customerLineBean = new CustomerLineBean();
	/**
	 * Rows from every page loaded since the last reset; backs the adapter and item clicks.
	 */
	private List<JsonMap<String, Object>> newListData = new ArrayList<JsonMap<String, Object>>();
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the first page with the current sort.
		page = 1;
		newListData.clear();
		getData_getCodeInfoDate();
		mRefreshView.onHeaderRefreshComplete();		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_customer, container, false);
		mRefreshView = (PullToRefreshView)view.findViewById(R.id.Commossion_pullToRefreshView);
		count_spinner = (TextView)view.findViewById(R.id.count_spinner);
		time_spinner = (TextView)view.findViewById(R.id.time_spinner);
		count_spinner.setText("累计消费金额");
		time_spinner.setText("注册日期");
		// Registers the refresh listeners, so it must run after mRefreshView is assigned above.
		setNavigationBar();
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}
	
	
	public void setNavigationBar() {

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}
	protected void initData() {
		
		DbUtils db = DbUtils.create(getActivity());
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(
					getActivity()).getUserid());
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		// Empty string when no login is stored; passed as the user id of the request.
		mUserId = getActivity().getSharedPreferences("login", 0).getString("uid", "");
	}
	
	private void initView(View v){
		
		mListView = (ListView)v.findViewById(R.id.pull_to_refresh_listview);
		RelativeLayout rl_total_consumption = (RelativeLayout)v.findViewById(R.id.rl_total_consumption);
		final ImageView count_spinner2 = (ImageView)v.findViewById(R.id.count_spinner2);
		RelativeLayout time_rl = (RelativeLayout)v.findViewById(R.id.time_rl);
		final ImageView time_spinner2 = (ImageView)v.findViewById(R.id.time_spinner2);
		count_spinner2.setImageResource(R.drawable.service_no_selected);
		
		
		rl_total_consumption.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				time_spinner2.setImageResource(R.drawable.service_no_selected);
				// Starts true, so the first click requests price_down and the second price_up.
				// Each click also greys the time header's icon.
				if(tag1){
					tag1 = false;
					count_spinner2.setImageResource(R.drawable.service_customer_turn_up);
					sort = "price_down";
					page = 1;
					newListData.clear();
					getData_getCodeInfoDate();
				}else{
					tag1 = true;
					count_spinner2.setImageResource(R.drawable.service_customer_turn_down);
					sort = "price_up";
					page = 1;
					newListData.clear();
					getData_getCodeInfoDate();
				}
			}
		});
		
		time_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count_spinner2.setImageResource(R.drawable.service_no_selected);
				// The default sort is already time_up, so the first click here re-requests the
				// current order; the next click switches to time_down.
				if(tag2){
					tag2 = false;
					time_spinner2.setImageResource(R.drawable.service_customer_turn_down);
					sort = "time_up";
					page = 1;
					newListData.clear();
					getData_getCodeInfoDate();
				}else{
					tag2 = true;
					time_spinner2.setImageResource(R.drawable.service_customer_turn_up);
					sort = "time_down";
					page = 1;
					newListData.clear();
					getData_getCodeInfoDate();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity().getApplicationContext(),CustomerInfoActivity.class);
				// position indexes newListData, which holds every loaded page in the order shown.
				intent.putExtra("userId", newListData.get(position).getStringNoNull("id"));
				startActivity(intent);
			}
		});
	
	}
	
	private void getData_getCodeInfoDate(){
		// The page number is sent as a string.
		HttpHelper.getInstance().mOffLineCustomerInfoData(mUserId,""+page,sort
				, new MyHttpCallBack(){
			
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				String ss = obj.toString();
				Log.d("LUO", mUserId);
				// mListData holds only this page; the rows are then appended to newListData.
				mListData = JsonParseHelper.getJsonMap_List_JsonMap(ss,"data");
				Gson gson = new Gson();
				
				customerLineBean = gson.fromJson(ss, CustomerLineBean.class);
				String pagess = customerLineBean.getPages();
				// Throws NumberFormatException if pages is not a number, which ends the handler
				// before any rows are appended.
				totalPages = Integer.parseInt(pagess);
				newListData.addAll(mListData);
				// A new adapter is built over the whole accumulated list on each response.
				mAdapter = new OffLineCustomerAdapter(getActivity(), newListData);
				HelperTools.setListViewHeightBasedOnChildren(mListView);
				mListView.setAdapter(mAdapter);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The callback can arrive after the fragment is detached, when getActivity()
				// returns null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络请求失败", 0).show();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
		});
	}
	
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs after one second. The header is marked complete as soon as the request is sent, not
		// when it returns.
		mRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				newListData.clear();
				getData_getCodeInfoDate();
				mRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (mLoadMoreDataFlag) {

			mRefreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					// With totalPages 3, pulls move page from 1 to 2 and then to 3; a pull on page
					// 3 only shows the toast.
					if(page  < totalPages ){
						page++;
						getData_getCodeInfoDate();
						mRefreshView.onFooterRefreshComplete();
					}else{
						Toast.makeText(getActivity(),
								"暂时就这么多了哦", 0).show();
						mRefreshView.onFooterRefreshComplete();
					}
				}
			}, 1000);
		} else {
			mRefreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getActivity(),
							"暂时就这么多了哦", 0).show();
					mRefreshView.onFooterRefreshComplete();
				}
			}, 1000);

		}
	}
}
