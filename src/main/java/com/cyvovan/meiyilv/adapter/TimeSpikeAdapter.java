/*
 * Shows timed sale items from a list of JSON maps, one row per map with a name, price, count,
 * start and end times, a status tag and a round progress ring. Each row is inflated once and its
 * views are cached in a ViewHolder kept as the view's tag, so recycled rows are only rebound. The
 * "type" value chooses the status text and the "radio" value sets the progress ring.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.widget.RoundProgressBar;

import java.util.List;

public class TimeSpikeAdapter extends BaseAdapter {
	private List<JsonMap<String, Object>> mConfirmDataList;

	@Override
	public int getCount() {
		// A null list gives zero rows rather than failing.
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

	public TimeSpikeAdapter(Context context,
			List<JsonMap<String, Object>> mConfirmDataList) {
		this.context = context;
		this.mConfirmDataList = mConfirmDataList;
		this.mInflater = LayoutInflater.from(context);
	}

	Context context;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_time_spike_listview, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.name);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mCount = (TextView) convertView.findViewById(R.id.count);
			holder.mStartTime = (TextView) convertView
					.findViewById(R.id.textViewStart);
			holder.mEndTime = (TextView) convertView
					.findViewById(R.id.textViewEnd);
			holder.mTagText = (TextView) convertView.findViewById(R.id.tag);
			holder.mProgress = (RoundProgressBar) convertView
					.findViewById(R.id.item_progressBar);
			holder.mTagImageView = (TextView) convertView.findViewById(R.id.TagImageView);
			// Keeping the holder on the view lets later calls for a recycled row skip the view
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mName.setText(mConfirmDataList.get(position).getStringNoNull(
				"name"));
		holder.mPrice.setText(mConfirmDataList.get(position).getStringNoNull(
				"cut_price"));
		holder.mCount.setText(mConfirmDataList.get(position).getStringNoNull(
				"cut_num"));
		// Start and end values are shown after fixed text labels, so the raw time strings are
		// shown unformatted.
		holder.mStartTime.setText("开始：" + mConfirmDataList.get(position).getStringNoNull(
				"start_time"));
		holder.mEndTime.setText("结束：" + mConfirmDataList.get(position).getStringNoNull(
				"end_time"));
		// A "type" of "1" shows a fixed status text; any other value shows a text built from
		// "sales_num", e.g. a value of 12 puts 12 between the fixed prefix and suffix.
		if(mConfirmDataList.get(position).getStringNoNull(
				"type").equals("1")){
			holder.mTagText.setText("已抢完");
		}else{
			holder.mTagText.setText("已抢购" + mConfirmDataList.get(position).getStringNoNull(
					"sales_num") + "单");
		}
		holder.mTagImageView.setText(mConfirmDataList.get(position).getStringNoNull(
				"tag"));
		// "radio" must hold a whole-number string, since Integer.parseInt throws on anything else,
		// such as "45.5".
		holder.mProgress.setProgress(Integer.parseInt(mConfirmDataList.get(position).getStringNoNull(
				"radio")));
		// These ring settings are applied on every bind, so each row shows a grey ring with a
		// darker grey progress arc and no percentage text.
		holder.mProgress.setTextIsDisplayable(false);
		holder.mProgress.setCricleColor(Color.rgb(229, 229, 229));
		holder.mProgress.setCricleProgressColor(Color.rgb(203, 203, 203));
		return convertView;
	}

	public class ViewHolder {
		public TextView mName;
		public TextView mPrice;
		public TextView mCount;
		public TextView mStartTime;
		public TextView mTagText;
		public RoundProgressBar mProgress;
		public TextView mEndTime;
		public TextView mTagImageView;

	}
}
