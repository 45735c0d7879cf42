/*
 * Adapts the parent's pull callbacks to listener types that receive a MyHomeRefreshView; pull
 * detection and the completion methods are inherited unchanged.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的下拉刷新、上拉加载容器：与PullToRefreshView同样的拉动，回调时交出自身
 */
public class MyHomeRefreshView extends PullToRefreshView {

    public MyHomeRefreshView(Context context) {
        super(context);
    }

    public MyHomeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides, since the parameter type differs; the wrapper passes
     * this subclass, so callers need no cast.
     */
    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // The wrapper is always non-null, so the parent treats a listener as set even when null is
        // passed here.
        super.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                listener.onHeaderRefresh(MyHomeRefreshView.this);
            }
        });
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        super.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                listener.onFooterRefresh(MyHomeRefreshView.this);
            }
        });
    }

    /** 下拉刷新的监听 */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(MyHomeRefreshView view);
    }

    /** 上拉加载的监听 */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(MyHomeRefreshView view);
    }
}
