/*
 * List cell for one proposal customer. It binds the name, the update time and an online/offline
 * label. Clicks and long clicks go to two optional listeners, together with the bound position.
 * RVBaseAdapter creates the holder through the cell and calls the cell's onBindViewHolder for its
 * position.
 */
package com.cyvovan.meiyilv.adapter.optimize.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseCell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseViewHolder;
import com.cyvovan.meiyilv.model.MotionClientListInfo;

/**
 * 提案客户：点击进入，长按删除
 */
public class MotionClientListCell extends RVBaseCell<MotionClientListInfo.DataEntity.ProposalListEntity> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The long-click listener uses the OnItemClickListener type, so one callback type serves both
     * gestures.
     */
    private OnItemClickListener mOnLongClickListener;
    private Context mContext;

    public MotionClientListCell(Context mContext, MotionClientListInfo.DataEntity.ProposalListEntity mData) {
        super(mData);
        this.mContext = mContext;
    }

    @Override
    public int getItemType() {
        // All these cells report type 0, so RVBaseAdapter may create holders through any one of
        // them.
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_motion_client_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        holder.getTextView(R.id.tv_name).setText(mData.getWei_name());
        holder.getTextView(R.id.tv_time).setText(mData.getUtime());
        // An online value of "1" shows 线上. Any other value, including null, shows 线下.
        holder.getTextView(R.id.tv_online).setText("1".equals(mData.getOnline()) ? "线上" : "线下");

        // Listeners are set again on every bind, so the recycled holder reports the position of
        // the cell it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null)
                    mOnLongClickListener.onItemClick(v, position);
                // Returning true consumes the long press, even when no listener is set.
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnLongClickListener(OnItemClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public interface OnItemClickListener {
        // item点击事件
        void onItemClick(View v, int position);
    }
}
