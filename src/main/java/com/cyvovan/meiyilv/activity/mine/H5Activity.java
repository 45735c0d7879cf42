package com.cyvovan.meiyilv.activity.mine;

import android.support.v4.app.FragmentManager;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.H5Fragment;

/**
 * H5页面：H5Fragment 加载 intent 中 "JPushs" 的地址（推送消息、提案预览）
 */
public class H5Activity extends NavigationActivity {

    @Override
    public void setContent() {
        super.setContent();
        pushFragment(R.id.navigation_content, null, new H5Fragment());
    }

    @Override
    public boolean popFragment() {
        boolean suc = super.popFragment();
        if (suc) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() <= 1) {
                finish();
            }
        }
        return suc;
    }
}
