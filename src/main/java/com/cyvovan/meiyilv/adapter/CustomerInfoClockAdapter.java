/*
 * ListView adapter that shows a customer's reminders from JsonMap records, putting callback_time
 * and clock_content into the same item layout the clock list uses. Views are looked up on every
 * bind, and a null list gives a count of 0.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

import java.util.List;

import aym.util.json.JsonMap;

/**
 * 客户的闹钟提醒（app_custom/customAlarmDetail）：提醒时间和内容
 */
public class CustomerInfoClockAdapter extends BaseAdapter {

	private final Context context;
	private final List<JsonMap<String, Object>> mListData;

	public CustomerInfoClockAdapter(Context context, List<JsonMap<String, Object>> mListData) {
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
			convertView = View.inflate(context, R.layout.item_client_clock, null);
		}
		((TextView) convertView.findViewById(R.id.tv_time)).setText(mListData.get(position).getStringNoNull("callback_time"));
		((TextView) convertView.findViewById(R.id.tv_memo)).setText(mListData.get(position).getStringNoNull("clock_content"));
		return convertView;
	}
}
