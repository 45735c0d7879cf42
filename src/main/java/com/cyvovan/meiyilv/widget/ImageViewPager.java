/*
 * ViewPager that swallows IllegalArgumentException from touch interception.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 浏览大图的ViewPager：图片缩放(PhotoView)时的多点触控不致崩溃
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the child view, such as a zooming image,
            // instead of crashing.
            return false;
        }
    }
}
