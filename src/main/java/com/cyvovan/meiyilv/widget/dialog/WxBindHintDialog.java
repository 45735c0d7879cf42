/*
 * Hint dialog with a single bind button, which closes the dialog and then calls the listener set
 * through setConfirmClickListener.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

/**
 * 微信绑定提示弹窗
 */
public class WxBindHintDialog extends BaseDialog {
    private TextView mTvBind;
    /**
     * Must be set before the bind button is tapped, because the click calls it without a null
     * check.
     */
    private OnDialogClickListener mOnDialogClickListener;

    public WxBindHintDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.wx_bind_hint_dialog, null);

        mTvBind = (TextView) view.findViewById(R.id.tv_bind);

        mTvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the callback runs while the dialog is already closing.
                dismiss();
                mOnDialogClickListener.onDialogClick();
            }
        });
        return view;
    }


    public void setConfirmClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        public void onDialogClick();
    }
}
