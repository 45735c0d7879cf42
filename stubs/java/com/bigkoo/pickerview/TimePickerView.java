/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: only what this app calls. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker in a bottom dialog: "取消" / "确定" on top, a DatePicker (year, month, day) and/or a
 * TimePicker (hours, minutes) below, as the type asks. "确定" calls onTimeSelect with the chosen Date.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    /** year, month, day, hours, minutes, seconds */
    private final boolean[] mType;
    private final boolean mOutSideCancelable;
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    private TimePickerView(Builder builder) {
        mContext = builder.mContext;
        mListener = builder.mListener;
        mType = builder.mType;
        mOutSideCancelable = builder.mOutSideCancelable;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    /**
     * The library draws scrolling wheel columns; this stub uses the platform DatePicker and
     * TimePicker instead, so their look and column order follow the device rather than the
     * library.
     */
    private Dialog createDialog() {
        float dp = mContext.getResources().getDisplayMetrics().density;
        final Calendar now = Calendar.getInstance();

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton("取消", dp);
        TextView submit = barButton("确定", dp);
        View space = new View(mContext);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (shows(0) || shows(1) || shows(2)) {
            mDatePicker = new DatePicker(mContext);
            mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
            root.addView(mDatePicker, centered());
        }
        // Seconds (mType[5]) are never checked, so no seconds column appears even when the type
        // asks for one, unlike the library, which can show seconds.
        if (shows(3) || shows(4)) {
            mTimePicker = new TimePicker(mContext);
            mTimePicker.setIs24HourView(true);
            mTimePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(now.get(Calendar.MINUTE));
            root.addView(mTimePicker, centered());
        }

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(mOutSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onTimeSelect(selectedDate(), v);
                }
            }
        });
        return dialog;
    }

    /** The picked fields; fields the type does not show are 0 (time) or today's (date). */
    private Date selectedDate() {
        Calendar c = Calendar.getInstance();
        // Clearing first leaves seconds and milliseconds at 0, so the returned Date never carries
        // seconds.
        c.clear();
        Calendar now = Calendar.getInstance();
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (mDatePicker != null) {
            c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        if (mTimePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            c.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        return c.getTime();
    }

    private boolean shows(int field) {
        return mType != null && field < mType.length && mType[field];
    }

    private TextView barButton(String text, float dp) {
        TextView t = new TextView(mContext);
        t.setText(text);
        t.setTextSize(16);
        t.setTextColor(0xFF057DFF);
        t.setGravity(Gravity.CENTER);
        t.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        return t;
    }

    private static LinearLayout.LayoutParams centered() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private boolean[] mType = {true, true, true, true, true, true};
        private boolean mOutSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds to show. */
        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        /** Labels beside each column or only on the centre row: no labels in this picker, kept for the call. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
