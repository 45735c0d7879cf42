/*
 * Renders one of a client's phone numbers with a default-number radio button, a status label, and
 * either a check or a delete control. Which row counts as default is kept in the shared
 * GlobalVariable.CLIENT_PHONE_CELL_POSITION. A row whose is_default is 1 writes its position
 * there, and the last step of each bind checks the radio only if its position matches. Tapping the
 * row or delete reports the bound position to listeners the caller must set beforehand.
 */
package com.cyvovan.meiyilv.adapter.optimize.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvovan.meiyilv.GlobalVariable;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseCell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseViewHolder;
import com.cyvovan.meiyilv.model.ClientPhoneInfo;

/**
 *　手机
 */
public class ClientPhoneCell extends RVBaseCell<ClientPhoneInfo.DataEntity> {

    /**
     * Both listeners are called without a null check, so they must be set before the row or the
     * delete control is tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnDeleteClickListener;


    public ClientPhoneCell(ClientPhoneInfo.DataEntity object) {
        super(object);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_client_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        TextView mTvPhone = holder.getTextView(R.id.tv_client_phone);
        final RadioButton mRb = holder.getRadioButton(R.id.rb_client_phone);
        TextView mTvCheckPhone = holder.getTextView(R.id.tv_client_phone_check);
        final TextView mTvStatus = holder.getTextView(R.id.tv_client_phone_status);
        TextView mTvDeletePhone = holder.getTextView(R.id.tv_client_phone_delete);
        mTvPhone.setText(mData.getMobile());
        final String isDefault = mData.getIs_default();
        String tag = mData.getTag();
        // A non-empty tag shows the check control in place of delete; otherwise delete is shown.
        if (!TextUtils.isEmpty(tag)) {
            mTvCheckPhone.setVisibility(View.VISIBLE);
            mTvDeletePhone.setVisibility(View.GONE);
        } else {
            mTvCheckPhone.setVisibility(View.GONE);
            mTvDeletePhone.setVisibility(View.VISIBLE);
        }


        // An empty is_default leaves the radio and label untouched here; the comparison at the end
        // of the bind still decides the check.
        if (!TextUtils.isEmpty(isDefault)) {
            if (isDefault.equals("1")) {
                // Writes the shared default position that every cell's final setChecked reads.
                GlobalVariable.CLIENT_PHONE_CELL_POSITION = position;
                mRb.setChecked(true);
                mRb.setBackgroundResource(R.drawable.sex_selected);
                mTvStatus.setText("默认手机");
            } else {
                mRb.setChecked(false);
                mRb.setBackgroundResource(R.drawable.time_noselected);
                mTvStatus.setText("设为默认");
            }
        }

        mTvDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClickListener.onItemClick(mTvDeletePhone, position);
            }
        });

        // Registered before the final setChecked, so a state change made there also updates the
        // background and the status text.
        mRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mRb.setBackgroundResource(R.drawable.sex_selected);
                    mTvStatus.setText("默认手机");
                } else {
                    mRb.setBackgroundResource(R.drawable.time_noselected);
                    mTvStatus.setText("设为默认");
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        // The radio's state follows the shared position, not this row's own flag. For example, if
        // row 2 was stored and this is row 0 with is_default 0, row 0 ends unchecked and reads
        // 设为默认.
        mRb.setChecked(GlobalVariable.CLIENT_PHONE_CELL_POSITION == position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public void setOnDeleteClickListener(OnItemClickListener mOnDeleteClickListener) {
        this.mOnDeleteClickListener = mOnDeleteClickListener;
    }

    public interface OnItemClickListener {
        // item点击事件
        void onItemClick(View v, int position);
    }
}
