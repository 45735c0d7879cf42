/*
 * Feeds a ViewPager exactly two pages. Page 0 is the sort fragment built from hid, the ids,
 * status, url and name; page 1 is the result fragment opened in sort mode. As in the input pager,
 * notifyDataSetChanged arms a counter that makes the next getItemPosition calls return
 * POSITION_NONE, so the existing pages are dropped and re-added.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvovan.meiyilv.activity.score.motion.MotionResultFragment;
import com.cyvovan.meiyilv.activity.score.motion.sort.MotionSortFragment;

public class MotionSortFragmentAdapter extends FragmentPagerAdapter {

    private String hid;
    private String recordId;
    private String proposalId;
    private String status;
    private String isOnLine;
    private String url;
    private String name;
    private int mChildCount = 0;

    public MotionSortFragmentAdapter(FragmentManager fm, String hid, String proposalId, String recordId, String status, String isOnLine, String url, String name) {
        super(fm);
        this.hid = hid;
        this.proposalId = proposalId;
        this.recordId = recordId;
        this.status = status;
        this.isOnLine = isOnLine;
        this.url = url;
        this.name = name;
    }

    @Override
    public Fragment getItem(int position) {
        return (position == 0)
                ? MotionSortFragment.newInstance(hid, proposalId, recordId, isOnLine, status, url, name)
                : MotionResultFragment.newInstance(proposalId, recordId, status, "sort", isOnLine);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter equals the page count, so the next two position queries after a refresh
        // return POSITION_NONE, and later queries get the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

}
