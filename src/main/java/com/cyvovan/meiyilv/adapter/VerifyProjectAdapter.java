/*
 * Shows verified project records, one row per model with a sales code, a name and a date. It
 * reuses the customer list's row layout: the three value views show this model's fields, and the
 * first row rewrites the layout's three header titles for these columns. Views are inflated once
 * per row and cached in a ViewHolder kept as the view's tag.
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
import com.cyvovan.meiyilv.model.VerifyProjectCellModel;

import java.util.List;

public class VerifyProjectAdapter extends BaseAdapter {

	private Context context;
	private List<VerifyProjectCellModel> service_list;

	public List<VerifyProjectCellModel> getService_list() {
		return service_list;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller must call it to refresh
	 * the shown rows.
	 */
	public void setService_list(List<VerifyProjectCellModel> service_list) {
		this.service_list = service_list;
	}

	public VerifyProjectAdapter(Context context,
			List<VerifyProjectCellModel> service_list) {
		this.context = context;
		this.service_list = service_list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty so no rows are requested.
		return service_list != null ? service_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return service_list != null && service_list.size() > position ? service_list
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
			// The layout's name, sum and times views are reused here for the sales code, project
			// name and date in that order.
			holder.tv_verifyproject_salescode = (TextView) convertView
					.findViewById(R.id.tv_verify_customer_name);
			holder.tv_verifyproject_name = (TextView) convertView
					.findViewById(R.id.tv_verify_customer_sum);
			holder.tv_verifyproject_date = (TextView) convertView
					.findViewById(R.id.tv_verify_customer_times);
			holder.lin_title = (LinearLayout) convertView
					.findViewById(R.id.lin_title);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.title3 = (TextView) convertView.findViewById(R.id.title3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only position 0 shows the header, with its three titles replaced by this list's labels;
		// other rows hide it, which also clears the header from a recycled first-row view.
		if (position == 0 || service_list == null) {
			holder.title1.setText("佑米券号");
			holder.title2.setText("项目");
			holder.title3.setText("验证时间");
			holder.lin_title.setVisibility(View.VISIBLE);
		} else {
			holder.lin_title.setVisibility(View.GONE);
		}
		// Each value view is set on every bind, so a recycled row never keeps the previous row's
		// text.
		VerifyProjectCellModel model = service_list.get(position);
		holder.tv_verifyproject_salescode.setText(model.getSales_code());
		holder.tv_verifyproject_name.setText(model.getName());
		holder.tv_verifyproject_date.setText(model.getDate());

		return convertView;
	}

	class ViewHolder {
		LinearLayout lin_title;
		TextView title1;
		TextView title2;
		TextView title3;
		TextView tv_verifyproject_salescode;
		TextView tv_verifyproject_name;
		TextView tv_verifyproject_date;
	}
}
