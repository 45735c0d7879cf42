/*
 * Grid adapter for one album's images. Each cell loads its local file through Universal Image
 * Loader and shows a tick overlay when the item's isSelected flag is set. A holder stored in the
 * view's tag keeps findViewById to once per inflated cell.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一个相册的图片（九宫格），选中的图片显示勾
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ImageItem> dataList;

	public ImageGridAdapter(Activity activity, List<ImageItem> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridImageViewHolder holder;
		// A new cell is inflated, its two image views are looked up once, and the holder is kept
		// in the tag. A recycled cell reuses that holder.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_image_grid, null);
			holder = new GridImageViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (GridImageViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image);
		// Visibility is set both ways on each bind, because a recycled cell may still show the
		// tick of the item it held before.
		holder.isselected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Holder kept in the cell's tag. It holds the photo view and the selection tick.
	 */
	public static class GridImageViewHolder {
		public ImageView image;
		public ImageView isselected;
	}
}
