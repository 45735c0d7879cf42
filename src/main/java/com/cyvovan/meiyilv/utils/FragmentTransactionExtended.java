/*
 * Wraps a caller-supplied FragmentTransaction. It can optionally set the fade transition, then
 * commit replaces the container's content with the second fragment and records the step on the
 * back stack.
 */
package com.cyvovan.meiyilv.utils;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

/**
 * 两个Fragment之间带动画的切换：第二个替换第一个并入返回栈（按返回键回到第一个）
 */
public class FragmentTransactionExtended {

	private final FragmentTransaction mFragmentTransaction;
	private final Fragment mSecondFragment;
	private final int mContainerID;

	public FragmentTransactionExtended(Context context, FragmentTransaction fragmentTransaction,
			Fragment firstFragment, Fragment secondFragment, int containerID) {
		this.mFragmentTransaction = fragmentTransaction;
		this.mSecondFragment = secondFragment;
		this.mContainerID = containerID;
	}

	/** 切换动画（transitionType 为动画种类）：用系统的淡入淡出 */
	public void addTransition(int transitionType) {
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	}

	public void commit() {
		// replace removes whatever fragments sit in the container, and addToBackStack lets Back
		// undo it; a transaction commits only once, so commit must not be called twice.
		mFragmentTransaction.replace(mContainerID, mSecondFragment);
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}
}
