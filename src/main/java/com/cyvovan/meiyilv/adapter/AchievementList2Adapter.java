/*
 * Fills a list view from JSON-map rows using the item_achievement_list2 layout, inflating a row
 * only when none is offered for reuse and caching its three text views in a ViewHolder held as the
 * view's tag. Each row shows nick_name, then project_name and achievement joined by an underscore,
 * then reg_time.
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

public class AchievementList2Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept by reference as passed to the constructor; getCount treats a null list as empty.
	 */
	private List<JsonMap<String, Object>> mConfirmDataList;
	
	private Context context;

	public AchievementList2Adapter(Context context, List<JsonMap<String, Object>> List) {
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
		// Position doubles as id, so ids are not stable across data changes.
		return position;
	}

	public class ViewHolder {
		public TextView mName;
		public TextView mProduct;
		public TextView mTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_achievement_list2, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.item_achievement_list2_name);
			holder.mProduct = (TextView) convertView.findViewById(R.id.item_achievement_list2_product);
			holder.mTime = (TextView) convertView.findViewById(R.id.item_achievement_list2_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        holder.mName.setText(mConfirmDataList.get(position).getStringNoNull("nick_name"));
		// For example project_name "A" and achievement "B" are shown as "A_B".
		holder.mProduct.setText(mConfirmDataList.get(position).getStringNoNull("project_name") + "_" + mConfirmDataList.get(position).getStringNoNull("achievement"));
		holder.mTime.setText(mConfirmDataList.get(position).getStringNoNull("reg_time"));
		
		return convertView;
	}
}
