/*
 * Opens a 24-hour time picker seeded from an HH:mm string and writes the chosen time back into the
 * given TextView as HH:mm; unlike the date helper, it has no callback.
 */
package com.cyvovan.meiyilv.utils.DataTimePicker;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择对话框：以initTime（HH:mm）为初始时间，选定后把时间（HH:mm）写到输入框
 */
public class TimePickerDialogUtil {

    private Activity activity;
    private String initTime;

    public TimePickerDialogUtil(Activity activity, String initTime) {
        this.activity = activity;
        this.initTime = initTime;
    }

    /**
     * 弹出时间选择框
     *
     * @param inputTime 显示时间的控件
     */
    public void dateTimePicKDialog(final TextView inputTime) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing HH:mm yields a date on the epoch day, but only the hour and minute are read
            // back; a null or unparseable seed falls back to the current time.
            calendar.setTime(sdf.parse(initTime));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                // Only the hour and minute are set on today's calendar, and the pattern drops
                // everything else; e.g. 9 and 5 become "09:05".
                inputTime.setText(sdf.format(picked.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
