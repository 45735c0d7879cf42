/*
 * Adapts a list of JSON maps to grid cells, each showing a head image fetched from the map's
 * "head_ico" value and the "name" text. getView reuses recycled cells through a ViewHolder stored
 * as the view's tag, so views are looked up by id only when a cell is first inflated; every call
 * still rebinds both fields from the current row.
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
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.lidroid.xutils.BitmapUtils;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class LikeListAdapter extends BaseAdapter {

	private List<JsonMap<String, Object>> mConfirmDataList;
	private LayoutInflater mInflater;
	Context context;

	public LikeListAdapter(Context t, List<JsonMap<String, Object>> dataList) {
		context = t;
		mConfirmDataList = dataList;
		mInflater = LayoutInflater.from(t);
	}

	@Override
	public int getCount() {
		return null == mConfirmDataList ? 0 : mConfirmDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mConfirmDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with an item when the list
		// changes.
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_like_list_gridview,
					null);
			holder = new ViewHolder();

			holder.mInageView = (CustomShapeImageView) convertView
					.findViewById(R.id.header_imgview);
			holder.mTextName = (TextView) convertView.findViewById(R.id.name);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		putHeadImageView(holder.mInageView, mConfirmDataList.get(position)
				.getStringNoNull("head_ico"));
		holder.mTextName
				.setText(mConfirmDataList.get(position).getStringNoNull("name"));
		return convertView;
	}
	public class ViewHolder {
		public CustomShapeImageView mInageView;
		public TextView mTextName;

	}
	/**
	 * Trims the stored icon id, turns it into a full URL with HttpHelper.genUrl and has a new
	 * BitmapUtils load it into the view.
	 */
	private void putHeadImageView(CustomShapeImageView mInageView, String icoId) {
		BitmapUtils b = new BitmapUtils(context);
		b.display(mInageView, HttpHelper.genUrl(icoId.trim()));
	}


}
