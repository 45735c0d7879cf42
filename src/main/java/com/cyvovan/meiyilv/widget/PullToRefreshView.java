package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局：内容（ListView、ScrollView等）在顶部时下拉刷新，在底部时上拉加载更多；
 * 刷新结束由调用方通知 onHeaderRefreshComplete / onFooterRefreshComplete
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private final int mTouchSlop;
    /** 松开后刷新的拉动距离 */
    private final int mRefreshDistance;
    private float mDownY;
    private int mPullState = PULL_NONE;
    private boolean mRefreshing;
    /** 下拉时在提示下面显示的文字 */
    private CharSequence mLastUpdated;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = newTipView();
        addView(mHeaderView, 0);
        mFooterView = newTipView();
        addView(mFooterView);
    }

    private TextView newTipView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        int padding = mRefreshDistance / 4;
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** 被拉动的内容 */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private boolean isContentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        View content = content();
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getRawY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        float distance = event.getRawY() - mDownY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    startPull(distance);
                }
                showPull(distance);
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullState == PULL_NONE) {
                    startPull(distance);
                }
                release(distance);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                return true;
        }
        return false;
    }

    /** 判断拉动的方向：内容在顶部时下拉，在底部时上拉 */
    private boolean startPull(float distance) {
        if (distance > mTouchSlop && isContentAtTop() && mOnHeaderRefreshListener != null) {
            mPullState = PULL_DOWN;
        } else if (distance < -mTouchSlop && isContentAtBottom() && mOnFooterRefreshListener != null) {
            mPullState = PULL_UP;
        }
        return mPullState != PULL_NONE;
    }

    private void showPull(float distance) {
        if (mPullState == PULL_DOWN) {
            mHeaderView.setVisibility(VISIBLE);
            String tip = distance >= mRefreshDistance ? "松开后刷新" : "下拉刷新";
            mHeaderView.setText(TextUtils.isEmpty(mLastUpdated) ? tip : tip + "\n" + mLastUpdated);
        } else if (mPullState == PULL_UP) {
            mFooterView.setVisibility(VISIBLE);
            mFooterView.setText(-distance >= mRefreshDistance ? "松开后加载" : "上拉加载更多");
        }
    }

    private void release(float distance) {
        if (mPullState == PULL_DOWN && distance >= mRefreshDistance) {
            mRefreshing = true;
            mHeaderView.setVisibility(VISIBLE);
            mHeaderView.setText("正在刷新...");
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        } else if (mPullState == PULL_UP && -distance >= mRefreshDistance) {
            mRefreshing = true;
            mFooterView.setVisibility(VISIBLE);
            mFooterView.setText("正在加载...");
            mOnFooterRefreshListener.onFooterRefresh(this);
        } else {
            mHeaderView.setVisibility(GONE);
            mFooterView.setVisibility(GONE);
        }
        mPullState = PULL_NONE;
    }

    /** 下拉刷新结束 */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    /** 下拉刷新结束，并设置下次下拉时显示的文字 */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        onHeaderRefreshComplete();
        mLastUpdated = lastUpdated;
    }

    /** 加载更多结束 */
    public void onFooterRefreshComplete() {
        mRefreshing = false;
        mFooterView.setVisibility(GONE);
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

    /** 上拉加载更多的监听 */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
