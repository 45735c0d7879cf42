/*
 * Shows four guide pages in a ViewPager inside the navigation layout, with the bar hidden. Tapping
 * the start image on the last page records that the guide was seen and routes to login or main,
 * depending on the stored token and user id.
 */
package com.cyvovan.meiyilv.activity.other;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.LoginActivity;
import com.cyvovan.meiyilv.activity.MainActivity;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class GuideActivity extends NavigationActivity {

	/**
	 * Injected by ViewUtils.inject in setContent; initData uses it, so setContent must have run
	 * first.
	 */
	@ViewInject(R.id.guide_viewpager)
	private ViewPager viewPager;
	private ArrayList<View> guideList;
	@Override
	public void setRootView() {
		// Window features must be requested before content is set, so this comes before
		// super.setRootView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setRootView();
		navigationBar.setVisibility(View.GONE);
	}

	@Override
	public void setContent() {
		// Inflated without a parent and then added to navigationContent, so injection searches
		// this view.
		View view = inFlater.inflate(R.layout.activity_guide, null);
		navigationContent.addView(view);
		ViewUtils.inject(GuideActivity.this,view);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initData() {
		// The four page views are created once and reused by the adapter for every add and remove.
		LayoutInflater inflater = LayoutInflater.from(this);
		View g1 = inflater.inflate(R.layout.guide_1, null);
		View g2 = inflater.inflate(R.layout.guide_2, null);
		View g3 = inflater.inflate(R.layout.guide_3, null);
		View g4 = inflater.inflate(R.layout.guide_4, null);
		guideList = new ArrayList<View>();
		guideList.add(g1);
		guideList.add(g2);
		guideList.add(g3);
		guideList.add(g4);
		View start = g4.findViewById(R.id.start_imgview);
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The guide flag is saved before navigating, so it is stored whichever screen
				// comes next.
				resHelper.setValueForKey(true, "guide");
				if (TextUtils.isEmpty(resHelper.getToken())||TextUtils.isEmpty(resHelper.getUserid())) {
					gotoLogin();
				} else {
					gotoMain();
				}
				
			}
		});
		viewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				return guideList.size();
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager)container).removeView(guideList.get(position%guideList.size()));
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match.
				return view==object;
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager)container).addView(guideList.get(position%guideList.size()),0);
				return guideList.get(position%guideList.size());
			}
		});
		// All three callbacks are empty; the listener only replaces any earlier one.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The parent's initData runs after the pager is set up.
		super.initData();
	}

	public void gotoMain() {
		skipActivity(GuideActivity.this, MainActivity.class);
	}
	
	public void gotoLogin() {
		skipActivity(GuideActivity.this, LoginActivity.class);
	}
	
}
