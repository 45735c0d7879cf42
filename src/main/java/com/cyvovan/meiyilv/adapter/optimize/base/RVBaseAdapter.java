/*
 * Base RecyclerView adapter in which each item is a Cell. The Cell reports its view type, creates
 * its own holder and binds itself. The adapter only keeps the ordered list of Cells and forwards
 * calls to them.
 */
package com.cyvovan.meiyilv.adapter.optimize.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：每一项是一个Cell，由Cell自己创建和绑定视图
 */
public abstract class RVBaseAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    protected List<Cell> mData = new ArrayList<>();

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation goes to the first cell whose type matches. All cells that share a type
        // must therefore build the same kind of view.
        for (Cell cell : mData) {
            if (cell.getItemType() == viewType) {
                return cell.onCreateViewHolder(parent, viewType);
            }
        }
        // Reached only when viewType matches no cell still in the list.
        throw new IllegalStateException("no cell of type " + viewType);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        mData.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** 添加一组Cell */
    public void addAll(List<Cell> cells) {
        if (cells == null || cells.isEmpty()) {
            return;
        }
        // The inserted range starts at the old size. For example, 5 existing cells plus 3 new ones
        // notifies positions 5 to 7 only.
        int start = mData.size();
        mData.addAll(cells);
        notifyItemRangeInserted(start, cells.size());
    }

    /** 清空所有Cell */
    public void clear() {
        // Each cell releases its resources before the list is emptied.
        for (Cell cell : mData) {
            cell.releaseResource();
        }
        mData.clear();
        notifyDataSetChanged();
    }
}
