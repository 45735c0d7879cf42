/*
 * Fills a confirmation layout with project, platform, amount and phone text through its setters,
 * can reveal a quantity row, and forwards clicks on reduce, add, confirm and cancel to four
 * separately set listeners. Counting is left to the caller: the reduce and add handlers only call
 * their listeners, and the caller reads and writes the shown number through getTvTicketNumber and
 * setTvTicketNumber. Closing is left to the listeners too, since no handler here dismisses the
 * dialog.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

/**
 * 验券确认弹窗: 单张券, 或多张券时选择验证张数
 */
public class CheckMostTicketDialog extends BaseDialog {
    /**
     * The views are assigned in getView during the BaseDialog constructor, so these fields have no
     * initializers, which would reset them after that call.
     */
    private TextView mTvProject;
    private TextView mTvPlatform;
    private TextView mTvMoney;
    private TextView mTvPhone;
    private LinearLayout mLlMoreTicket;
    private TextView mTvTotalTicket;
    private TextView mTvReduce;
    private TextView mTvTicketNumber;
    private TextView mTvAdd;
    private TextView mTvConfirm;
    private TextView mTvCancle;
    /**
     * The listeners are called without a null check, so each one must be set before its button can
     * be pressed.
     */
    private OnDialogClickListener mConfirmClickListener;
    private OnDialogClickListener mCancleClickListener;
    private OnDialogClickListener mReduceClickListener;
    private OnDialogClickListener mAddClickListener;

    public CheckMostTicketDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.check_most_ticket_dialog, null);
        mTvProject = (TextView) view.findViewById(R.id.tv_project);
        mTvPlatform = (TextView) view.findViewById(R.id.tv_platform);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        // The quantity row; setIsMoreTicket is the only method here that changes its visibility.
        mLlMoreTicket = (LinearLayout) view.findViewById(R.id.ll_more_ticket);
        mTvTotalTicket = (TextView) view.findViewById(R.id.tv_total_ticket);
        mTvReduce = (TextView) view.findViewById(R.id.tv_reduce);
        mTvTicketNumber = (TextView) view.findViewById(R.id.tv_ticket_number);
        mTvAdd = (TextView) view.findViewById(R.id.tv_add);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown count isn't touched here; the listener updates it with
                // setTvTicketNumber.
                mReduceClickListener.onDialogClick();
            }
        });
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddClickListener.onDialogClick();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open unless the listener dismisses it.
                mConfirmClickListener.onDialogClick();
            }
        });
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancleClickListener.onDialogClick();
            }
        });
        return view;
    }

    /** 多张券: 显示张数选择 */
    public void setIsMoreTicket() {
        // One-way: no method here hides the row again.
        mLlMoreTicket.setVisibility(View.VISIBLE);
    }

    public void setTvProject(String content) {
        mTvProject.setText(content);
    }

    public void setTvPlatform(String content) {
        mTvPlatform.setText(content);
    }

    public void setTvMoney(String content) {
        mTvMoney.setText(content);
    }

    public void setTvPhone(String content) {
        mTvPhone.setText(content);
    }

    public void setTvTotalTicket(String content) {
        mTvTotalTicket.setText(content);
    }

    public void setTvTicketNumber(String content) {
        mTvTicketNumber.setText(content);
    }

    /**
     * Returns the text as shown, so callers parse it themselves; it is the last value set, or the
     * layout's initial text.
     */
    public String getTvTicketNumber() {
        return mTvTicketNumber.getText().toString();
    }

    public void setConfirmClickListener(OnDialogClickListener listener) {
        mConfirmClickListener = listener;
    }

    public void setCancleClickListener(OnDialogClickListener listener) {
        mCancleClickListener = listener;
    }

    public void setReduceClickListener(OnDialogClickListener listener) {
        mReduceClickListener = listener;
    }

    public void setAddClickListener(OnDialogClickListener listener) {
        mAddClickListener = listener;
    }

    /**
     * A separate type from NewClientDialog's interface of the same shape, so a listener of one
     * can't be passed to the other.
     */
    public interface OnDialogClickListener {
        public void onDialogClick();
    }
}
