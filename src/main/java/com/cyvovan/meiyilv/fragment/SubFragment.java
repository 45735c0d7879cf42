/*
 * Base for sub-screens that show the back button, tab bar and top bar, with subclasses handling
 * window focus changes.
 */
package com.cyvovan.meiyilv.fragment;

public abstract class SubFragment extends SuperFragment {

	public abstract void onWindowFocusChanged(boolean hasFocus);

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		showBackItem();
		

		setTabBarHidden(false);
		setTopBarHidden(false);
		setTopBarShow(true);
       
	}
	

}
