/*
 * Vertical LinearLayout that detects pulls at the edges of its first child. Interception watches
 * for a move past the touch slop in a direction the content can no longer scroll; onTouchEvent
 * then measures the whole pull on release. A pull beyond 60dp down calls the header listener, and
 * one up calls the footer listener. Each sets a busy flag that blocks new pulls until the matching
 * complete method is called. The view itself does not move while pulling.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器：内容已在顶部时下拉，回调OnHeaderRefreshListener；内容已到底部时上拉，回调OnFooterRefreshListener；
 * 刷新完成后由使用者调用onHeaderRefreshComplete/onFooterRefreshComplete
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_DISTANCE = 60;// 触发刷新的拉动距离（dp）

    private float mLastY;
    private boolean mHeaderRefreshing = false;
    private boolean mFooterRefreshing = false;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the delta is not affected by the view's own
                // position.
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                if (Math.abs(deltaY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && canPull(deltaY)) {
                    // Taking over the gesture sends later events to onTouchEvent, which never sees
                    // this DOWN, so mLastY set here is the start point.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float deltaY = e.getRawY() - mLastY;
                float distance = PULL_DISTANCE * getResources().getDisplayMetrics().density;
                // E.g. at density 2 the threshold is 120 px: a 150 px drag down refreshes the
                // header, while a 100 px drag does nothing. CANCEL is treated like UP.
                if (deltaY > distance && canPull(deltaY)) {
                    headerRefreshing();
                } else if (deltaY < -distance && canPull(deltaY)) {
                    footerRefreshing();
                }
                break;
        }
        // Always consumed, so a DOWN that no child takes also starts tracking here.
        return true;
    }

    /** 下拉时内容须在顶部，上拉时内容须在底部 */
    private boolean canPull(float deltaY) {
        if (mHeaderRefreshing || mFooterRefreshing) {
            return false;
        }
        // Only the first child is checked; with no child, any pull in a direction with a listener
        // is allowed.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (deltaY > 0) {
            return mOnHeaderRefreshListener != null && (content == null || !content.canScrollVertically(-1));
        }
        return mOnFooterRefreshListener != null && (content == null || !content.canScrollVertically(1));
    }

    private void headerRefreshing() {
        mHeaderRefreshing = true;
        // The flag is set before the callback, so a complete call made synchronously inside the
        // callback clears it correctly.
        mOnHeaderRefreshListener.onHeaderRefresh(this);
    }

    private void footerRefreshing() {
        mFooterRefreshing = true;
        mOnFooterRefreshListener.onFooterRefresh(this);
    }

    /** 下拉刷新完成 */
    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
    }

    /** 下拉刷新完成（此控件不画下拉头，更新说明不显示） */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        onHeaderRefreshComplete();
    }

    /** 上拉加载完成 */
    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /** 下拉刷新的监听 */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /** 上拉加载的监听 */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
