/*
 * Lays out RecyclerView children as LinearLayoutManager does, but an index error during layout is
 * logged instead of thrown.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyvovan.meiyilv.utils.ALog;

/**
 * 列表数据刷新时不因条目数变化而崩溃的LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ALog.i("列表刷新异常" + e.getMessage());
        }
    }
}
