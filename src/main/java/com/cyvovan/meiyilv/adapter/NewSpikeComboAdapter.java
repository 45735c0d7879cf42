/*
 * List adapter for the flash-sale package list. Each row shows a package name, and a check mark
 * when its goods_id matches the id stored on the application object. The selection lives in
 * MYLApplication, not here, so a change there shows only once the rows are bound again.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;

import java.util.List;

/**
 * 秒杀套餐列表（app_marketing/service_list）：套餐名；已选中的套餐（MYLApplication中记下的goods_id）显示勾选
 */
public class NewSpikeComboAdapter extends BaseAdapter {
	private final List<JsonMap<String, Object>> mListData;
	private final LayoutInflater mInflater;
	private final MYLApplication mApplication;

	public NewSpikeComboAdapter(Context context, List<JsonMap<String, Object>> listData,
			MYLApplication application) {
		this.mListData = listData;
		this.mInflater = LayoutInflater.from(context);
		this.mApplication = application;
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
			// The row is inflated with no parent, so the ListView supplies the row root's layout
			// params.
			convertView = mInflater.inflate(R.layout.item_new_spike_combo, null);
		}
		JsonMap<String, Object> combo = mListData.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(combo.getStringNoNull("name"));
		// The stored id is read on every bind, so the check follows the application's current
		// selection.
		String chosen = mApplication.getmComboGoodIdInfo();
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// INVISIBLE keeps the check mark's space reserved. With no stored id nothing is checked.
		// For example, a stored "12" checks only the row whose goods_id is "12".
		image.setVisibility(!TextUtils.isEmpty(chosen) && chosen.equals(combo.getStringNoNull("goods_id"))
				? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
