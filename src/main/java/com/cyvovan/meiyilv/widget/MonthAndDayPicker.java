package com.cyvovan.meiyilv.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.cyvovan.meiyilv.R;

/**
 * 只选择月、日的对话框（生日）
 */
public class MonthAndDayPicker extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;

    /**
     * @param theme         对话框主题
     * @param callBack      选择完成的回调
     * @param year          初始年
     * @param monthOfYear   初始月（0起）
     * @param dayOfMonth    初始日
     * @param isYearVisible 是否显示年
     */
    public MonthAndDayPicker(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                             int dayOfMonth, boolean isYearVisible) {
        super(context, theme);
        mCallBack = callBack;
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        setView(view);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        mDatePicker.init(year, monthOfYear, dayOfMonth, null);
        if (!isYearVisible) {
            int id = Resources.getSystem().getIdentifier("year", "id", "android");
            View column = id == 0 ? null : mDatePicker.findViewById(id);
            if (column != null) {
                column.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
    }
}
