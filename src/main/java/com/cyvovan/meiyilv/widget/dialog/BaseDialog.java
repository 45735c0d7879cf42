/*
 * Holds one Dialog, built in the constructor from the style id and content view that subclasses
 * supply, and forwards setCancelable, show and dismiss to it.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 弹窗基类: 子类给出样式和内容view
 */
public abstract class BaseDialog {
    protected Context context;
    private Dialog mDialog;

    public BaseDialog(Context context) {
        this.context = context;
        mDialog = new Dialog(context, getDialogStyleId());
        // getView runs inside this constructor, before subclass field initializers, so subclass
        // fields set in getView must not have initializers or they would be overwritten.
        mDialog.setContentView(getView());
    }

    protected abstract int getDialogStyleId();

    protected abstract View getView();

    public BaseDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
