/*
 * Supplies a ViewPager with one page per title, where the first page is the not-visited fragment
 * and every later page is the already-visited one, each built from the same hid and type.
 * Overriding notifyDataSetChanged together with getItemPosition makes the pager treat its current
 * pages as removed after a data change.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvovan.meiyilv.activity.client.sell.SellAlreadyVisitFragment;
import com.cyvovan.meiyilv.activity.client.sell.SellNotVisitFragment;

import java.util.ArrayList;

public class AfterSellPagerAdapter extends FragmentPagerAdapter {
	
	private ArrayList<String> mTitles = new ArrayList<String>();
	private String type = "";
	private String hid = "";
	
	/**
	 * Number of getItemPosition calls that should still answer POSITION_NONE.
	 */
	private int mChildCount = 0;
	
	public AfterSellPagerAdapter(FragmentManager fm, ArrayList<String> titles, String hid, String type) {
		super(fm);
		this.type = type;
		this.mTitles = titles;
		this.hid = hid;
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? SellNotVisitFragment.newInstance(hid, type) : SellAlreadyVisitFragment.newInstance(hid, type);
	}

	@Override
	public int getCount() {
		return mTitles.size();
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
	

	@Override
	public void notifyDataSetChanged() {
	    mChildCount = getCount();
	    super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Force pages to be recreated once after each data change
	    if (mChildCount > 0) {
	        // With two titles, the first two calls after a change return POSITION_NONE and later
	        // calls fall back to the default answer.
	        mChildCount --;
	        return POSITION_NONE;
	    }
	    return super.getItemPosition(object);
	}
}
