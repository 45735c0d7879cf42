/*
 * Customer list adapter for recommended offline customers. It uses the same row layout and
 * ServiceCustomerAdapter.bind, and differs only in the last column.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvovan.meiyilv.R;

import java.util.List;

import aym.util.json.JsonMap;

/**
 * 线下（推荐）客户列表（app_new_client/recommend_list）：头像、名字、等级、来店时间
 */
public class OffLineCustomerAdapter extends BaseAdapter {

	private final Activity context;
	private final List<JsonMap<String, Object>> mListData;

	public OffLineCustomerAdapter(Activity context, List<JsonMap<String, Object>> mListData) {
		this.context = context;
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_customer_listview, null);
		}
		// time_distance is used as a day count. For example, "3" shows as "3天前" under the title
		// 来店时间.
		ServiceCustomerAdapter.bind(convertView, mListData.get(position), "来店时间",
				mListData.get(position).getStringNoNull("time_distance") + "天前");
		return convertView;
	}
}
