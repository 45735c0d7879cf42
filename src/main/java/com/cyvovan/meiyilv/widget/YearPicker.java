/*
 * Wraps a DatePicker inflated from a layout in an AlertDialog and hides some of its columns by
 * looking up the platform's own ids under their names. On the positive button it reports the
 * picker's year, month and day to the callback. The public constructor picks which columns to
 * hide; the protected one accepts any list of column names.
 */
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
 * 只选择年份的对话框
 */
public class YearPicker extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;

    /**
     * @param theme        对话框主题
     * @param callBack     选择完成的回调
     * @param year         初始年
     * @param monthOfYear  初始月（0起）
     * @param dayOfMonth   初始日
     * @param isDayVisible 是否显示日（月始终隐藏）
     */
    public YearPicker(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                      int dayOfMonth, boolean isDayVisible) {
        // isDayVisible true hides only the month; false hides month and day, leaving the year.
        this(context, theme, callBack, year, monthOfYear, dayOfMonth, isDayVisible ? new String[]{"month"}
                : new String[]{"month", "day"});
    }

    /** 隐藏日期选择器中名为 hidden 的列（year、month、day） */
    protected YearPicker(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                         int dayOfMonth, String... hidden) {
        super(context, theme);
        mCallBack = callBack;
        // Both buttons go to onClick below, which acts only for the positive one.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        setView(view);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // A null change listener: the values are read only when confirming.
        mDatePicker.init(year, monthOfYear, dayOfMonth, null);
        for (String field : hidden) {
            hide(field);
        }
    }

    private void hide(String field) {
        // Looks the name up among the framework's ids; 0 means no such id, and the column is then
        // left visible, as it is when the picker has no view with that id.
        int id = Resources.getSystem().getIdentifier(field, "id", "android");
        View column = id == 0 ? null : mDatePicker.findViewById(id);
        if (column != null) {
            column.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus applies a value still being edited before the fields are read.
            mDatePicker.clearFocus();
            // The month comes back 0-based, as it was passed in.
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
    }
}
