/*
 * Birthday follow-up screen with two tabs backed by fragments from AfterSellPagerAdapter. The user
 * id is read from the "login" preferences, and the adapter is given the tab titles, that id and
 * the fixed type "3". Each tab change writes a statistics row to the local user_s table.
 */
package com.cyvovan.meiyilv.activity.client.birthday;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.AfterSellPagerAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;

import java.util.ArrayList;
import java.util.Date;

public class BirthdayActivity extends NavigationActivity {
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.vp)
    ViewPager mVp;
    /**
     * Tab titles in display order. Index 0 and index 1 match the page indices checked in
     * onPageSelected.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private String hid;
    private SQLiteDatabase dataBase;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("生日");
        View view = inFlater.inflate(R.layout.activity_after_sell, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        // If no user is stored, the id falls back to an empty string and is passed on to the
        // adapter as is.
        hid = sharedPreferences.getString("uid", "");
        mTitles.add("待回访");
        mTitles.add("已回访");
        setView();
    }

    private void setView() {
        mTabLayout.setTabTextColors(Color.parseColor("#a2a4a7"), Color.parseColor("#ff0000"));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ff0000"));
        mVp.setAdapter(new AfterSellPagerAdapter(getSupportFragmentManager(), mTitles, hid,"3"));
        // The listener is attached after page 0 is already selected, so no statistic is recorded
        // for the first display. Only later tab changes record one.
        mVp.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mVp);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 logs tag "revisit" and page 1 logs tag "visited", both under page name
                // "birthdayrevisit".
                if (i == 0) {
                    statistics("birthdayrevisit", "revisit");
                } else if (i == 1) {
                    statistics("birthdayrevisit", "visited");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void statistics(String pageNumber, String tag) {
        // As in the other statistics helpers, the time is the first 10 digits of the millisecond
        // value, i.e. whole seconds.
        String time = new Date().getTime() + "";
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        // Closed right after the single insert, so the field only ever holds a handle from the
        // latest call.
        dataBase.close();
    }
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
