/*
 * Builds five star ImageViews in a horizontal row. Clicking a star lights it and every star before
 * it, then reports the count to the listener. setStar sets any count from outside without
 * notifying the listener.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvovan.meiyilv.R;

/**
 * 星级评分控件：五颗星，点击第几颗即评几星
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.star_empty);
            // Copied into a final per-star value so each click handler keeps its own 1-based
            // count; the third star reports 3.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            addView(star);
        }
    }

    /** 设置点亮的星数 */
    public void setStar(int starCount) {
        // Stars with an index below the count are full, so setStar(2) fills stars 0 and 1. Zero or
        // a negative count empties all; counts above five fill all.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starCount ? R.drawable.star_full : R.drawable.star_empty);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        /**
         * From this class's clicks the float always holds a whole number from 1 to 5.
         */
        void onRatingChange(float RatingCount);
    }
}
