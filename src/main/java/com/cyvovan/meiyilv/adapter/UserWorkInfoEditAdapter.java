/*
 * Lists JSON map records of work history, one row per map showing its "time" and "experience"
 * values. Each row is inflated once and its views are kept in a ViewHolder stored as the view's
 * tag, so recycled views are only rebound with the current map's text.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;

import java.util.ArrayList;
import java.util.List;

public class UserWorkInfoEditAdapter extends BaseAdapter {

	private String[] ss;
	private List<String> sss = new ArrayList<String>();
	/**
	 * Starts as an empty list, but the constructor replaces it with the list it is given.
	 */
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();

	@Override
	public int getCount() {

		// A null list passed to the constructor gives zero rows instead of failing.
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

	private LayoutInflater mInflater;

	public UserWorkInfoEditAdapter(Context context,
			List<JsonMap<String, Object>> mListData1) {

		// The given list is used as it is, so later changes to it show only after
		// notifyDataSetChanged is called.
		this.context = context;
		this.mListData = mListData1;
		this.mInflater = LayoutInflater.from(context);
	}

	Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_userworkinfo_edit_list, null);
			holder = new ViewHolder();
			holder.mOrderTime = (TextView) convertView
					.findViewById(R.id.item_user_work_info_text_time);
			holder.mOrderInfo = (TextView) convertView
					.findViewById(R.id.item_user_work_info_text);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.item_user_work_info_image);

			// The holder rides on the view so a recycled row can reuse the looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the two text views are bound; the row shows the "time" and "experience" strings for
		// this position.
		holder.mOrderTime.setText(mListData.get(position).getStringNoNull(
				"time"));
		holder.mOrderInfo.setText(mListData.get(position).getStringNoNull(
				"experience"));
		return convertView;
	}

	public class ViewHolder {
		public TextView mOrderTime;
		public TextView mOrderInfo;
		ImageView mImage;

	}

	private void deleteData(int i) {
		sss.remove(i);

		notifyDataSetChanged();
	}
}
