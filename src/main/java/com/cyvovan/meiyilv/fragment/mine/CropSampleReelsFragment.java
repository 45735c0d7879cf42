/*
 * Shows a CropImageView preloaded with the launcher icon at 300 by 300, with the tab bar hidden
 * and the top bar shown.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.widget.CropImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("InflateParams")
public class CropSampleReelsFragment extends SubFragment {

    private  View mFragmentView;
    @ViewInject(R.id.cropImg)
    private CropImageView mCropImageView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The layout is inflated against container with attachToRoot false, so it gets the
        // parent's layout params but is not added to the parent here.
        mFragmentView = inflater.inflate(R.layout.fragment_crop_sample_reels,container,false);
        return mFragmentView;
    }


    @Override
    public void initData() {
        // The image is set before super.initData, so the crop view already holds it when the base
        // class continues.
        mCropImageView.setDrawable(getResources().getDrawable(R.drawable.ic_launcher), 300, 300);
        super.initData();
    }

    @Override
    public void setNavigationBar() {

        super.setNavigationBar();

        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
    }

    @Override
    protected void initWidget(View parentView) {
        // Returning without calling super skips any widget setup the base class would do.
        return;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
