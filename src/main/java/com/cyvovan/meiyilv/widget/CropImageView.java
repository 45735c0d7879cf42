/*
 * Stretches a drawable over the whole view and outlines a centered crop rectangle in a 2dp white
 * stroke; nothing is drawn until setDrawable is called.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪图片：显示图片，中间一个给定大小的裁剪框
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private int mCropWidth;
	private int mCropHeight;
	private final Paint mFramePaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** 要裁剪的图片和裁剪框的宽高 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		mDrawable = drawable;
		mCropWidth = cropWidth;
		mCropHeight = cropHeight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null) {
			return;
		}
		// The bounds fill the view, so the image's aspect ratio is not kept.
		mDrawable.setBounds(0, 0, getWidth(), getHeight());
		mDrawable.draw(canvas);
		// E.g. a view 1080 wide with a crop of 600 gives left 240; a crop larger than the view
		// gives negative offsets.
		int left = (getWidth() - mCropWidth) / 2;
		int top = (getHeight() - mCropHeight) / 2;
		canvas.drawRect(left, top, left + mCropWidth, top + mCropHeight, mFramePaint);
	}
}
