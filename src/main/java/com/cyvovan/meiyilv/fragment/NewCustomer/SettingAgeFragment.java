/*
 * Lets the user pick one of four age ranges for a new customer. Tapping a row shows that row's
 * check image, stores a fixed range label through setmCustomerAgeInfo and pops the fragment
 * straight away. initData builds the MYLApplication instance that the click handler writes to, so
 * it has to run before any row can be tapped.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 年龄设置
 */
public class SettingAgeFragment extends SubFragment {

    /**
     * Built with new in initData, not looked up from the running activity; every click branch
     * dereferences it.
     */
    private MYLApplication mApplication;

    @ViewInject(R.id.oneRl)
    private RelativeLayout moneLayout;
    @ViewInject(R.id.twoRl)
    private RelativeLayout mtwoLayout;
    @ViewInject(R.id.threeRl)
    private RelativeLayout mthreeLayout;
    @ViewInject(R.id.fourRl)
    private RelativeLayout mfourLayout;

    @ViewInject(R.id.oneImage)
    private ImageView moneImage;

    @ViewInject(R.id.twoImage)
    private ImageView mtwoImage;

    @ViewInject(R.id.threeImage)
    private ImageView mthreeImage;

    @ViewInject(R.id.fourImage)
    private ImageView mfourImage;
    private ImageView lv_listview;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Set before inflating so the inherited title is already in place while the view is built;
        // the top bar is shown for this screen.
        title = "年龄设置";
        View v = inflater.inflate(R.layout.customer_setting_age, null);
        return v;
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        // The tab bar is hidden and the top bar is shown with its title and back item, so leaving
        // without a choice goes through the back item.
        setTabBarHidden(true);//tabbar
        setTopBarHidden(false);//topbar
        setTopBarShow(true);//是否显示标题和返回
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    protected void initData() {
        super.initData();
        mApplication=new MYLApplication();
    }

    /**
     * One handler serves all four rows and the tapped view's id picks the branch. Each branch
     * makes only its own check image visible and never hides the others. It then stores a literal
     * label and pops. Example: tapping twoRl stores "20~30岁" and closes the screen.
     */
    @OnClick({R.id.oneRl,R.id.twoRl,R.id.threeRl,R.id.fourRl})
    private void mBack(View view) {
        switch (view.getId()) {
            case R.id.oneRl:
                moneImage.setVisibility(ImageView.VISIBLE);
                mApplication.setmCustomerAgeInfo("0~20岁");
                // Popping right after the write means the check image that was just shown is seen
                // only for a moment.
                popFragment();
                break;

            case R.id.twoRl:
                mtwoImage.setVisibility(ImageView.VISIBLE);
                mApplication.setmCustomerAgeInfo("20~30岁");
                popFragment();
                break;

            case R.id.threeRl:
                mthreeImage.setVisibility(ImageView.VISIBLE);
                mApplication.setmCustomerAgeInfo("30~40岁");
                popFragment();
                break;

            case R.id.fourRl:
                mfourImage.setVisibility(ImageView.VISIBLE);
                mApplication.setmCustomerAgeInfo("40岁以上");
                popFragment();
                break;

        }
    }
}
