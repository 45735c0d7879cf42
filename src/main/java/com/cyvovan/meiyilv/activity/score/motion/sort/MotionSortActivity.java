/*
 * Screen with two pages, a sorting page and a result page, held in a ViewPager and switched by two
 * radio buttons. initData copies seven intent extras, including hid and name, into fields and
 * passes all of them to the adapter. Unlike the questionnaire screen, analytics events are sent
 * from the radio listener, so a swipe is logged only after onPageSelected checks the matching
 * button.
 */
package com.cyvovan.meiyilv.activity.score.motion.sort;

import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.MotionSortFragmentAdapter;
import com.cyvovan.meiyilv.utils.StaticUtils;

public class MotionSortActivity extends NavigationActivity {
    @Bind(R.id.rb1)
    RadioButton mRb1;
    @Bind(R.id.rb2)
    RadioButton mRb2;

    @Bind(R.id.rg)
    RadioGroup mRg;
    @Bind(R.id.vp_motion)
    ViewPager mVpMotion;
    private String hid;
    private String status;
    private String recordId;
    private String proposalId;
    private String isOnLine;
    private String url;
    private String name;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("发型需求排序");
        // Inflated without a parent, then added to the base class's navigation container.
        View rootView = inFlater.inflate(R.layout.activity_motion_sort, null);
        navigationContent.addView(rootView);
        // Binding must happen before setView runs, or mVpMotion and mRg are still null.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {
        super.initData();
        // Any extra missing from the intent is stored as null and passed to the adapter as is.
        hid = getIntent().getStringExtra("hid");
        status = getIntent().getStringExtra("status");
        recordId = getIntent().getStringExtra("record_id");
        proposalId = getIntent().getStringExtra("proposal_id");
        // 是否是在线状态
        isOnLine = getIntent().getStringExtra("motion_is_on_line");
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        setView();
    }

    private void setView() {
        final MotionSortFragmentAdapter adapter
                = new MotionSortFragmentAdapter(getSupportFragmentManager(), hid, proposalId, recordId, status, isOnLine, url, name);
        mVpMotion.setAdapter(adapter);
        mVpMotion.setCurrentItem(0);
        mVpMotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Called on each page selection, so the adapter is refreshed on every swipe or tab
                // tap.
                adapter.notifyDataSetChanged();

                if (position == 0) {
                    // This check fires onCheckedChanged, which logs the event and asks for the
                    // page already showing. ViewPager ignores a request for an unchanged item, so
                    // the callbacks do not recurse.
                    mRg.check(R.id.rb1);
                } else if (position == 1) {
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
                // Example: tapping rb2 logs "result" and moves to item 1; onPageSelected then
                // checks rb2 again, which RadioGroup treats as no change. Any other id does
                // nothing.
                switch (checkedId) {
                    case R.id.rb1:
                        StaticUtils.statistics("sort", "sort_tab", MotionSortActivity.this);
                        mVpMotion.setCurrentItem(0);
                        break;
                    case R.id.rb2:
                        StaticUtils.statistics("sort", "result", MotionSortActivity.this);
                        mVpMotion.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    protected void onLeftClick(View navigationLeftView) {
        super.onLeftClick(navigationLeftView);
        finish();
    }
}
