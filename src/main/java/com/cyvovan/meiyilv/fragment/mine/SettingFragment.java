/*
 * Settings screen for the signed-in user: it shows the installed app version, pushes sub-screens
 * for changing the password, sending feedback and the about page, and logs the user out. Logout
 * removes the stored user row through the inherited db, blanks four ResHelper keys, broadcasts
 * "token_invalid", wipes the "login" preferences file, then opens LoginActivity and finishes the
 * host activity. onResume and onPause report page start and end to Umeng analytics under TAG.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.LoginActivity;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的设置
 */
public class SettingFragment extends SubFragment {
    /**
     * Page name passed to both onPageStart and onPageEnd, so the two calls pair up.
     */
    private static final String TAG = SettingFragment.class.getSimpleName();

    private View mFragmentView;

    @ViewInject(R.id.changePass)
    private RelativeLayout changePass;

    @ViewInject(R.id.submitAdvice)
    private RelativeLayout submitAdvice;

    @ViewInject(R.id.aboutMeiya)
    private RelativeLayout aboutMeiya;

    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    @ViewInject(R.id.tv_exit)
    private TextView tv_exit;

    /**
     * Only this handler records an analytics event ("aboutus"); the password and feedback handlers
     * just navigate.
     */
    @OnClick(R.id.aboutMeiya)
    private void doClickMeiya(View view) {
        gotoAboutMeiYa();
        MobclickAgent.onEvent(getActivity(), "aboutus");
    }

    @OnClick(R.id.changePass)
    private void doChangePass(View view) {
        gotoChangePass();
    }

    @OnClick(R.id.submitAdvice)
    private void doSubmitAdvice(View view) {

        gotoSubmitAdvice();
    }

    @OnClick(R.id.tv_exit)
    private void doExit(View v) {
        // The user id is read from ResHelper for the delete before that key is blanked two lines
        // later; reversing the order would delete by an empty id. If deleteById throws, the four
        // keys are left as they were, but the broadcast and the steps after it still run.
        try {
            db.deleteById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid()); // 删除数据表中的数据

            ResHelper.getInstance(activity).setValueForKey("", "alias");
            ResHelper.getInstance(activity).setValueForKey("", "userid");
            ResHelper.getInstance(activity).setValueForKey("", "token");
            ResHelper.getInstance(activity).setValueForKey("", "user_login_id");

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Sent unconditionally, after the database step whether it succeeded or failed.
        Intent intent = new Intent("token_invalid");
        activity.sendBroadcast(intent);

        // 清除信息
        SharedPreferences settings = getActivity().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // clear() drops every key in the "login" file and commit() writes the change
        // synchronously, before the login screen starts.
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();

        // Finishing the host activity after starting LoginActivity takes it off the back stack, so
        // Back from the login screen does not return here.
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mFragmentView = inflater.inflate(R.layout.fragment_mine_setting, null);
        // The title is set during inflation so it is already in place when the navigation bar is
        // built.
        title = "设置";
        return mFragmentView;
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        // 导航栏设置
        setTabBarHidden(true);
        // Tab bar hidden, top bar shown.
        setTopBarHidden(false);
        setTopBarShow(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void initData() {
        super.initData();
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pi = null;
        // If the package lookup fails, pi stays null and the version label keeps its layout text.
        // Otherwise a versionName of "2.1" is shown as "V2.1".
        try {
            pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null != pi) {
            String appVersionName = pi.versionName;
            tv_version.setText("V" + appVersionName);
        }

    }

    private void gotoSubmitAdvice() {
        // Each navigation helper builds a fresh fragment and pushes it over this one, so returning
        // lands back on settings.
        SubmitAdviceFragment submitadvice = new SubmitAdviceFragment();
        pushFragment(this, submitadvice);
    }

    private void gotoChangePass() {
        ChangePassFragment changpass = new ChangePassFragment();
        pushFragment(this, changpass);
    }

    private void gotoAboutMeiYa() {
        AboutMeiyaFragment about = new AboutMeiyaFragment();
        pushFragment(this, about);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
