/*
 * Supplies the pages of a FragmentPagerAdapter; each page is a PagerChildFragment built from the
 * times entry at its position plus hid. Page count and titles come from titles, so times must have
 * at least as many entries as titles.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvovan.meiyilv.activity.homepage.verfication.PagerChildFragment;

import java.util.ArrayList;

public class CheckTicketHistoryFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private String hid="";
    public CheckTicketHistoryFragmentAdapter(FragmentManager fm, ArrayList<String> titles,ArrayList<String> times,String hid) {
        super(fm);
        mTitles = titles;
        this.times=times;
        this.hid=hid;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the pager only for pages it has not created yet; positions beyond the size of
        // times would throw here.
        return PagerChildFragment.newInstance(times.get(position),hid);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
