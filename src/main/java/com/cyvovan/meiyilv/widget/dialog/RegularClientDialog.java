/*
 * Dialog that shows a returning client's visit count and store name. It has two buttons, each
 * forwarding to its own callback: one checks records, one confirms. Neither button dismisses the
 * dialog, so closing it is left to the callbacks.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

public class RegularClientDialog extends BaseDialog {
    private TextView mTvConfirm;
    private TextView mTvComeNumber;
    private TextView mStoreName;
    private TextView mTvRecord;
    /**
     * Called by the record button without a null check, so it is set through
     * setRecordClickListener before that button is tapped.
     */
    private OnDialogClickListener mOnDialogClickListener1;
    /**
     * Called by the confirm button; set through setConfirmClickListener before that button is
     * tapped.
     */
    private OnDialogClickListener mOnDialogClickListener2;

    public RegularClientDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.regular_client_dialog, null);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvComeNumber = (TextView) view.findViewById(R.id.tv_come_number);
        mStoreName = (TextView) view.findViewById(R.id.tv_store_name);
        mTvRecord = (TextView) view.findViewById(R.id.tv_check_record);
        mTvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogClickListener1.onDialogClick();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogClickListener2.onDialogClick();
            }
        });
        return view;
    }

    /**
     * The text views are found in getView, so these setters need the view built first.
     */
    public void setComeNumber(String content) {
        mTvComeNumber.setText(content);
    }

    public void setStoreName(String content) {
        // Wraps the name in a fixed phrase; for example, A gives 光临A了,.
        mStoreName.setText("光临" + content + "了,");
    }

    public void setRecordClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener1 = listener;
    }

    public void setConfirmClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener2 = listener;
    }

    public interface OnDialogClickListener {
        public void onDialogClick();
    }


}
