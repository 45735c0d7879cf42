/*
 * Backs a list view with JSON-map rows, showing each row's nick_name and reg_time in an
 * item_achievement_test row. getView inflates a row only when no recycled view is offered, caches
 * its two text views in a ViewHolder kept as the view's tag, and on later calls reads them back
 * from that tag.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;

import java.util.List;

public class AchievementAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference as passed in, so later changes by the caller show after
	 * notifyDataSetChanged; a null list yields zero rows.
	 */
	private List<JsonMap<String, Object>> mConfirmDataList;
	
	private Context context;

	public AchievementAdapter(Context context, List<JsonMap<String, Object>> List) {
		this.context = context;
		mConfirmDataList = List;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mConfirmDataList == null ? 0 : mConfirmDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mConfirmDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a row when the list is reordered.
		return position;
	}

	public class ViewHolder {
		public TextView mName;
		public TextView mTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse; a reused row already carries its
		// holder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_achievement_test, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.item_achievement_name);
			holder.mTime = (TextView) convertView.findViewById(R.id.item_achievement_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		mConfirmDataList.get(position).getStringNoNull("nick_name");
		mConfirmDataList.get(position).getStringNoNull("reg_time");
		
		holder.mName.setText(mConfirmDataList.get(position).getStringNoNull("nick_name").toString());
		holder.mTime.setText(mConfirmDataList.get(position).getStringNoNull("reg_time").toString());

		return convertView;
	}
}
