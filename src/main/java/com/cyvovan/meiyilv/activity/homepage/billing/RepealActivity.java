/*
 * Sets up the bill-cancellation screen by inflating its layout under the navigation bar with the
 * title 撤销账单. No data loading or click handling is added beyond the base class.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

public class RepealActivity extends NavigationActivity {
    @Override
    public void setContent() {
        super.setContent();
        setTitleName("撤销账单");
        View view = inFlater.inflate(R.layout.activity_repeal, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the base class's handling runs here, and finish is not called.
     */
    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
    }
}
