/*
 * Builds an edit screen titled 编辑 plus the name of userPropertyM, and reads a cannotnull flag from
 * its arguments into canNotBeNull before the base class initData runs.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.model.UserPropertyModel;

@SuppressLint("InflateParams")
public class EditSelectWorksFragment extends SubFragment {

    private View mFragmentView;
    private Boolean canNotBeNull;
    private UserPropertyModel userPropertyM;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


        mFragmentView = inflater.inflate(R.layout.fragment_mine_editselect_works,container,false);

        return mFragmentView;
    }

    @Override
    public void initData() {
        // While userPropertyM is null the title is just 编辑, and it is set here, before
        // super.initData.
        title = "编辑" + (userPropertyM == null ? "" : userPropertyM.getName());

        // A missing arguments bundle and a bundle without cannotnull both give false.
        if(getArguments() == null){
            canNotBeNull = false;
        }else {
            canNotBeNull = getArguments().getBoolean("cannotnull", false);
        }


        super.initData();
    }

    @Override
    protected void initWidget(View parentView) {
        // Returning without calling super skips the base widget setup.
        return;
    }

    @Override
    public void setNavigationBar() {

        super.setNavigationBar();

        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
