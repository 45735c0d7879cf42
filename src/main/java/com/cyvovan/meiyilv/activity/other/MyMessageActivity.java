/*
 * Hosts the message list fragment, swaps in a help fragment from the help button and restores the
 * title bar when the user comes back. setContent adds the list fragment and registers a back-stack
 * listener. onHelpClick hides the list and pushes the help fragment onto the back stack. Popping
 * that entry empties the stack, so the listener resets the title, shows the help item and rebinds
 * the left button to onLeftClick.
 */
package com.cyvovan.meiyilv.activity.other;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.MyMessageFragment;
import com.cyvovan.meiyilv.fragment.MyMsgHelpFragment;

/**
 * 我的消息：消息列表和总部客服（MyMessageFragment），右上角帮助进入消息帮助（MyMsgHelpFragment）
 */
public class MyMessageActivity extends NavigationActivity {

    private MyMessageFragment mMyMessageFragment;

    @Override
    public void setContent() {
        super.setContent();
        setActivityTitle("我的消息");
        mMyMessageFragment = new MyMessageFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.navigation_content, mMyMessageFragment).commit();
        //从消息帮助返回时恢复标题栏
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setActivityTitle("我的消息");
                    setHelpItemHidden(false);
                    leftBarItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onLeftClick(view);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void onHelpClick(View view) {
        super.onHelpClick(view);
        MyMsgHelpFragment helpFragment = new MyMsgHelpFragment();
        // Hiding instead of replacing keeps the list fragment and its state alive. The back-stack
        // entry makes Back undo both the hide and the add in one step.
        getSupportFragmentManager().beginTransaction()
                .hide(mMyMessageFragment)
                .add(R.id.navigation_content, helpFragment, MyMsgHelpFragment.class.getName())
                .addToBackStack(MyMsgHelpFragment.class.getName()).commit();
    }
}
