/*
 * Hosts CustomerInfoFragment in root_layout, pushing it as soon as the content is set. The
 * activity finishes when popping leaves at most one fragment on the back stack, so backing out of
 * the first fragment closes the screen.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ServiceCustomerAdapter;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoOffLineActivity extends NavigationActivity{

	
	private ServiceCustomerAdapter mAdapter;
	
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	private ListView mListView;

	private String mUserId,userId;

	private CustomerInfoFragment fragment;
	
	@Override
	public void setContent() {
		super.setContent();
		View view = inFlater.inflate(R.layout.activity_customer_info, null);
		navigationContent.addView(view);
		ViewUtils.inject(this, view);
		
		fragment = new CustomerInfoFragment();
		// Pushed with no source fragment, so it becomes the bottom of the back stack.
		pushFragment(R.id.root_layout,null,fragment);
	}


	@Override
	public void setTopBarHidden(Boolean hide) {
		super.setTopBarHidden(hide);
	}


	@Override
	public void initData() {
		super.initData();
		
		
	}


	@Override
	public void pushFragment(int root, SuperFragment fromFragment,
			SuperFragment toFragment) {
		// Always pushes into root_layout, whatever root is passed.
		super.pushFragment(R.id.root_layout, fromFragment, toFragment);
	}
	@Override
	public boolean popFragment() {
		boolean suc = super.popFragment();
		if (suc) {
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() <= 1) {
				// Leaving only the first fragment ends the activity rather than showing it alone.
				finish();
			}
				
			return suc;
		} else
			return suc;
	}

}
