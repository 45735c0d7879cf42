/*
 * Contract each list cell meets: report its view type, create and bind its holder, and free its
 * resources.
 */
package com.cyvovan.meiyilv.adapter.optimize.base;

import android.view.ViewGroup;

/**
 * 列表内嵌单元接口
 */
public interface Cell {

    int getItemType();

    RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

    void onBindViewHolder(RVBaseViewHolder viewHolder, int position);

    void releaseResource();
}
