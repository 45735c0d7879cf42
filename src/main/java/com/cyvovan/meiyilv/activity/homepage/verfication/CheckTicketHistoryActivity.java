package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.CheckTicketHistoryFragmentAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 验券历史记录: 最近180天, 每天一页; 日历选择日期
 */
public class CheckTicketHistoryActivity extends NavigationActivity {

    private static final int REQUEST_CALENDAR = 111;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<String> mTimes = new ArrayList<>();
    private String hid;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("验券记录");
        setRightDrawable(R.drawable.check_ticket_calendar);
        View contentView = inFlater.inflate(R.layout.check_ticket_history_fragment, null);
        navigationContent.addView(contentView);
    }

    @Override
    public void initData() {
        super.initData();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        hid = getIntent().getStringExtra("hid");
        initDateData();
        CheckTicketHistoryFragmentAdapter adapter = new CheckTicketHistoryFragmentAdapter(getSupportFragmentManager(), mTitles, mTimes, hid);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(mTimes.size() - 1);
    }

    /**
     * 最近180天, 从前往后, 最后一页是今天 (与CalendarActivity的日期顺序一致)
     */
    private void initDateData() {
        SimpleDateFormat titleFormat = new SimpleDateFormat("MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd");
        for (int i = 179; i >= 0; i--) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, -i);
            mTitles.add(titleFormat.format(cal.getTime()));
            mTimes.add(timeFormat.format(cal.getTime()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CALENDAR || data == null) {
            return;
        }
        if (resultCode == 222) {
            int index = mTimes.indexOf(data.getStringExtra("calendar"));
            if (index >= 0) {
                mViewPager.setCurrentItem(index);
            }
        } else if (resultCode == 333) {
            mViewPager.setCurrentItem(data.getIntExtra("current_item", mViewPager.getCurrentItem()));
        }
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    protected void onRightImgClick(View v) {
        super.onRightImgClick(v);
        // 日历选择日期
        Intent intent = new Intent(CheckTicketHistoryActivity.this, CalendarActivity.class);
        intent.putExtra("time", mViewPager.getCurrentItem());
        startActivityForResult(intent, REQUEST_CALENDAR);
    }
}
