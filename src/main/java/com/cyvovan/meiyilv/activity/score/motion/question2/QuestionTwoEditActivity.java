/*
 * Screen with two pages, a questionnaire page and a result page, shown in a ViewPager and mirrored
 * by two radio buttons. initData reads the record's identifiers from the launching intent and
 * passes them to the pager adapter. When the page changes, the matching button is checked and an
 * analytics event is logged. When a button changes, the pager moves, so each control keeps the
 * other in step.
 */
package com.cyvovan.meiyilv.activity.score.motion.question2;

import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.QuestionTwoEditFragmentAdapter;
import com.cyvovan.meiyilv.utils.StaticUtils;

public class QuestionTwoEditActivity extends NavigationActivity {
    @Bind(R.id.rb1)
    RadioButton mRb1;
    @Bind(R.id.rb2)
    RadioButton mRb2;

    @Bind(R.id.rg)
    RadioGroup mRg;
    @Bind(R.id.vp_motion)
    ViewPager mVpMotion;
    private String hid;
    private String status ;
    private String recordId ;
    private String proposalId ;
    private String isOnLine;
    private String url;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("问卷二编辑");
        // Inflated without a parent, then attached to the navigation container supplied by the
        // base class.
        View rootView = inFlater.inflate(R.layout.activity_question_two_edit, null);
        navigationContent.addView(rootView);
        // Fills mRb1, mRb2, mRg and mVpMotion; setView dereferences mVpMotion and mRg, so it needs
        // this binding done first.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {
        super.initData();
        // Any extra the intent lacks arrives as null and is handed on unchecked.
        hid = getIntent().getStringExtra("hid");
        status =getIntent().getStringExtra("status");
        recordId = getIntent().getStringExtra("record_id");
        proposalId = getIntent().getStringExtra("proposal_id");
        // 是否是在线状态
        isOnLine = getIntent().getStringExtra("motion_is_on_line");
        url = getIntent().getStringExtra("url");
        setView();
    }

    private void setView() {
        final QuestionTwoEditFragmentAdapter adapter
                = new QuestionTwoEditFragmentAdapter(getSupportFragmentManager(),
                proposalId,recordId,status,url,isOnLine);
        mVpMotion.setAdapter(adapter);
        mVpMotion.setCurrentItem(0);
        mVpMotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, whether it comes from a swipe or from the radio
                // listener below, and before the tab is synced.
                adapter.notifyDataSetChanged();
                if(position ==0){
                    StaticUtils.statistics("edit_questionnaire2","questionnaire2_tab",QuestionTwoEditActivity.this);
                    // Checking the button fires onCheckedChanged, which asks for the page already
                    // shown. ViewPager does not re-report an unchanged item, so the two listeners
                    // do not loop.
                    mRg.check(R.id.rb1);
                }else if(position ==1){
                    StaticUtils.statistics("edit_questionnaire2","result",QuestionTwoEditActivity.this);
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
                // Only the two known ids move the pager; any other id is ignored. Example: tapping
                // rb2 sets item 1, whose onPageSelected logs the result event and re-checks rb2.
                switch (checkedId) {
                    case R.id.rb1:
                        mVpMotion.setCurrentItem(0);
                        break;
                    case R.id.rb2:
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
