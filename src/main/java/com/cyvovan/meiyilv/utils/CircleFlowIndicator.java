/*
 * Draws a centered row of dots, one per page, with the dot at the current index white and the rest
 * gray; onSwitched stores the count and index and requests a redraw.
 */
package com.cyvovan.meiyilv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 下方的圆点指示器：当前图片的点为实心
 */
public class CircleFlowIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 共count张，当前为第current张 */
	public void onSwitched(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each dot sits centered in a slot 3 radii wide (2 for the dot, 1 for the gap). E.g. width
		// 300, height 20 and count 5 give radius 5, a row 75 wide, start 112.5 and a first center
		// at 120.
		float radius = getHeight() / 4f;
		float start = (getWidth() - count * radius * 3) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(start + radius * (3 * i + 1.5f), getHeight() / 2f, radius, paint);
		}
	}
}
