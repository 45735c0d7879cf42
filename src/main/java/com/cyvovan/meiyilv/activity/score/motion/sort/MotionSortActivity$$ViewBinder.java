/*
 * Butter Knife binder for the sort screen. bind finds the two radio buttons, their group and the
 * pager by id inside the inflated source and casts each one to its field's type. A missing view
 * throws, with the quoted field name in the message. unbind sets all four fields back to null.
 */
package com.cyvovan.meiyilv.activity.score.motion.sort;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class MotionSortActivity$$ViewBinder<T extends MotionSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb1, "field 'mRb1'");
    target.mRb1 = finder.castView(view, R.id.rb1, "field 'mRb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'mRb2'");
    target.mRb2 = finder.castView(view, R.id.rb2, "field 'mRb2'");
    view = finder.findRequiredView(source, R.id.rg, "field 'mRg'");
    target.mRg = finder.castView(view, R.id.rg, "field 'mRg'");
    view = finder.findRequiredView(source, R.id.vp_motion, "field 'mVpMotion'");
    target.mVpMotion = finder.castView(view, R.id.vp_motion, "field 'mVpMotion'");
  }

  @Override public void unbind(T target) {
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRg = null;
    target.mVpMotion = null;
  }
}
