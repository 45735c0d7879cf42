/*
 * Draws the 27 entries of LETTERS in equal horizontal bands from top to bottom, and maps touch
 * positions back to those bands. Each change of band is reported to the listener. The choose field
 * remembers the last reported band, so moving within one band reports once, and it is cleared when
 * the gesture ends.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：按下或滑过一个字母时通知监听者
 */
public class SideBar extends View {

	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface OnTuchingLetterChangedListener {
		void onTuchingLetterChanged(String s);
	}

	private OnTuchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the last reported letter, -1 when no touch is in progress.
	 */
	private int choose = -1;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTuchingLetterChangedListener(OnTuchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer band height: 550 px gives 20 px each, and the 10 px remainder stays blank at the
		// bottom.
		int height = getHeight() / LETTERS.length;
		paint.setColor(Color.GRAY);
		paint.setTextSize(height * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// Baseline at the bottom of band i.
			canvas.drawText(LETTERS[i], x, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a band by proportion: y 100 on a 540 px view gives 100/540*27 = 5, letter F.
		// Touches above or below the view can give indices outside the array, which the range
		// check below skips.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null) {
				listener.onTuchingLetterChanged(LETTERS[c]);
			}
		}
		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}
}
