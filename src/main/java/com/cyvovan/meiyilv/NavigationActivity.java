/*
 * Base activity that provides a shared frame. setRootView loads the activity_navgation layout,
 * finds the top bar, its left and right items, the title area and the content container, then
 * calls setContent so that subclasses can inflate into navigationContent. It also keeps a fragment
 * stack: pushFragment adds a fragment to a container and the back stack, popFragment removes one
 * step and refreshes the fragment left on top, and the back key tries popFragment first. resHelper
 * is set in initData, so subclasses can use it only after calling super.initData().
 */
package com.cyvovan.meiyilv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.umeng.message.PushAgent;

public class NavigationActivity extends IFragmentActivity {
	/**
	 * This and the view fields below are null until setRootView runs.
	 */
	public LayoutInflater inFlater;
	public LinearLayout navigationContent;
	public RelativeLayout navigationBar;
	public ImageView leftBarItem;
	public TextView rightBarItem;
	protected ResHelper resHelper;
	
	public LinearLayout mTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onAppStart is also called again in initData.
		PushAgent.getInstance(getApplicationContext()).onAppStart();
	}
	
	@Override
	public void setRootView() {
		// Android requires this to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navgation);
		inFlater = LayoutInflater.from(this);
		navigationContent = (LinearLayout) findViewById(R.id.navigation_content);
		navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);
		leftBarItem = (ImageView)findViewById(R.id.leftbaritem);
		rightBarItem = (TextView)findViewById(R.id.rightbaritem);
		mTitleView = (LinearLayout) findViewById(R.id.titleView);
		// setContent is called last, so inFlater and navigationContent are already set when
		// subclasses inflate into them.
		setContent();
	}

	@Override
	public void initWidget() {
		
	}
	
	public void setContent() {
		
	}
	
	@Override
	public void initData() {
		super.initData();
		// The application context is passed, so ResHelper.getInstance is called with the
		// application context rather than this activity.
		resHelper  = ResHelper.getInstance(getApplicationContext());
		
		PushAgent.getInstance(getApplicationContext()).onAppStart();
	}
	
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();
	}
	
	@SuppressLint("InflateParams")
	public void setActivityTitle(String title) {
		// Any earlier title views are removed, and then a centered text view is added with -1,-1
		// (MATCH_PARENT) so it fills the title area.
		mTitleView.removeAllViewsInLayout();
		{
			View view = inFlater.inflate(R.layout.text_title_view,null);
			view.setLayoutParams(new RadioGroup.LayoutParams(-1,-1));
			TextView textView = (TextView) view.findViewById(R.id.activity_title_textview);
			textView.setText(title);
			textView.setGravity(Gravity.CENTER);
			mTitleView.addView(view);
		}
	}

	public void setActivityTitle(View view) {
		mTitleView.removeAllViewsInLayout();
		mTitleView.addView(view);
	}
	
	public void setLeftBarItemHidden(Boolean hide) {
		// INVISIBLE hides the item but keeps its space in the bar.
		leftBarItem.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}
	
	public void setRightBarItemHidden(Boolean hide) {
		rightBarItem.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}
	
	public void pushFragment(int root, SuperFragment fromFragment, SuperFragment toFragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The slide animation is set only when an existing fragment is covered, so the first push
		// into a container does not animate.
		if (fromFragment != null) {
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		}
		
		if(fromFragment == null){
			// The fragment tag and the back-stack name are both the class name, so popFragment can
			// find a fragment by its entry name. Two pushes of the same class share one tag.
			ft.add(root, toFragment,toFragment.getClass().getName()).addToBackStack(toFragment.getClass().getName()).commit();
		}else{
			// The covered fragment is hidden rather than removed, so it keeps its state and shows
			// again after the pop.
			ft.add(root, toFragment,toFragment.getClass().getName()).hide(fromFragment).addToBackStack(toFragment.getClass().getName()).commit();
		}
		
	}
	
	public boolean popFragment() {
		
		boolean suc = false;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_out, R.anim.push_right_in);
		// When the back stack is empty, nothing is popped and the method returns false.
		if (fm.getBackStackEntryCount() > 0) {
			// popBackStack is asynchronous, so the count read just after it still includes the
			// entry being popped. With 3 entries, the count is still 3 and index 3 - 2 = 1 names
			// the fragment that ends up on top.
			fm.popBackStack();
			ft.commit();
			if (fm.getBackStackEntryCount() > 1) {
				String name = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName();
				SuperFragment fragment = (SuperFragment) fm.findFragmentByTag(name);
				fragment.setNavigationBar();
				fragment.reloadView();
			}
			suc = true;
		}
		
		return suc;
	}
	
	public void setTabBarHidden(Boolean hide) {
	}
	
	public void setTopBarHidden(Boolean hide) {
		// Only hiding happens here; passing false has no effect, and showing is done by
		// setTopBarShow.
		if (hide) {
			navigationBar.setVisibility(View.GONE);
		}
	}

	public void setTopBarShow(Boolean show) {
		if (show) {
			navigationBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			// After a successful pop the method returns without calling super, so default back
			// handling is skipped and the activity stays. Only when there is nothing to pop does
			// the key reach super.
			boolean suc = popFragment();
	        if (suc) {
	        	return false;
	        }
	    } 
		
	    return super.onKeyDown(keyCode, event);  
	}
	
	
	
}
