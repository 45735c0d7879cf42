/*
 * Shows a first-visit message with a store name and a confirm button whose click goes to the
 * listener from setConfirmClickListener; nothing here dismisses the dialog.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

/**
 * 验券成功: 新顾客弹窗
 */
public class NewClientDialog extends BaseDialog {
    /**
     * Assigned in getView during the BaseDialog constructor, so these fields have no initializers.
     */
    private TextView mTvConfirm;
    private TextView mStoreName;
    private OnDialogClickListener mOnDialogClickListener;

    public NewClientDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.new_client_dialog, null);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mStoreName = (TextView) view.findViewById(R.id.tv_store_name);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check: the listener must be set before the button can be pressed.
                mOnDialogClickListener.onDialogClick();
            }
        });
        return view;
    }

    public void setStoreName(String content) {
        // The name is appended after a fixed prefix, so callers pass the name alone.
        mStoreName.setText("首次光临" + content);
    }

    public void setConfirmClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        public void onDialogClick();
    }
}
