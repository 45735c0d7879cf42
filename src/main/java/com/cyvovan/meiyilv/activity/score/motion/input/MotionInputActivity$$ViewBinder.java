/*
 * Binds the two views MotionInputActivity's pager screen needs, the radio group and the view
 * pager. It looks each one up by id in the given source and casts it into the target's fields, and
 * unbind sets both fields back to null.
 */
package com.cyvovan.meiyilv.activity.score.motion.input;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class MotionInputActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.score.motion.input.MotionInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg, "field 'mRg'");
    target.mRg = finder.castView(view, R.id.rg, "field 'mRg'");
    view = finder.findRequiredView(source, R.id.vp_motion, "field 'mVpMotion'");
    target.mVpMotion = finder.castView(view, R.id.vp_motion, "field 'mVpMotion'");
  }

  @Override public void unbind(T target) {
    target.mRg = null;
    target.mVpMotion = null;
  }
}
