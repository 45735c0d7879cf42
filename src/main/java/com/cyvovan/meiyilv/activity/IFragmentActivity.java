package com.cyvovan.meiyilv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

/**
 * 所有界面的基类：onCreate中依次调用setRootView、注入@ViewInject控件、initData、initWidget、registerBroadcast，
 * onDestroy中调用unRegisterBroadcast；收到token_invalid广播（登录失效或退出登录）时关闭界面
 */
public abstract class IFragmentActivity extends FragmentActivity {

    private final BroadcastReceiver tokenInvalidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        ViewUtils.inject(this);
        initData();
        initWidget();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        super.onDestroy();
    }

    /** 设置界面布局 */
    public abstract void setRootView();

    /** 初始化数据 */
    public void initData() {
    }

    /** 初始化控件 */
    public void initWidget() {
    }

    /** 注册广播 */
    public void registerBroadcast() {
        registerReceiver(tokenInvalidReceiver, new IntentFilter("token_invalid"));
    }

    /** 注销广播 */
    public void unRegisterBroadcast() {
        unregisterReceiver(tokenInvalidReceiver);
    }

    /** 跳转到另一个界面并关闭当前界面 */
    public void skipActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
        aty.finish();
    }

    /** 打开另一个界面（当前界面保留） */
    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    /** 按intent打开另一个界面（当前界面保留） */
    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }
}
