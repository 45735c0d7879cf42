package com.cyvovan.meiyilv.widget;

import android.content.Context;

/**
 * 只选择月、日的对话框（生日）
 */
public class MonthAndDayPicker extends YearPicker {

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
        super(context, theme, callBack, year, monthOfYear, dayOfMonth, isYearVisible ? new String[0] : new String[]{"year"});
    }

    public interface OnDateSetListener extends YearPicker.OnDateSetListener {
    }
}
