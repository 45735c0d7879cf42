/*
 * Generic RecyclerView adapter that keeps its own item list and leaves the item view to
 * subclasses: setViewHolder creates a CommonHolder and that holder's bindData fills it.
 * setDataList replaces the items and addItems appends a page; both refresh the whole list.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器的基类：子类只给出条目的CommonHolder，数据由setDataList/addItems设置
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonHolder<T>> {

    /**
     * Callers' lists are copied in with addAll, so later changes to those lists are not shown
     * until they are passed in again.
     */
    private List<T> dataList = new ArrayList<T>();

    /**
     * Called for every view type; viewType is ignored, so a subclass has one item layout.
     */
    public abstract CommonHolder<T> setViewHolder(ViewGroup parent);

    @Override
    public CommonHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return setViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CommonHolder<T> holder, int position) {
        holder.bindData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** 替换全部数据 */
    public void setDataList(List<T> datas) {
        // Passing null clears the items and leaves the adapter empty.
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /** 追加一页数据 */
    public void addItems(List<T> datas) {
        if (datas != null) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
