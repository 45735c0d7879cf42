/*
 * Shows the users who liked an item in a grid, built from a JSON array passed under the "info"
 * argument. Tapping a cell opens ShowZoneFragment for that user.
 */
package com.cyvovan.meiyilv.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.LikeListAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.fragment.mine.ShowZoneFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已赞用户展示页面
 */
public class LikeListFragment extends SubFragment {
	//界面GridView用于展示
	@ViewInject(R.id.likeListGridView)
	private GridView mGridView;
	//适配器
	private LikeListAdapter mAdapter;
	//数据源
	private List<JsonMap<String,Object>> mGetDataZanList = new ArrayList<JsonMap<String,Object>>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		title = "已赞用户";
		View v = inflater.inflate(R.layout.fragment_like_list,null);
		return v;
	}
	
	protected void initData() {
		super.initData();
		
		// Needs arguments containing "info". Its string form is parsed into a list of maps that
		// replaces the initial empty list. The adapter and the click handler both read this list,
		// so positions match.
		mGetDataZanList = JsonParseHelper.getList_JsonMap(getArguments().get("info").toString());
		
		//为Grideview初始化数据
		mAdapter = new LikeListAdapter(getActivity(), mGetDataZanList);
		mGridView.setAdapter(mAdapter);
		
		//Item点击的监听和事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 跳转到该用户的展示页面
				ShowZoneFragment fragment = new ShowZoneFragment();
				Bundle bundle = new Bundle();
				// user_id is read with getStringNoNull and passed on under the key "USER_ID".
				String user_id = mGetDataZanList.get(position).getStringNoNull("user_id");
				bundle.putString("USER_ID", user_id);
				fragment.setArguments(bundle);
				pushFragment(LikeListFragment.this, fragment);
			}
		});
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		// The tab bar is hidden and the top bar is shown while this page is open.
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

}
