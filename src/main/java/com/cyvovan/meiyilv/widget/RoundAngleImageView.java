/*
 * Shows the image clipped to a rounded rectangle covering the whole view, by clipping the canvas
 * before ImageView draws.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按圆角裁剪后显示
 */
public class RoundAngleImageView extends ImageView {

	private final Path mPath = new Path();
	private final float mRadius;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, e.g. 24 px at density 3.
		mRadius = 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on each draw so the clip follows the current size.
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
