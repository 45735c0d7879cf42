/*
 * Builds the after-sale screen, a tab strip over a view pager with the two pages titled from
 * mTitles. setContent inflates the layout into navigationContent and binds both views. initData
 * then reads the stored uid as hid, adds the two titles and calls setView, so the views must be
 * bound before initData runs. Selecting a page refreshes the adapter and writes a row into the
 * local user_s table, and onLeftClick finishes the activity.
 */
package com.cyvovan.meiyilv.activity.client.sell;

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

public class AfterSellActivity extends NavigationActivity {
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;

    @Bind(R.id.vp)
    ViewPager mVp;

    /**
     * Login uid from the "login" preferences, empty when none was saved; passed to the pager
     * adapter.
     */
    private String hid;
    //fragement需要的参数
    private ArrayList<String> mTitles = new ArrayList<>();
    //数据库
    private SQLiteDatabase dataBase;



    @Override
    public void setContent() {
        super.setContent();
        setTitleName("售后");

        View view = inFlater.inflate(R.layout.activity_after_sell, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);

    }

    @Override
    public void initData() {
        super.initData();
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        hid = preferences.getString("uid", "");

        mTitles.add("待回访");
        mTitles.add("已回访");

        setView();

    }


    private void setView() {
        mTabLayout.setTabTextColors(Color.parseColor("#a2a4a7"), Color.parseColor("#ff0000"));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ff0000"));
        final AfterSellPagerAdapter adapter = new AfterSellPagerAdapter(getSupportFragmentManager(), mTitles, hid, "1");
        mVp.setAdapter(adapter);
        mVp.setCurrentItem(0);
        // setupWithViewPager builds its tabs from the adapter already set on mVp, so setAdapter
        // must come first.
        mTabLayout.setupWithViewPager(mVp);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.notifyDataSetChanged();

                // Position 0 logs revisit and position 1 logs visited; other positions log
                // nothing.
                if (position == 0) {
                    statistics("aftersale", "revisit");
                } else if (position == 1) {
                    statistics("aftersale", "visited");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }


    private void statistics(String s_page, String tag) {

        // For a 13-digit millisecond count, substring(0,10) drops the last three digits, giving
        // whole seconds; the handle is closed after the single insert.
        String s = new Date().getTime() + "";
        dataBase = DataBaseUtils.getDataBase(AfterSellActivity.this);

        String INSERT = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(INSERT, new Object[]{s_page, tag, s.substring(0,10), "type"});
        dataBase.close();
    }
}
