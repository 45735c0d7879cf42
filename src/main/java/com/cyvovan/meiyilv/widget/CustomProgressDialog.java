/*
 * Factory for an indeterminate spinner dialog; the caller sets any message and calls show().
 */
package com.cyvovan.meiyilv.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的菊花对话框（"疯狂加载中..."）：转圈和一行提示文字
 */
public class CustomProgressDialog extends ProgressDialog {

    /**
     * Private, so createDialog is the only way to build one.
     */
    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
