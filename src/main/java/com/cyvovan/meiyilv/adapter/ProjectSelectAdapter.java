/*
 * Multi-select RecyclerView adapter over exactly three items. Each item is a checkbox labelled
 * with the billing-project string plus its 1-based number. The check state lives in the static
 * selectMap, keyed by position and reset to all false by each constructor. The adapter never
 * changes the map, so checking an item depends on other code updating selectMap and rebinding.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cyvovan.meiyilv.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;

// 服务项目选择adapter: 可多选的项目, selectMap记录每一项是否选中
public class ProjectSelectAdapter extends RecyclerView.Adapter<ProjectSelectAdapter.MyViewHolder> {
    private Context mContext;
    public static HashMap<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();

    public ProjectSelectAdapter(Context context) {
        mContext = context;
        // The map is static, so creating a new adapter clears the choices made with any earlier
        // one.
        selectMap.clear();
        // The loop runs getItemCount() = 3 times and seeds positions 0, 1 and 2 with false. The
        // unboxing in onBindViewHolder therefore never meets null.
        for (int i = 0; i < getItemCount(); i++) {
            selectMap.put(i, false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project_check, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so setOnItemClickListener must be called
                // before the first click.
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        // The label is the string resource followed by position + 1. For example, position 0 shows
        // the resource text followed by "1".
        holder.mCbProject.setText(mContext.getString(R.string.billing_project) + (position + 1));
        // The check state is restored from selectMap on every bind, because a recycled holder
        // still carries the previous item's state.
        holder.mCbProject.setChecked(selectMap.get(position));
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCbProject;

        public MyViewHolder(View root) {
            super(root);
            mCbProject = (CheckBox) root.findViewById(R.id.cb_project);
            AutoUtils.autoSize(root);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
