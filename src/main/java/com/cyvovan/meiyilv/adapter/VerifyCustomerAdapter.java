/*
 * Shows verified customer records, one row per model with a name, a sum and a count of times. Each
 * row is inflated once and its views are cached in a ViewHolder kept as the view's tag, so
 * recycled rows are only rebound. The layout carries a title bar that only the first row displays,
 * giving the list a single header.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.VerifyCustomerCellModel;

import java.util.List;

public class VerifyCustomerAdapter extends BaseAdapter {

	private Context context;
	private List<VerifyCustomerCellModel> client_list;

	public List<VerifyCustomerCellModel> getClient_list() {
		return client_list;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must call it for the list
	 * to redraw.
	 */
	public void setClient_list(List<VerifyCustomerCellModel> client_list) {
		this.client_list = client_list;
	}

	public VerifyCustomerAdapter(Context context,
			List<VerifyCustomerCellModel> client_list) {
		this.context = context;
		this.client_list = client_list;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of failing.
		return client_list != null ? client_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null rather than throwing.
		return client_list != null && client_list.size() > position ? client_list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.score_verifycustomer_listitem, null);
			holder = new ViewHolder();
			holder.lin_title = (LinearLayout) convertView
					.findViewById(R.id.lin_title);
			holder.tv_verify_customer_name = (TextView) convertView
					.findViewById(R.id.tv_verify_customer_name);
			holder.tv_verify_customer_sum = (TextView) convertView
					.findViewById(R.id.tv_verify_customer_sum);
			holder.tv_verify_customer_times = (TextView) convertView
					.findViewById(R.id.tv_verify_customer_times);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VerifyCustomerCellModel model = client_list.get(position);
		// The title bar shows only on position 0 and is set to GONE otherwise; both branches are
		// needed because a recycled first-row view would still show its header elsewhere.
		if (position == 0 || client_list == null) {
			holder.lin_title.setVisibility(View.VISIBLE);
		} else {
			holder.lin_title.setVisibility(View.GONE);
		}
		// The name, sum and times strings from the model are set as they are, without formatting.
		String usename = model.getUsername();
		String sum = model.getSum();
		String times = model.getTimes();
		holder.tv_verify_customer_name.setText(usename);
		holder.tv_verify_customer_sum.setText(sum);
		holder.tv_verify_customer_times.setText(times);

		return convertView;
	}

	private final class ViewHolder {
		LinearLayout lin_title;
		TextView tv_verify_customer_name;
		TextView tv_verify_customer_sum;
		TextView tv_verify_customer_times;
	}

}
