/*
 * Base ViewHolder for BaseRecyclerAdapter: it inflates the given layout against the parent without
 * attaching it and binds the subclass's ButterKnife fields to that view; subclasses fill the views
 * in bindData.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * BaseRecyclerAdapter的条目：加载布局并绑定控件，由子类填充数据
 */
public abstract class CommonHolder<T> extends RecyclerView.ViewHolder {

    public CommonHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        // Binding in the constructor means the subclass fields are set before the first bindData
        // call.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(T t, int position);
}
