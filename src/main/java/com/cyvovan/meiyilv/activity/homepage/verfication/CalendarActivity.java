/*
 * Lets the user pick a day from the last 180 days and hands the choice back to the caller through
 * an activity result. initData builds the list of dates, preselects the one at the index passed in
 * the "time" extra, highlights today and limits the calendar's range. Picking a date logs a
 * statistics row in SQLite and returns result 222 with the date as yyyyMMdd. Leaving by the back
 * key or the left button returns result 333 with the original index.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends NavigationActivity {

    /**
     * FORMATTER is only used by getSelectedDatesString to render a date in the device locale's
     * default style.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    private MaterialCalendarView widget;
    private TextView tv;
    /**
     * currentItem is an index into mDates, from 0 for 179 days ago up to 179 for today.
     */
    private int currentItem = 1;
    private ArrayList<Date> mDates = new ArrayList<>();
    private SQLiteDatabase dataBase;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("日期选择");
        View contentView = inFlater.inflate(R.layout.calendar_fragment, null);
        navigationContent.addView(contentView);
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void initData() {
        super.initData();

        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        tv = (TextView) findViewById(R.id.tv);
        // When the extra is absent, the default 0 selects the oldest day. Any value outside 0 to
        // 179 makes mDates.get throw.
        currentItem = getIntent().getIntExtra("time", 0);
        // initDateData must run before the preselection below, or the list is still empty.
        initDateData();
        widget.setDateSelected(mDates.get(currentItem), true);

        widget.addDecorators(
                oneDayDecorator);

        //Mark today
        final Calendar instance = Calendar.getInstance();
        // This replaces the decorator's date with the current instant. The constructor already set
        // it to today, so the highlighted day is the same.
        oneDayDecorator.setDate(instance.getTime());
        //Add minimum and maximum values
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(minCalendar.get(Calendar.DAY_OF_MONTH), 0, 1);
        // setTime replaces whatever set wrote on the line above, so the minimum ends up exactly
        // 180 days before now.
        minCalendar.setTime(new Date());
        minCalendar.add(Calendar.DAY_OF_MONTH, -180);

        Calendar maxCalendar = Calendar.getInstance();

        widget.state().edit()
                .setMinimumDate(minCalendar.getTime())
                .setMaximumDate(maxCalendar.getTime())
                .commit();

        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The statistics row is written before the result is set, so every pick is logged
                // even though the screen then closes.
                saveStatistics("verificaterecord", "calendardate");
                Intent intent = new Intent(CalendarActivity.this, CheckTicketHistoryActivity.class);
                // date.getDate() is formatted as yyyyMMdd, so a day in March of some year gives
                // eight digits ending in 03 and the two-digit day.
                intent.putExtra("calendar", new SimpleDateFormat("yyyyMMdd").format(date.getDate()));
                // Result code 222 tells the caller that a date was chosen. The cancel paths use
                // 333.
                setResult(222, intent);
                finish();
            }
        });
    }

    /**
     * Collect the last 180 days up to today, oldest first
     */
    private void initDateData() {
        // Each pass starts from a fresh Calendar set to now and steps back i days. The pass with i
        // equal to 179 lands at index 0 and the pass with i equal to 0 at index 179, so the list
        // runs oldest first.
        for (int i = 179; i >= 0; i--) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, -i);
            mDates.add(179 - i, cal.getTime());
        }
    }

    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        return date == null ? "No Selection" : FORMATTER.format(date.getDate());
    }

    private void saveStatistics(String pageNumber, String tag) {
        // getTime gives milliseconds since the epoch. Taking its first ten characters of a
        // thirteen-digit value keeps whole seconds, so "1234567890123" becomes "1234567890".
        String currentTime = new Date().getTime() + "";

        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // The values are bound as parameters, not spliced into the SQL text. The database is
        // opened and closed on every call.
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, currentTime.substring(0, 10), "type"});
        dataBase.close();
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        Intent intent = new Intent(CalendarActivity.this, CheckTicketHistoryActivity.class);
        intent.putExtra("current_item", currentItem);
        setResult(333, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method alone sets the 333 result and
        // finishes. The returned index is the one originally passed in.
        Intent intent = new Intent(CalendarActivity.this, CheckTicketHistoryActivity.class);
        intent.putExtra("current_item", currentItem);
        setResult(333, intent);
        finish();
    }


    /**
     * Decorate a single day of the calendar
     */
    public class OneDayDecorator implements DayViewDecorator {

        private CalendarDay date;

        public OneDayDecorator() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // A null date disables the decoration. Otherwise only the one matching day is styled.
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
            view.addSpan(new RelativeSizeSpan(1.5f));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
            // Bold text, 1.5 times the size, white colour and a custom selection background are
            // all applied to the same single day.
            view.setSelectionDrawable(getResources().getDrawable(R.drawable.calendar_background));
        }

        /**
         * We're changing the internals, so make sure to call {@link MaterialCalendarView#invalidateDecorators()}
         */
        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }
}
