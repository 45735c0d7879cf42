/*
 * Renders one already-followed-up customer as a RecyclerView row from a VisitListInfo.DataEntity,
 * which is passed to the RVBaseCell constructor and read back as mData. visitType is fixed at
 * construction and decides which fields fill the content lines: 1 shows days since the last visit,
 * 2 shows the alarm and its memo, and 3 shows the birthday with sign and zodiac. Row taps are
 * passed, with the bound position, to the listener set through setOnItemClickListener.
 */
package com.cyvovan.meiyilv.adapter.optimize.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseCell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseViewHolder;
import com.cyvovan.meiyilv.model.VisitListInfo;
import com.meg7.widget.CustomShapeImageView;

/**
 *  已回访客户
 */
public class ClientAlreadyVisitCell extends RVBaseCell<VisitListInfo.DataEntity> {

    /**
     * Called from the row's click handler without a null check, so it must be set before a row can
     * be tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Compared with equals in onBindViewHolder, so it must not be null; values other than 1, 2 and
     * 3 leave the content lines unbound.
     */
    private String visitType;

    public ClientAlreadyVisitCell(VisitListInfo.DataEntity mData, Context mContext, String visitType) {
        super(mData);
        this.mContext = mContext;
        this.visitType = visitType;
    }

    @Override
    public int getItemType() {
        // Returns 0, the same type the other shown cells report.
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_client_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        TextView mTvName = holder.getTextView(R.id.tv_name);
        TextView mTvContent1 = holder.getTextView(R.id.tv_content1);
        TextView mTvContent2 = holder.getTextView(R.id.tv_content2);
        TextView mTvContent3 = holder.getTextView(R.id.tv_content3);
        TextView mTvVisitTime = holder.getTextView(R.id.tv_visit_time);
        LinearLayout mLl2 = holder.getLinearLayout(R.id.ll_2);
        CustomShapeImageView mIvIcon = holder.getCustomShapeImageView(R.id.head_image);

        mTvName.setText(mData.getName());
        // A non-empty head_ico is loaded by Glide, with the female placeholder on error. Otherwise
        // sex 1 picks the male drawable, and anything else, null included, picks the female one.
        if (!TextUtils.isEmpty(mData.getHead_ico())) {
            Glide.with(mContext).load(mData.getHead_ico()).error(R.drawable.touxiang_female).into(mIvIcon);
        } else {
            if ("1".equals(mData.getSex())) {
                mIvIcon.setImageResource(R.drawable.touxiang_male);
            } else
                mIvIcon.setImageResource(R.drawable.touxiang_female);
        }

        if (visitType.equals("1")) {

            mTvContent1.setText("上次来店时间：" + mData.getTime_distance() + "天前");
            mTvVisitTime.setText("回访时间：" + mData.getVisit_time());
            mTvContent2.setVisibility(View.GONE);
        } else if (visitType.equals("2")) {

            // A time_distance of 0 reads as today; 3 gives 闹钟设置：3天前.
            if ("0".equals(mData.getTime_distance()))
                mTvContent1.setText("闹钟设置：今天");
            else
                mTvContent1.setText("闹钟设置：" + mData.getTime_distance() + "天前");

            if (!TextUtils.isEmpty(mData.getMemo())) {
                mLl2.setVisibility(View.VISIBLE);
                mTvContent2.setText(mData.getMemo());// 非必备字段
            } else {
                mLl2.setVisibility(View.GONE);
            }
            mTvVisitTime.setText("回访时间：" + mData.getVisit_time());
        } else if (visitType.equals("3")) {

            mTvContent1.setText("生日：" + mData.getBirthday());
            // The second line shows when either field is present, and both labels are written even
            // if one value is empty.
            if (!TextUtils.isEmpty(mData.getConstellation()) || !TextUtils.isEmpty(mData.getAnimal())) {
                mLl2.setVisibility(View.VISIBLE);
                mTvContent2.setText("星座：" + mData.getConstellation());
                mTvContent3.setText("属相：" + mData.getAnimal());
            } else {
                mLl2.setVisibility(View.GONE);
            }
            mTvVisitTime.setText("回访时间：" + mData.getVisit_time());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        //　item点击事件
        void onItemClick(View v, int position);
    }
}
