/*
 * Grid adapter that shows each URL as a square, center-cropped ImageView loaded through Universal
 * Image Loader; the ImageView itself is the cell and no layout is inflated.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价中的图片（九宫格）
 */
public class GridImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> img_list;

	public GridImageAdapter(Context context, List<String> img_list) {
		this.context = context;
		this.img_list = img_list;
	}

	@Override
	public int getCount() {
		return img_list != null ? img_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return img_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused; a new ImageView is made only when none is passed in.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// 80dp converted to pixels, e.g. density 2.0 gives 160 px per side.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Called on every bind, so a recycled cell shows the URL of its current position.
		ImageLoader.getInstance().displayImage(img_list.get(position), imageView);
		return imageView;
	}
}
