/*
 * Feeds a ViewPager exactly two pages built from the constructor's ids: page 0 is the input
 * fragment, page 1 the result fragment opened in input mode. Overriding notifyDataSetChanged and
 * getItemPosition makes a refresh drop and re-add the existing pages.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvovan.meiyilv.activity.score.motion.MotionResultFragment;
import com.cyvovan.meiyilv.activity.score.motion.input.MotionInputFragment;

public class MotionInputFragmentAdapter extends FragmentPagerAdapter {

    private String proposalId;
    private String recordId;
    private String status;
    private String isOnLine;
    private int mChildCount = 0;

    public MotionInputFragmentAdapter(FragmentManager fm, String proposalId, String recordId, String status, String isOnLine) {
        super(fm);
        this.proposalId = proposalId;
        this.recordId = recordId;
        this.status = status;
        this.isOnLine = isOnLine;
    }

    @Override
    public Fragment getItem(int position) {
        return (position == 0)
                ? MotionInputFragment.newInstance(proposalId, recordId, isOnLine)
                : MotionResultFragment.newInstance(proposalId, recordId, status, "input", isOnLine);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged sets the counter to 2, the next two position queries return
        // POSITION_NONE and later ones fall back to the default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
