/*
 * Lets the user set a customer's sex on a screen with two rows. initData reads the current value
 * from the inherited getmSex() and marks the matching row. Tapping a row swaps the two check
 * images, stores "男" or "女" through setmCustomerSexInfo and pops the fragment. The MYLApplication
 * instance used by the handler is created in initData.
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
 * 性别设置
 */
public class SettingSexFragment extends SubFragment {

    /**
     * Created with new in initData and written to only by the click handler.
     */
    private MYLApplication mApplication;

    @ViewInject(R.id.nanRl)
    private RelativeLayout mManLayout;
    @ViewInject(R.id.nvRl)
    private RelativeLayout mWomanLayout;

    @ViewInject(R.id.nanImage)
    private ImageView mManImage;

    @ViewInject(R.id.nvImage)
    private ImageView mWomanImage;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        title = "性别设置";
        View v = inflater.inflate(R.layout.customer_setting_sex, null);
        return v;
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);//tabbar
        setTopBarHidden(false);//topbar
        setTopBarShow(true);//是否显示标题和返回标题
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    protected void initData() {
        super.initData();
        mApplication=new MYLApplication();
        String sex = getmSex();
        // Only the string "1" marks the man row. Any other string, including "", marks the woman
        // row.
        if(sex == "1"||sex.equals("1")){
            mManImage.setVisibility(View.VISIBLE);
            mWomanImage.setVisibility(View.INVISIBLE);
        }else{
            mManImage.setVisibility(View.INVISIBLE);
            mWomanImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each branch sets both images, so exactly one check is visible before the label is stored and
     * the fragment closes.
     */
    @OnClick({R.id.nanRl,R.id.nvRl})
    private void mBack(View view) {
        switch (view.getId()) {
            case R.id.nanRl:
                mManImage.setVisibility(View.VISIBLE);
                mWomanImage.setVisibility(View.INVISIBLE);
                mApplication.setmCustomerSexInfo("男");
                popFragment();
                break;

            case R.id.nvRl:
                mManImage.setVisibility(View.INVISIBLE);
                mWomanImage.setVisibility(View.VISIBLE);
                mApplication.setmCustomerSexInfo("女");
                popFragment();
                break;

        }
    }


}
