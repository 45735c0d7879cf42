/*
 * Hosts a two-page proposal input screen inside the navigation frame. setContent inflates the
 * layout and binds the views, then initData reads the intent extras and builds the pager, so
 * setContent must run first or mRg and mVpMotion are still null. The pager and the radio group
 * mirror each other, with pages 0 and 1 matching rb1 and rb2. Selecting page 1 also writes a
 * statistics row to the local database.
 */
package com.cyvovan.meiyilv.activity.score.motion.input;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.MotionInputFragmentAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;

import java.util.Date;

public class MotionInputActivity extends NavigationActivity {

    @Bind(R.id.rg)
    RadioGroup mRg;
    @Bind(R.id.vp_motion)
    ViewPager mVpMotion;
    /**
     * Intent extras handed unchanged to the fragment adapter; this class only forwards them.
     */
    private String proposalId;
    private String recordId;
    private String isOnLine;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("输入提案");
        View view = inFlater.inflate(R.layout.activity_motion_input, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    private String status;

    @Override
    public void initData() {
        super.initData();
        status = getIntent().getStringExtra("status");
        recordId = getIntent().getStringExtra("record_id");
        proposalId = getIntent().getStringExtra("proposal_id");
        isOnLine = getIntent().getStringExtra("motion_is_on_line");
        setView();
    }

    private void setView() {
        final MotionInputFragmentAdapter adapter = new MotionInputFragmentAdapter(
                getSupportFragmentManager(), proposalId, recordId, status,isOnLine);
        mVpMotion.setAdapter(adapter);
        mVpMotion.setCurrentItem(0);
        mVpMotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the adapter to refresh on every page switch, then checks the matching radio
                // button so that a swipe also moves the tab highlight.
                adapter.notifyDataSetChanged();
                if (position == 0) {
                    mRg.check(R.id.rb1);
                } else if (position == 1) {
                    statistics("input_proposal", "result");
                    mRg.check(R.id.rb2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only rb1 and rb2 are handled; a tap moves the pager, whose onPageSelected then
                // checks the same button again.
                switch (checkedId) {
                    case R.id.rb1: {
                        mVpMotion.setCurrentItem(0);
                        break;
                    }
                    case R.id.rb2: {
                        mVpMotion.setCurrentItem(1);
                        break;
                    }
                }
            }
        });
    }

    // 统计方法
    private void statistics(String pageNumber, String tag) {

        // Milliseconds as text; the insert keeps its first 10 characters, which for a 13-digit
        // value drops the last three digits and leaves whole seconds.
        String time = new Date().getTime() + "";

        // Opens the database on each call and closes it after the single insert, so no handle is
        // kept between calls.
        SQLiteDatabase dataBase = DataBaseUtils
                .getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag,
                time.substring(0, 10), "type"});

        dataBase.close();
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }
}
