/*
 * Attaches the seven view fields of a TakePhotoCheckActivity to views found by id in a layout, and
 * detaches them again so the activity no longer holds its views.
 */
package com.cyvovan.meiyilv.activity.score.check;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class TakePhotoCheckActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.score.check.TakePhotoCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one required view in source and casts it to the field's type. The
   * quoted field name is used in the error raised when the id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_last_time, "field 'mTvLastTime'");
    target.mTvLastTime = finder.castView(view, R.id.tv_last_time, "field 'mTvLastTime'");
    view = finder.findRequiredView(source, R.id.rl_check, "field 'mRlCheck'");
    target.mRlCheck = finder.castView(view, R.id.rl_check, "field 'mRlCheck'");
    view = finder.findRequiredView(source, R.id.tv_beyond_time, "field 'mTvBeyondTime'");
    target.mTvBeyondTime = finder.castView(view, R.id.tv_beyond_time, "field 'mTvBeyondTime'");
    view = finder.findRequiredView(source, R.id.ll_duty, "field 'mLlDuty'");
    target.mLlDuty = finder.castView(view, R.id.ll_duty, "field 'mLlDuty'");
    view = finder.findRequiredView(source, R.id.ll_not_duty, "field 'mLlNotDuty'");
    target.mLlNotDuty = finder.castView(view, R.id.ll_not_duty, "field 'mLlNotDuty'");
  }

  /**
   * Nulls exactly the fields that bind set, so after ButterKnife.unbind the activity keeps no
   * references to the views.
   */
  @Override public void unbind(T target) {
    target.mTvUserName = null;
    target.mTvTime = null;
    target.mTvLastTime = null;
    target.mRlCheck = null;
    target.mTvBeyondTime = null;
    target.mLlDuty = null;
    target.mLlNotDuty = null;
  }
}
