/*
 * Edits a customer nickname in a screen that draws its own title, back and save controls instead
 * of the shared bars. The input is prefilled from the inherited getmName(). The delete image
 * clears the text, the back image pops the fragment, and save copies the text into
 * setmCustomerNickNameInfo without leaving the screen. initData must run before save is tapped,
 * because it creates the MYLApplication instance the handler writes to.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingNameFragment extends SubFragment {

    @ViewInject(R.id.delete_image)
    private ImageView mDeleteImage;//删除按钮

    @ViewInject(R.id.backImage)
    private ImageView mBackImage;//返回

    @ViewInject(R.id.save)
    private TextView mSaveText;//保存
    @ViewInject(R.id.title)
    private TextView mTitleText;//标题
    @ViewInject(R.id.editText)
    private EditText mEditText;//输入框

    /**
     * Created with new in initData; the save branch dereferences it.
     */
    private MYLApplication mApplication;
    private String nickName;//获取editText输入框的值，昵称
    private String uid;
    private String userId;
    private String name;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_setting_nick_name, null);
        return v;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The prefill comes from the inherited getmName() and happens when the widgets are set up,
        // before initData.
        mEditText.setText(getmName());
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);//tabbar
        // Both shared bars are hidden, so mTitleText, mBackImage and mSaveText in this layout take
        // their place.
        setTopBarHidden(true);//topbar
        setTopBarShow(false);//是否显示标题和返回
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    protected void initData() {
        super.initData();
        // The title is written into the layout's own TextView because the shared top bar is
        // hidden.
        mTitleText.setText("昵称");
        mApplication=new MYLApplication();
        // userId comes from the hosting activity's intent. uid comes from the "login" preferences,
        // and defaults to "" when that key is absent.
        userId = getActivity().getIntent().getStringExtra("userId");
        uid = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE).getString("uid", "");
    }

    @OnClick({R.id.delete_image,R.id.save,R.id.backImage})
    private void mBack(View view) {
        switch (view.getId()) {
            case R.id.delete_image:
                mEditText.setText("");
                break;

            case R.id.backImage:
                    popFragment();
                break;

            case R.id.save:
                // Whichever branch is taken, empty input is stored as the empty string and any
                // other text is stored as typed. Save does not pop; leaving is done only through
                // backImage.
                nickName=mEditText.getText().toString();
                if(nickName==""||nickName.equals(null)){
                    mApplication.setmCustomerNickNameInfo("");
                }else{
                    mApplication.setmCustomerNickNameInfo(nickName);
                }
                break;

        }
    }
}
