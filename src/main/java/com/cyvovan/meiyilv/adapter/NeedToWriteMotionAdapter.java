/*
 * Shows one of four person lists from a MotionListInfo.DataEntity in a RecyclerView, with the list
 * chosen once by the flag given to the constructor. Flag 1 uses the unfinished list, 2 the
 * finished list, and 3 and 4 the finish_list_one and finish_list_two lists. getItemCount and
 * onBindViewHolder switch on the same flag, so they always read the same list. Each row shows a
 * Glide-loaded avatar, a name and a create time, and an optional listener reports taps with the
 * row position.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.MotionListInfo;
import com.meg7.widget.CircleImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class NeedToWriteMotionAdapter extends RecyclerView.Adapter<NeedToWriteMotionAdapter.ViewHolder> {

    private Context mContext;
    private MotionListInfo.DataEntity mData;
    private List<MotionListInfo.DataEntity.UnfinishListEntity> mUnFinishList;
    private List<MotionListInfo.DataEntity.FinishListEntity> mFinishList;
    private List<MotionListInfo.DataEntity.FinishListOneEntity> mFinishListOne;
    private List<MotionListInfo.DataEntity.FinishListTwoEntity> mFinishListTwo;
    /**
     * Selects the list; any value other than 1 to 4 gives a count of 0, and nothing is bound.
     */
    private int type;

    /**
     * data must not be null. The four list references are read once here, so if data later points
     * a field at a different list, the adapter keeps showing the old one.
     */
    public NeedToWriteMotionAdapter(Context context, MotionListInfo.DataEntity data, int flag) {
        mContext = context;
        mData = data;
        type = flag;
        mUnFinishList = data.getUnfinish_list();
        mFinishList = data.getFinish_list();
        mFinishListOne = data.getFinish_list_one();
        mFinishListTwo = data.getFinish_list_two();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_need_to_write_motion, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click handler is attached only if a listener was set before this row was bound, and
        // it reports the position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        switch (type) {
            case 1:
                // If the head image fails to load, moren_myl is shown instead.
                Glide.with(mContext).load(mUnFinishList.get(position).getWei_head()).error(R.drawable.moren_myl).into(holder.mCvImg);
                holder.mTvName.setText(mUnFinishList.get(position).getWei_name());
                holder.mTvTime.setText(mUnFinishList.get(position).getCreate_time());
                break;
            case 2:
                Glide.with(mContext).load(mFinishList.get(position).getWei_head()).error(R.drawable.moren_myl).into(holder.mCvImg);
                holder.mTvName.setText(mFinishList.get(position).getWei_name());
                holder.mTvTime.setText(mFinishList.get(position).getCreate_time());
                break;
            case 3:
                Glide.with(mContext).load(mFinishListOne.get(position).getWei_head()).error(R.drawable.moren_myl).into(holder.mCvImg);
                holder.mTvName.setText(mFinishListOne.get(position).getWei_name());
                holder.mTvTime.setText(mFinishListOne.get(position).getCreate_time());
                break;
            case 4:
                Glide.with(mContext).load(mFinishListTwo.get(position).getWei_head()).error(R.drawable.moren_myl).into(holder.mCvImg);
                holder.mTvName.setText(mFinishListTwo.get(position).getWei_name());
                holder.mTvTime.setText(mFinishListTwo.get(position).getCreate_time());
                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        switch (type) {
            case 1:
                // A null list counts as empty.
                count = mUnFinishList == null ? 0 : mUnFinishList.size();
                break;
            case 2:
                count = mFinishList == null ? 0 : mFinishList.size();
                break;
            case 3:
                count = mFinishListOne == null ? 0 : mFinishListOne.size();
                break;
            case 4:
                count = mFinishListTwo == null ? 0 : mFinishListTwo.size();
                break;
        }
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.cv_img)
        CircleImageView mCvImg;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_time)
        TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @Bind fields through the matching ViewBinder, and AutoUtils
            // then scales the row's layout.
            ButterKnife.bind(this, itemView);
            //自适应
            AutoUtils.auto(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Rows already bound only pick up a new listener when they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setOnItemClickLitener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
}
