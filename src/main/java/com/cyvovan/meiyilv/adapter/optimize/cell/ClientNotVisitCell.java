/*
 * Renders one customer still awaiting a follow-up as a RecyclerView row, with the same
 * visitType-driven content as the already-visited cell plus phone, message and weixin action
 * areas. onBindViewHolder resets the optional second line, fills text by visitType, then wires
 * each touch target to one of five optional listeners, each reporting the bound position. Every
 * handler null-checks its listener and reads the field at touch time, so a setter called after
 * binding still takes effect.
 */
package com.cyvovan.meiyilv.adapter.optimize.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseCell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseViewHolder;
import com.cyvovan.meiyilv.model.VisitListInfo;
import com.meg7.widget.CustomShapeImageView;

public class ClientNotVisitCell extends RVBaseCell<VisitListInfo.DataEntity> {

    /**
     * Shared by a tap on the function area and a long press anywhere on the row.
     */
    private OnItemClickListener mOnFunctionClickListener;
    private OnItemClickListener mOnPhoneClickListener;
    private OnItemClickListener mOnMsgClickListener;
    private OnItemClickListener mOnWxClickListener;
    /**
     * Receives plain taps on the whole row.
     */
    private OnItemClickListener mOnDetailsClickListener;
    private Context mContext;
    /**
     * Must not be null, since onBindViewHolder calls equals on it; only 1, 2 and 3 fill
     * tv_content1.
     */
    private String visitType;

    public ClientNotVisitCell(VisitListInfo.DataEntity mData, Context mContext, String visitType) {
        super(mData);
        this.mContext = mContext;
        this.visitType = visitType;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_client_not_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        TextView mTvName = holder.getTextView(R.id.tv_name);
        TextView mTvContent1 = holder.getTextView(R.id.tv_content1);
        TextView mTvContent2 = holder.getTextView(R.id.tv_content2);
        TextView mTvContent3 = holder.getTextView(R.id.tv_content3);
        LinearLayout mLl2 = holder.getLinearLayout(R.id.ll_2);
        RelativeLayout mRlFunction = holder.getRelativeLayout(R.id.rl_function);
        RelativeLayout mRlVisitPhone = holder.getRelativeLayout(R.id.rl_visit_phone);
        RelativeLayout mRlVisitMsg = holder.getRelativeLayout(R.id.rl_visit_msg);
        RelativeLayout mRlVisitWx = holder.getRelativeLayout(R.id.rl_visit_weixin);
        CustomShapeImageView mIvIcon = holder.getCustomShapeImageView(R.id.head_image);

        mTvName.setText(mData.getName());
        // Glide loads a non-empty head_ico, falling back to the female drawable on error. Without
        // one, sex 1 gives the male drawable and any other value gives the female one.
        if (!TextUtils.isEmpty(mData.getHead_ico())) {
            Glide.with(mContext).load(mData.getHead_ico()).error(R.drawable.touxiang_female).into(mIvIcon);
        } else {
            if ("1".equals(mData.getSex())) {
                mIvIcon.setImageResource(R.drawable.touxiang_male);
            } else
                mIvIcon.setImageResource(R.drawable.touxiang_female);
        }
        // The second line and its texts are cleared before every bind because the holder may be
        // recycled from a row that showed a memo or zodiac; the branches below re-show it only
        // when this item has data.
        mLl2.setVisibility(View.GONE);
        mTvContent2.setText("");
        mTvContent3.setText("");
        if (visitType.equals("1")) {

            mTvContent1.setText("上次来店时间：" + mData.getTime_distance() + "天前");
        } else if (visitType.equals("2")) {

            // 0 days reads as today, so 0 gives 闹钟设置：今天 while 2 gives 闹钟设置：2天前.
            if ("0".equals(mData.getTime_distance()))
                mTvContent1.setText("闹钟设置：今天");
            else
                mTvContent1.setText("闹钟设置：" + mData.getTime_distance() + "天前");
            // The memo is optional; without it, the second line stays hidden from the reset above.
            if (!TextUtils.isEmpty(mData.getMemo())) {
                mLl2.setVisibility(View.VISIBLE);
                mTvContent2.setText(mData.getMemo());// 非必备字段
            }
        } else if (visitType.equals("3")) {

            mTvContent1.setText("生日：" + mData.getBirthday());
            // Either value alone is enough to show the line, and both labels are written
            // regardless.
            if (!TextUtils.isEmpty(mData.getConstellation()) || !TextUtils.isEmpty(mData.getAnimal())) {
                mLl2.setVisibility(View.VISIBLE);
                mTvContent2.setText("星座：" + mData.getConstellation());
                mTvContent3.setText("属相：" + mData.getAnimal());
            }
        }

        // Each area handler passes its own view rather than the row, so the listener can tell
        // which control fired.
        mRlFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFunctionClickListener != null)
                    mOnFunctionClickListener.onItemClick(mRlFunction, position);
            }
        });
        // Returning true consumes the long press, so the row's plain click handler does not also
        // fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnFunctionClickListener != null)
                    mOnFunctionClickListener.onItemClick(holder.itemView, position);

                return true;
            }
        });
        mRlVisitPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhoneClickListener != null)
                    mOnPhoneClickListener.onItemClick(mRlVisitPhone, position);
            }
        });
        mRlVisitMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMsgClickListener != null)
                    mOnMsgClickListener.onItemClick(mRlVisitMsg, position);
            }
        });
        mRlVisitWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWxClickListener != null)
                    mOnWxClickListener.onItemClick(mRlVisitWx, position);
            }
        });
        // Setting this replaces any click listener left on a recycled itemView from an earlier
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDetailsClickListener != null)
                    mOnDetailsClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    /**
     * Stores the listener only; the handlers read it on each touch, so it can be set before or
     * after binding.
     */
    public void setOnFunctionClickListener(OnItemClickListener mOnFunctionClickListener) {
        this.mOnFunctionClickListener = mOnFunctionClickListener;
    }

    public void setOnPhoneClickListener(OnItemClickListener mOnPhoneClickListener) {
        this.mOnPhoneClickListener = mOnPhoneClickListener;
    }

    public void setOnMsgClickListener(OnItemClickListener mOnMsgClickListener) {
        this.mOnMsgClickListener = mOnMsgClickListener;
    }

    public void setOnWxClickListener(OnItemClickListener mOnWxClickListener) {
        this.mOnWxClickListener = mOnWxClickListener;
    }

    public void setOnDetailsClickListener(OnItemClickListener mOnDetailsClickListener) {
        this.mOnDetailsClickListener = mOnDetailsClickListener;
    }

    public interface OnItemClickListener {
        // item点击事件
        void onItemClick(View v, int position);
    }
}
