/*
 * Keeps one adapter item at a time as the only child, replaced through setSelection, which both
 * fling gestures and the optional timer call. The adapter gets the current child as its
 * convertView, and the child is swapped only when a different view comes back. The indicator gets
 * the dot count from setmSideBuffer and the selection modulo that count, so the selection can grow
 * past the dot count while the dots wrap.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.cyvovan.meiyilv.utils.CircleFlowIndicator;

/**
 * 横向翻页的图片流：一次显示适配器的一项，左右滑动或定时自动翻到下一张，圆点指示器显示当前位置
 */
public class ViewFlow extends FrameLayout {

	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private int sideBuffer = 1;
	private int timeSpan = 3000;
	private int selection;
	private boolean autoFlow;
	private final GestureDetector detector;

	private final Runnable flowNext = new Runnable() {
		@Override
		public void run() {
			// Positions only grow here, so the adapter decides what a position past its count
			// shows.
			setSelection(selection + 1);
			if (autoFlow) {
				// Reschedules itself only while autoFlow is on, so stopAutoFlowTimer ends the
				// chain.
				postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector receive the rest of the gesture and
				// recognise a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A leftward fling (negative x velocity) goes to the next item and any other fling
				// to the previous one; setSelection ignores moves below 0.
				setSelection(velocityX < 0 ? selection + 1 : selection - 1);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		showIndicator();
	}

	/** 图片的张数（指示器的点数） */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		showIndicator();
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		// Nothing changes without items or for a negative position, so flinging back at position 0
		// stays there.
		if (adapter == null || adapter.getCount() == 0 || position < 0) {
			return;
		}
		selection = position;
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		View child = adapter.getView(position, old, this);
		// The child is replaced only when the adapter built a new view instead of rebinding the
		// old one.
		if (child != old) {
			removeAllViews();
			addView(child);
		}
		showIndicator();
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps ticks from stacking: starting twice still leaves one pending tick.
		removeCallbacks(flowNext);
		postDelayed(flowNext, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		removeCallbacks(flowNext);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending tick; autoFlow stays set, but nothing is posted until
		// startAutoFlowTimer is called again.
		removeCallbacks(flowNext);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Never intercepts, so children still get the events, but the detector sees them and can
		// catch a fling over a clickable child.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private void showIndicator() {
		if (indicator != null && sideBuffer > 0) {
			// For example, 3 dots and selection 7 highlight dot 1.
			indicator.onSwitched(sideBuffer, selection % sideBuffer);
		}
	}
}
