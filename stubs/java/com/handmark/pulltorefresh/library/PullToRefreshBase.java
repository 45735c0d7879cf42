/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: only what this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A container around one refreshable view (T), filling it. */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    protected final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mScrollingWhileRefreshingEnabled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    /** Ends a refresh: the refreshing indicator goes away. */
    public abstract void onRefreshComplete();

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
