/*
 * Lists consumption records, one row per ConsumerModel showing the service name, the price
 * prefixed with ￥, and the date. Rows reuse recycled views through a ViewHolder kept in the view's
 * tag. Callers that swap data with setList need to call notifyDataSetChanged themselves.
 */
package com.cyvovan.meiyilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ConsumerModel;

import java.util.List;

public class ConsumerAdapter extends BaseAdapter {
	
	private List<ConsumerModel> list;
	private Context context;
	
	public ConsumerAdapter(Context context,List<ConsumerModel> list){
		this.context = context;
		this.list = list;
	}
	
	public List<ConsumerModel> getList() {
		return list;
	}
	public void setList(List<ConsumerModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so getView is never asked for one.
		return this.list != null ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (this.list != null && this.list.size() > position) ? this.list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The three text views are looked up only when a new row is inflated, then read back from
		// the tag for recycled rows.
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_customer_pay_consumer_listitem, null);
			
			holder = new ViewHolder();
			
			holder.service_name_textview = (TextView)convertView.findViewById(R.id.service_name_textview);
			holder.service_price_textview = (TextView)convertView.findViewById(R.id.service_price_textview);
			holder.service_date_textview = (TextView)convertView.findViewById(R.id.service_date_textview);
			
			convertView.setTag(holder);
		
		}else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		ConsumerModel model = this.list.get(position);
		
		String name = model.getName();
		// A price of 25 displays as ￥25.
		String sum = "￥"+model.getPrice();
		String times = model.getDate();
		holder.service_name_textview.setText(name);
		holder.service_price_textview.setText(sum);
		holder.service_date_textview.setText(times);
		
		return convertView;
	}
	
	private final class ViewHolder{
		
		TextView service_name_textview,service_price_textview,service_date_textview;
	}
}
