/*
 * Pager adapter for full-screen preview of a list of image sources. Each page inflates a zoomable
 * PhotoView, loads the image with Glide and reports taps through OnBackClickListener. Pages are
 * built in instantiateItem and removed in destroyItem. The page view itself is the key the pager
 * compares in isViewFromObject.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/***
 *
 *@function 作品大图预览
 */
public class LargeImgPreviewAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> images = new ArrayList<String>();

	public LargeImgPreviewAdapter(Context mContext, ArrayList<String> images) {
		this.mContext = mContext;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view as its key, so comparing identity is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page is inflated with attachToRoot false, so it can be added explicitly below and
		// returned as the key.
		View view = LayoutInflater.from(mContext).inflate(R.layout.large_img_preview_item, container, false);
		PhotoView imageView = (PhotoView) view.findViewById(R.id.pv1);
		ImageView ivRetuenBack = (ImageView) view.findViewById(R.id.left_bar_item);
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
		// A tap on the photo and a tap on the back icon both call the same listener with this
		// page's position. The listener is not null-checked, so it must be set before any tap.
		mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				mOnBackClickListener.onItemClick(position);
			}
		});
		// thumbnail(0.2f) first shows a version at 20% size. A failed load shows the default error
		// drawable.
		Glide.with(mContext).load(images.get(position)).error(R.drawable.moren_error_img).thumbnail(0.2f).into(imageView);
		ivRetuenBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnBackClickListener.onItemClick(position);
			}
		});
		// The pager expects instantiateItem to add the page to the container itself.
		container.addView(view);
		return view;
	}

	// 返回接口
	private OnBackClickListener mOnBackClickListener;
	public interface OnBackClickListener {
		void onItemClick(int position);
	}
	public void setOnBackClickListener(OnBackClickListener listener) {
		this.mOnBackClickListener = listener;
	}
}
