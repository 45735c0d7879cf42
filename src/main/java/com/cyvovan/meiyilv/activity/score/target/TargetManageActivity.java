/*
 * Hosts the target management tabs: setContent finds the TabLayout and ViewPager, and initData
 * gives the pager a TargetManageFragmentAdapter built with the logged-in user's id and links the
 * tabs to it. initData relies on the views assigned in setContent, so those must be found first.
 */
package com.cyvovan.meiyilv.activity.score.target;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.TargetManageFragmentAdapter;

/*
 * 类名：TargetManageActivity
 * 类描述：指标管理，TargetManageFragmentAdapter的两页（ReportChildFragment、ResultChildFragment）
 */
public class TargetManageActivity extends NavigationActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("指标管理");
        View view = inFlater.inflate(R.layout.activity_target_manage, null);
        navigationContent.addView(view);
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_target);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_target);
    }

    @Override
    public void initData() {
        super.initData();
        String hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        mViewPager.setAdapter(new TargetManageFragmentAdapter(getSupportFragmentManager(), hid));
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // paging in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
