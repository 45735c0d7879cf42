/*
 * Shows a ViewPager whose pages are the RelativeLayouts in mData, a list the fragment owns.
 * initData hands that same list to TestMyAdapter. The adapter attaches a page's layout to the
 * pager when the page is instantiated and detaches it when the page is destroyed. The list starts
 * empty and this class only reads it.
 */
package com.cyvovan.meiyilv.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvovan.meiyilv.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右翻页的试验页（美圈翻页的原型）：ViewPager 逐页显示 TestMyAdapter 的页面
 */
public class TestFragment extends SubFragment {

	@ViewInject(R.id.mViewPager)
	private ViewPager mViewPager;

	private List<RelativeLayout> mData = new ArrayList<RelativeLayout>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_test_viewpager, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// The adapter stores a reference to mData itself rather than a copy, so layouts added to
		// the list later show up only once the adapter is notified of the change.
		mViewPager.setAdapter(new TestMyAdapter(mData));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/** 页面列表的适配器：每页一个 RelativeLayout */
	public static class TestMyAdapter extends PagerAdapter {

		private final List<RelativeLayout> mData;

		public TestMyAdapter(List<RelativeLayout> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own layout, because instantiateItem returns the view it
			// added, so comparing by identity matches a page to its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can have only one parent, so a layout must be removed by destroyItem before
			// the pager instantiates its position again; adding it while still attached would
			// throw.
			container.addView(mData.get(position));
			return mData.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
