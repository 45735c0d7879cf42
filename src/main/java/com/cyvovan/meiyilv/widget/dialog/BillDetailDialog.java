/*
 * Shows the bill detail layout in the common dialog style; the only control wired here is the
 * cancel button, which dismisses the dialog.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvovan.meiyilv.R;

/**
 * 账单详情弹窗(开单首页点击详情), 取消关闭
 */
public class BillDetailDialog extends BaseDialog {

    public BillDetailDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        // Uses the context field, which BaseDialog assigns before it calls getView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bill_detail, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
