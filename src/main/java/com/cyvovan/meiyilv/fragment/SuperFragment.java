/*
 * Base class for fragments hosted in a NavigationActivity. initData stores the host activity,
 * opens a DbUtils handle on it, and then calls setNavigationBar. Subclasses override
 * setNavigationBar by calling super first and then changing the bar settings they need. Most other
 * methods forward to the activity's title bar, tab bar and fragment stack, so they depend on
 * initData having set activity. The name, sex and head values are static and are therefore shared
 * by every instance.
 */
package com.cyvovan.meiyilv.fragment;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvovan.meiyilv.activity.IFragment;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.lidroid.xutils.DbUtils;

public abstract class SuperFragment extends IFragment {

    /**
     * Static: a value set through any fragment is seen by all fragments and by the static getters.
     */
    private static String mName;
    private static String mSex;
    private static String mHead;

    /**
     * Passed to the title bar each time setNavigationBar runs; the subclasses here assign it in
     * inflaterView.
     */
    public String title = "";

    public SuperFragment() {

    }

    public NavigationActivity activity;
    public DbUtils db;

    @Override
    protected void initData() {
        super.initData();
        // The host activity must be a NavigationActivity, or this cast throws ClassCastException.
        activity = (NavigationActivity) getActivity();
        db = DbUtils.create(activity);

        // Runs last so that the bar setup can use the activity assigned above.
        setNavigationBar();
    }

    public static String getmName() {
        return mName;
    }

    public void setmName(String title) {
        mName = title;
    }

    public static String getmSex() {
        return mSex;
    }

    public void setmSex(String title) {
        mSex = title;
    }

    public static String getmHead() {
        return mHead;
    }

    public void setmHead(String title) {
        mHead = title;
    }

    /**
     * These are defaults; subclasses reach them through super and then override individual bars,
     * as the other fragments do when they show the top bar.
     */
    public void setNavigationBar() {

		/*
		 * 设置上方导航栏
		 */
        setTabBarHidden(false);// 显示标签栏
        setFragmentTitle(title);// 设置标题栏
        setLeftBarItemHidden(false);// 显示左边按钮
        setRightBarItemHidden(true);// 隐藏右边按钮
        setHelpBarItemHidden(true);// 隐藏help帮助按钮
        setTopBarHidden(true);// 隐藏上方布局父控件
        setTopBarShow(false);

    }


    public void setTabBarHidden(Boolean hide) {
        activity.setTabBarHidden(hide);
    }

    /**
     * 设置顶部标题父布局是否隐藏
     */
    public void setTopBarHidden(Boolean hide) {
        activity.setTopBarHidden(hide);
    }

    public void setTopBarShow(Boolean show) {
        activity.setTopBarShow(show);
    }

    public void setFragmentTitle(String title) {
        activity.setActivityTitle(title);
    }

    public void setFragmentTitle(View view) {
        activity.setActivityTitle(view);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // Unlike the forwarding methods, this one checks activity, so it does nothing before
        // initData or when no view has focus.
        if (activity != null && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 入栈
     */
    public void pushFragment(SuperFragment fromFragment, SuperFragment toFragment) {
        activity.pushFragment(0, fromFragment, toFragment);
    }

    /**
     * 出栈
     */
    public void popFragment() {
        // The keyboard is hidden before the pop so that it is not left open over the screen shown
        // next.
        hideKeyBoard();
        activity.popFragment();
    }

    /**
     * 设置标题栏右上角帮助按钮是否隐藏
     */
    public void setHelpBarItemHidden(Boolean hide) {
        activity.setHelpItemHidden(hide);
    }

    /**
     * 设置标题栏左上按钮是否隐藏
     */
    public void setLeftBarItemHidden(Boolean hide) {
        activity.setLeftBarItemHidden(hide);
    }

    /**
     * 设置标题栏右上角按钮是否隐藏
     */
    public void setRightBarItemHidden(Boolean hide) {
        activity.setRightBarItemHidden(hide);
    }

    /**
     * 设置标题栏右上角帮助按钮点击监听事件
     * 实现点击返回界面
     */
    public void showHelpItem() {
        setHelpBarItemHidden(false);// 不隐藏
        // Replaces any earlier listener on the help button; this default pops the current
        // fragment.
        activity.help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFragment();// 出栈
            }
        });
    }

    /**
     * 设置标题栏右上角帮助按钮点击监听事件
     */
    public void showHelpItem(View.OnClickListener clickListener) {
        setHelpBarItemHidden(false);// 不隐藏
        activity.help.setOnClickListener(clickListener);
    }

    /**
     * 设置标题栏左上角按钮点击监听事件
     * 实现点击返回界面
     */
    public void showBackItem() {
        setLeftBarItemHidden(false);// 不隐藏
        // Replaces any earlier listener on the left button; pressing it hides the keyboard and
        // pops this fragment.
        activity.leftBarItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFragment();// 出栈
            }
        });
    }

    /**
     * 设置标题栏左上角按钮点击监听事件
     */
    public void showBackItem(View.OnClickListener clickListener) {
        setLeftBarItemHidden(false);// 不隐藏
        activity.leftBarItem.setOnClickListener(clickListener);
    }

    /**
     * 设置标题栏右上角按钮点击监听
     */
    public void showRightBarItem(View.OnClickListener clickListener) {
        setRightBarItemHidden(false);// 不隐藏
        activity.rightBarItem.setOnClickListener(clickListener);
    }

    /**
     * 设置标题栏右上图片
     */
    public void setRightBarItem(int drawable) {
        // Clears the text and puts the drawable on the right side, so this overload and the text
        // overload below replace each other's content.
        activity.rightBarItem.setText("");
        activity.rightBarItem.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                drawable, 0);
    }

    /**
     * 标题栏右上用文字代替
     */
    public void setRightBarItem(String title) {
        activity.rightBarItem.setText(title);
        activity.rightBarItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                0);

    }

}
