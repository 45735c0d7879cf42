/*
 * Shows a list of JSON map records, one row per map with four text fields, and is filled through
 * setData. Each row's view is inflated once and its text views are cached in a ViewHolder kept as
 * the view's tag, so recycled views are only rebound. Labels in the holder do not match the data
 * shown: the row shows the keys "project_info", "sales_code", "mobile" and "sales_time" in that
 * order.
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

public class SubmitFragmentAdapter extends BaseAdapter {
	/**
	 * Replaces the whole list and calls notifyDataSetChanged so the attached list redraws; passing
	 * null shows an empty list.
	 */
	public void setData(List<JsonMap<String, Object>> listData) {
		mConfirmDataList = listData;
		notifyDataSetChanged();
	}

	private List<JsonMap<String, Object>> mConfirmDataList;

	@Override
	public int getCount() {
		// Until setData is called the list is null, and this returns 0 so no rows are requested.
		return mConfirmDataList == null ? 0 : mConfirmDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mConfirmDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater mInflater;

	public SubmitFragmentAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_submit_fragment_listview, null);
			holder = new ViewHolder();
			holder.mOrderId = (TextView) convertView
					.findViewById(R.id.item_confirm_data_orderId);
			holder.mOrderName = (TextView) convertView
					.findViewById(R.id.item_confirm_data_orderName);
			holder.mOrderPrice = (TextView) convertView
					.findViewById(R.id.item_confirm_data_orderPrice);
			holder.mOrderTime = (TextView) convertView
					.findViewById(R.id.item_confirm_data_orderTime);

			// The holder is kept on the view so a recycled row can reuse the looked-up text views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text view named for an order id shows the "project_info" value, and the ones below
		// show "sales_code", "mobile" and "sales_time".
		holder.mOrderId.setText(mConfirmDataList.get(position)
				.getStringNoNull("project_info"));
		holder.mOrderName.setText(mConfirmDataList.get(position)
				.getStringNoNull("sales_code"));
		holder.mOrderPrice.setText(mConfirmDataList.get(position)
				.getStringNoNull("mobile"));
		holder.mOrderTime.setText(mConfirmDataList.get(position)
				.getStringNoNull("sales_time"));
		return convertView;
	}

	public class ViewHolder {
		public TextView mOrderId;
		public TextView mOrderName;
		public TextView mOrderNameInfo;
		public TextView mOrderPrice;
		public TextView mOrderTime;

	}
}
