/*
 * Input dialog that, when send is tapped, closes itself and passes the typed text to the listener.
 * The delete icon closes it without sending.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

public class SendMotionDialog extends BaseDialog {
    private TextView mTvSend;
    private ImageView mIvDelete;
    private EditText mEditText;
    /**
     * Called on send without a null check, so it is set through setSendClickListener before send
     * is tapped.
     */
    private OnDialogClickListener mOnDialogClickListener;

    public SendMotionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        // Inflated with no parent, so layout params on the layout's root element are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_motion, null);

        mTvSend = (TextView) view.findViewById(R.id.tv_confirm);
        mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mEditText = (EditText) view.findViewById(R.id.et_input);
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after dismiss. An empty field is passed on as an empty string
                // rather than skipped.
                dismiss();
                mOnDialogClickListener.onDialogClick(mEditText.getText().toString());
            }
        });
        return view;
    }

    public void setSendClickListener(OnDialogClickListener listener) {
        this.mOnDialogClickListener = listener;
    }

    /**
     * Receives the field's text as typed, without trimming.
     */
    public interface OnDialogClickListener {
        public void onDialogClick(String content);
    }
}
