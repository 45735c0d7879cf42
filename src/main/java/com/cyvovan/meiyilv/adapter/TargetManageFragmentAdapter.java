/*
 * Supplies the two pages of a pager, each a child fragment built for the same hid string given to
 * the constructor. Page 0 holds the report fragment and page 1 the result fragment, and
 * getPageTitle gives each page its tab label.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvovan.meiyilv.activity.score.target.ReportChildFragment;
import com.cyvovan.meiyilv.activity.score.target.ResultChildFragment;

/**
 * 指标管理  适配器
 * 
 */
public class TargetManageFragmentAdapter extends FragmentPagerAdapter {

	private String hid = "";
	
	@Override
	public Fragment getItem(int index){
		// Any index other than 0 yields the result fragment, so only indexes 0 and 1 are ever
		// requested given getCount.
		if (index == 0) {
			return ReportChildFragment.newInstance(hid);
		} else {
			return ResultChildFragment.newInstance(hid);
		}
	}

	public TargetManageFragmentAdapter(FragmentManager fm, String hid) {
		super(fm);
		this.hid = hid;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return "未回访";
		} else {
			return "已回访";
		}
	}
	
}
