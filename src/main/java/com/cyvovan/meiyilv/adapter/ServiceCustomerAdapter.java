/*
 * Customer list adapter for served customers. Each row shows avatar, name, level and total spend.
 * The static bind method fills one row from a JSON map and is also used by OffLineCustomerAdapter.
 * The two lists therefore differ only in the title and value passed for the last column.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import aym.util.json.JsonMap;

/**
 * 服务客户列表（app_new_client/client_list）：头像、名字、等级、消费总额
 */
public class ServiceCustomerAdapter extends BaseAdapter {

	private final Activity context;
	private final List<JsonMap<String, Object>> mListData;

	public ServiceCustomerAdapter(Activity context, List<JsonMap<String, Object>> mListData) {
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
			convertView = View.inflate(context, R.layout.item_my_customer_listview, null);
		}
		// The last column is total spend in yuan. For example, a price of "120" shows as "120元"
		// under 消费总额.
		bind(convertView, mListData.get(position), "消费总额", mListData.get(position).getStringNoNull("price") + "元");
		return convertView;
	}

	/** 一行客户：头像（无头像时按性别）、名字、等级和一项数据 */
	static void bind(View view, JsonMap<String, Object> row, String title, String data) {
		((TextView) view.findViewById(R.id.tv_name)).setText(row.getStringNoNull("name"));
		((TextView) view.findViewById(R.id.tv_tag)).setText(row.getStringNoNull("level"));
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_data)).setText(data);
		ImageView head = (ImageView) view.findViewById(R.id.head_image);
		String head_ico = row.getStringNoNull("head_ico");
		// A non-empty head_ico is loaded after every backslash is removed. For example, a
		// JSON-escaped "a\/b.png" becomes "a/b.png".
		if (!head_ico.equals("")) {
			ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), head);
		} else if (!"1".equals(row.getStringNoNull("sex"))) {
			head.setImageResource(R.drawable.touxiang_female);
		} else {
			head.setImageResource(R.drawable.touxiang_male);
		}
	}
}
