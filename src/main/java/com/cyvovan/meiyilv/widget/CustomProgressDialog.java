package com.cyvovan.meiyilv.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 加载中的提示框（如“疯狂加载中...”）
 */
public class CustomProgressDialog extends AlertDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
