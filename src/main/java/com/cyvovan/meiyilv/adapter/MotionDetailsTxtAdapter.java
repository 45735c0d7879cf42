/*
 * RecyclerView adapter that shows a list of strings, one TextView row per entry. It keeps the
 * caller's list by reference.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

import java.util.List;

/**
 * 问卷答案：文字列表
 */
public class MotionDetailsTxtAdapter extends RecyclerView.Adapter<MotionDetailsTxtAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;

    public MotionDetailsTxtAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row uses the parent for its layout params but is not attached. RecyclerView attaches
        // it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_motion_details_txt, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvTxt.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the row's TextView, so onBindViewHolder skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTxt = (TextView) itemView.findViewById(R.id.tv_txt);
        }
    }
}
