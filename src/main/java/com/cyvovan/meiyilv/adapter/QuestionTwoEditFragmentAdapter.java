/*
 * Serves a two-page pager: page 0 is a QuestionTwoEditFragment built from the url, and page 1 is a
 * MotionResultFragment built from the proposal and record ids, the status, "two" and the online
 * flag. notifyDataSetChanged and getItemPosition work together so that after a refresh the pager
 * treats its current pages as removed and builds them again.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvovan.meiyilv.activity.score.motion.MotionResultFragment;
import com.cyvovan.meiyilv.activity.score.motion.question2.QuestionTwoEditFragment;

public class QuestionTwoEditFragmentAdapter extends FragmentPagerAdapter {

    private String proposalId;
    private String recordId;
    private String status;
    private String url;
    private String isOnLine;
    /**
     * How many getItemPosition calls after the last notifyDataSetChanged still return
     * POSITION_NONE.
     */
    private int mChildCount = 0;

    public QuestionTwoEditFragmentAdapter(FragmentManager fm, String proposalId, String recordId, String status, String url, String isOnLine) {
        super(fm);
        this.proposalId = proposalId;
        this.recordId = recordId;
        this.status = status;
        this.url = url;
        this.isOnLine = isOnLine;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return QuestionTwoEditFragment.newInstance(url);
        } else {
            return MotionResultFragment.newInstance(proposalId, recordId, status, "two", isOnLine);
        }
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
        // After a refresh mChildCount is 2, so the first two calls return POSITION_NONE and count
        // it down to 0, which makes the pager drop and rebuild both pages; later calls use the
        // default result.
        int result = POSITION_NONE;
        if (mChildCount > 0) {
            mChildCount--;
        } else {
            result = super.getItemPosition(object);
        }
        return result;
    }
}
