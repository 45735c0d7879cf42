/*
 * List cell for one lead customer. It shows the name and avatar and passes clicks, with the bound
 * position, to an optional listener. The avatar comes from head_ico through Glide. When there is
 * no URL, a male or female default is chosen by sex.
 */
package com.cyvovan.meiyilv.adapter.optimize.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseCell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseViewHolder;
import com.cyvovan.meiyilv.model.PullClientInfo;
import com.meg7.widget.CustomShapeImageView;

/**
 * 抓潜客户（砍价、提案）
 */
public class ProposalPullClientCell extends RVBaseCell<PullClientInfo.DataEntity> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public ProposalPullClientCell(PullClientInfo.DataEntity mData, Context mContext) {
        super(mData);
        this.mContext = mContext;
    }

    @Override
    public int getItemType() {
        // Type 0 is also used by MotionClientListCell. Cells in one RVBaseAdapter may share a type
        // only if they build the same layout.
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_pull_client, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        TextView mTvName = holder.getTextView(R.id.tv_name);
        // The view is looked up through the holder's cache, so later binds of a recycled row skip
        // findViewById.
        CustomShapeImageView mIvIcon = holder.getCustomShapeImageView(R.id.head_image);

        mTvName.setText(mData.getName());
        if (!TextUtils.isEmpty(mData.getHead_ico())) {
            // A URL that fails to load falls back to the female default image, whatever the
            // customer's sex.
            Glide.with(mContext).load(mData.getHead_ico()).error(R.drawable.touxiang_female).into(mIvIcon);
        } else {
            // Sex "1" gets the male default. Any other value, null included, gets the female one.
            if ("1".equals(mData.getSex())) {
                mIvIcon.setImageResource(R.drawable.touxiang_male);
            } else
                mIvIcon.setImageResource(R.drawable.touxiang_female);
        }

        // The listener is set again on every bind, so the captured position follows the cell this
        // recycled holder now shows. A null listener means the click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        // item点击事件
        void onItemClick(View v, int position);
    }
}
