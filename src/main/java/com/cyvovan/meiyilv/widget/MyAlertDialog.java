/*
 * Builds and shows an AlertDialog at once, swaps its content for a custom layout, and exposes
 * setters for four text fields and two button listeners. The buttons do not close the dialog
 * themselves, so their listeners call dismiss().
 */
package com.cyvovan.meiyilv.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

/**
 * 消费券信息确认框：创建即显示，标题（券类型）、内容（服务项目）、价格、手机号，确认和取消两个按钮
 */
public class MyAlertDialog {

    private AlertDialog ad;
    private TextView titleView;
    private TextView messageView;
    private TextView priceView;
    private TextView phoneView;
    private Button positiveButton;
    private Button negativeButton;

    public MyAlertDialog(Context context) {
        ad = new AlertDialog.Builder(context).create();
        // show() comes before setContentView so that the window exists; the custom layout then
        // replaces the builder's default content.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_my_alert);
        // The dialog is already visible when these views are found, so each later setter call
        // updates it on screen.
        titleView = (TextView) window.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) window.findViewById(R.id.tv_dialog_message);
        priceView = (TextView) window.findViewById(R.id.tv_dialog_price);
        phoneView = (TextView) window.findViewById(R.id.tv_dialog_phone);
        positiveButton = (Button) window.findViewById(R.id.bt_dialog_positive);
        negativeButton = (Button) window.findViewById(R.id.bt_dialog_negative);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setPhone(String phone) {
        phoneView.setText(phone);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void dismiss() {
        ad.dismiss();
    }
}
