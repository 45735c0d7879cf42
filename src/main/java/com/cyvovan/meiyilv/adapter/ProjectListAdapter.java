/*
 * Shows three fixed rows, each with a bar whose width grows with the row: 1/6, 2/6 and 3/6 of the
 * width given to the constructor, followed by a right margin of 1/6. Views are found through
 * ButterKnife in MyViewHolder. A tap on a row goes to the listener from setOnItemClickListener,
 * and a tap on its details area goes to the one from setOnDetailClickListener.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.QueryTickHistoryInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.MyViewHolder> {

    private List<QueryTickHistoryInfo.DataEntity> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener1;
    private OnItemClickListener mOnItemClickListener2;
    private int widthLength;

    /**
     * length is the pixel width that the bar widths and the margin are derived from.
     */
    public ProjectListAdapter(Context context , int length) {
        mInflater = LayoutInflater.from(context);
        widthLength = length ;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_project_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Integer division: for a width of 600 the bars are 100, 200 and 300 px; for 1000 they are
        // 166, 332 and 498 px, each with a right margin of 166.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mVLength.getLayoutParams();
        if (position == 0) {
            params.width = widthLength / 6;
        } else if (position == 1) {
            params.width = widthLength / 6 * 2;
        } else if (position == 2) {
            params.width = widthLength / 6 * 3;
        }
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, widthLength / 6, 0);
        holder.mVLength.setLayoutParams(params);

        // Both listeners are called without a null check, so both setters must be called before a
        // row or details area is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener1.onItemClick(holder.itemView,position);
            }
        });

        holder.mLlDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener2.onItemClick(holder.mLlDetails,position);
            }
        });

    }

    /**
     * Always three rows, one for each width case in onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.bind in the constructor through the matching ViewBinder.
         */
        @Bind(R.id.tv_kehao)
        TextView mTvKehao;
        @Bind(R.id.v_length)
        View mVLength;
        @Bind(R.id.rl_length)
        RelativeLayout mRlLength;
        @Bind(R.id.ll_details)
        LinearLayout mLlDetails;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.autoSize(itemView);
        }
    }

    /**
     * 设置回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener1) {
        this.mOnItemClickListener1 = mOnItemClickListener1;
    }

    public void setOnDetailClickListener(OnItemClickListener mOnItemClickListener2) {
        this.mOnItemClickListener2 = mOnItemClickListener2;
    }

}
