/*
 * RecyclerView adapter for exactly three rows of payable items. Each row is labelled with the
 * billing-project string and its 1-based number, and holds no data of its own. A tap on a row
 * passes its view and position to the registered OnItemClickListener.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.zhy.autolayout.utils.AutoUtils;

// 立即支付的项目adapter
public class PromptlyPayAdapter extends RecyclerView.Adapter<PromptlyPayAdapter.MyViewHolder> {
    private Context mContext;

    public PromptlyPayAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bill_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new click listener is set on every bind, so the captured position matches the item
        // this recycled holder now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setOnItemClickListener must run before any row can be
                // tapped.
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        // For example, position 2 is labelled with the resource text followed by "3".
        holder.mTvProject.setText(mContext.getString(R.string.billing_project) + (position + 1));
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 3 and is not tied to any data list.
        return 3;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvProject;

        public MyViewHolder(View root) {
            super(root);
            mTvProject = (TextView) root.findViewById(R.id.tv_project);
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
