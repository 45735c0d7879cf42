/*
 * Opens a date picker seeded from a yyyy-MM-dd string. On confirmation it writes the picked date
 * in the same format into the given TextView, then passes it to the callback. One formatter both
 * parses the seed and formats the result, so the two formats always match.
 */
package com.cyvovan.meiyilv.utils.DataTimePicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：以initDateTime（yyyy-MM-dd）为初始日期，选定后把日期（yyyy-MM-dd）写到输入框并回调
 */
public class DateTimePickDialogUtil {

    private Activity activity;
    private String initDateTime;

    /** 选定日期的回调 */
    public interface getTimeInter {
        void response(String time);
    }

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * 弹出日期选择框
     *
     * @param inputDate 显示日期的控件
     * @param callBack  选定后的回调
     */
    public void dateTimePicKDialog(final TextView inputDate, final getTimeInter callBack) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // A null or unparseable seed is caught and printed, leaving the calendar on today's
            // date.
            calendar.setTime(sdf.parse(initDateTime));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so they pass straight through;
                // month 0 formats as "01".
                picked.set(year, monthOfYear, dayOfMonth);
                String time = sdf.format(picked.getTime());
                // The view is updated before the callback runs, so the callback sees the new text;
                // a null callback would throw after the text is set.
                inputDate.setText(time);
                callBack.response(time);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
