/*
 * Album list adapter. Each row shows a bucket's name, its image count and its first image as the
 * cover. The cover is loaded from local storage by Universal Image Loader.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：封面（第一张）、相册名、张数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity activity, List<ImageBucket> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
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
		// Rows are recycled. A row is inflated only when the ListView has none to reuse, so each
		// field below is set again on every call.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
		}
		ImageBucket bucket = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(String.valueOf(bucket.count));
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_bucket_image);
		// The cover is loaded only when the bucket has at least one image. For a null or empty
		// list the ImageView is left as it is.
		if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).getImagePath(), cover);
		}
		return convertView;
	}
}
