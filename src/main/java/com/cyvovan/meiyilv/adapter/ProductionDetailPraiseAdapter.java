/*
 * Shows the head icons of at most three entries from the enjoy list, loading each entry's head_ico
 * URL with Glide and falling back to a default head icon on error. Taps go to an optional
 * listener, which is attached to a cell when the cell is bound.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ProductionDetailInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ProductionDetailPraiseAdapter extends RecyclerView.Adapter<ProductionDetailPraiseAdapter.ViewHolder> {

    private List<ProductionDetailInfo.DataEntity.EnjoyListEntity> mData ;
    private Context mContext ;
    private OnItemClickListener mOnItemClickListener;

    public ProductionDetailPraiseAdapter(Context context, List<ProductionDetailInfo.DataEntity.EnjoyListEntity> data) {
        mContext = context ;
        mData = data ;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.praise_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // getItemCount returns 0 for a null list, so with null data no bind happens; the check
        // only guards a direct call.
        if (mData != null) {

            Glide.with(mContext)
                    .load(mData.get(position).getHead_ico())
                    .error(R.drawable.default_head_icon)
                    .into(viewHolder.ivPraise);

        }

        // The listener is read at bind time, so cells bound before setOnItemClickLitener is called
        // stay without a click handler.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    /**
     * Caps the shown entries at three: five entries give 3, two give 2, null gives 0.
     */
    @Override
    public int getItemCount() {
        int count;
        if(mData == null){
            count = 0;
        } else if (mData.size() >= 3) {
            count = 3;
        } else {
            count = mData.size();
        }

        return count ;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPraise;

        public ViewHolder(View v) {
            super(v);
            ivPraise = (ImageView) v.findViewById(R.id.iv_praise);
            // Scales the item view's dimensions with the autolayout library so the layout's design
            // sizes fit the screen.
            AutoUtils.autoSize(v);
        }
    }

    /**
     * 设置回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }


}
