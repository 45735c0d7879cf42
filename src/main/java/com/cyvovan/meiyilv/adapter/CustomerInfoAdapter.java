/*
 * Lists a customer's purchase records held as JSON maps, showing each record's sales date, project
 * info and an alarm button. The alarm button reflects alarm_type and opens CustomerClockActivity
 * for that record's order_goods_id, together with the customer id given to the constructor.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.CustomerClockActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater mInflater;
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	/**
	 * Fixed for the adapter's lifetime and sent with every alarm tap under the "user_user" key.
	 */
	private final String userId;

	public CustomerInfoAdapter(Context context,
			List<JsonMap<String, Object>> ListData, String userId) {
		this.context = context;
		this.mListData = ListData;
		this.userId = userId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder Holder = null;
		// Views are looked up only for new rows; recycled rows take their holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_consume_record,
					null);
			Holder = new ViewHolder();
			Holder.tv_type_money = (TextView) convertView
					.findViewById(R.id.tv_type_money);
			Holder.tv_clock = (TextView) convertView.findViewById(R.id.tv_clock);
			Holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}

		String alarm_type = mListData.get(position).getStringNoNull(
				"alarm_type");
		// Final so the click listener below can capture this row's order_goods_id.
		final String order_goods_id = mListData.get(position).getStringNoNull("order_goods_id");
		Holder.tv_time.setText(mListData.get(position).getStringNoNull(
				"sales_date"));
		Holder.tv_type_money.setText(mListData.get(position).getStringNoNull(
				"project_info"));
		// "1" means an alarm is already set, so the label is greyed and disabled; "2" means none
		// is set yet, so the label is enabled with the alarm-setting background. Other values
		// leave the label as it was.
		if (alarm_type == "1" || alarm_type.equals("1")) {
			Holder.tv_clock.setText("已设闹铃");
			Holder.tv_clock.setEnabled(false);
			Holder.tv_clock.setTextColor(Color.parseColor("#a2a4a7"));
		} else if (alarm_type == "2" || alarm_type.equals("2")) {
			Holder.tv_clock.setText("闹钟设置");
			Holder.tv_clock.setEnabled(true);
			Holder.tv_clock.setTextColor(Color.parseColor("#333436"));
			Holder.tv_clock.setBackgroundResource(R.drawable.cus_info_naozhognsehzhi_btn);
		}
		// The listener is attached to every row, but a disabled label does not deliver clicks, so
		// rows with alarm_type "1" do not open the clock screen.
		Holder.tv_clock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CustomerClockActivity.class);
				intent.putExtra("order_goods_id", order_goods_id);
				intent.putExtra("user_user", userId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_clock;
		public TextView tv_time;
		public TextView tv_type_money;

	}
}
