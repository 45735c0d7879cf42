package com.cyvovan.meiyilv.activity.homepage.billing;

import android.view.View;

import com.cyvovan.meiyilv.activity.NavigationActivity;

/**
 * 扫码界面(开单首页的扫码入口), 尚无内容
 */
public class BillingScanActivity extends NavigationActivity {

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("扫码");
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
