/*
 * Pager adapter over page layouts that are already built. The constructor installs the adapter on
 * the given ViewPager, and pages are attached and detached rather than created.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 业绩左右滑动页的适配器：每页是一个已建好的布局；创建时即设给ViewPager
 */
public class MyAdapter extends PagerAdapter {

	private final List<RelativeLayout> mData;

	public MyAdapter(List<RelativeLayout> data, ViewPager viewPager) {
		this.mData = data;
		// Constructing the adapter also installs it on the pager, so the caller needs no separate
		// setAdapter call.
		viewPager.setAdapter(this);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mData.get(position);
		// Each page is one fixed view that is reused. If it still has a parent, it is detached
		// first, because addView throws for a child that already has a parent.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
