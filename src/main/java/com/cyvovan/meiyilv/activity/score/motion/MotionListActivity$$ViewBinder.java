/*
 * Binds the proposal list screen's views and click handling onto a MotionListActivity. `bind`
 * looks up fifteen text views and five row layouts by id, stores each in the matching field of the
 * target, and routes clicks on the five rows to the target's single `onClick`. `unbind` clears the
 * same twenty fields, so `bind` must run before the fields are read and `unbind` after the screen
 * is done with them.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class MotionListActivity$$ViewBinder<T extends MotionListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs `findRequiredView`, which makes ButterKnife throw if the id is absent from
   * `source`, with `castView`, which makes it throw if the view is not of the field's type. The
   * quoted string names the field in those error messages, so a layout lacking any of these ids
   * fails at bind time rather than later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_number1, "field 'mTvNumber1'");
    target.mTvNumber1 = finder.castView(view, R.id.tv_number1, "field 'mTvNumber1'");
    view = finder.findRequiredView(source, R.id.tv_number2, "field 'mTvNumber2'");
    target.mTvNumber2 = finder.castView(view, R.id.tv_number2, "field 'mTvNumber2'");
    view = finder.findRequiredView(source, R.id.tv_number3, "field 'mTvNumber3'");
    target.mTvNumber3 = finder.castView(view, R.id.tv_number3, "field 'mTvNumber3'");
    view = finder.findRequiredView(source, R.id.tv_number4, "field 'mTvNumber4'");
    target.mTvNumber4 = finder.castView(view, R.id.tv_number4, "field 'mTvNumber4'");
    view = finder.findRequiredView(source, R.id.tv_number5, "field 'mTvNumber5'");
    target.mTvNumber5 = finder.castView(view, R.id.tv_number5, "field 'mTvNumber5'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_send_question1, "field 'mTvSendQuestion1'");
    target.mTvSendQuestion1 = finder.castView(view, R.id.tv_send_question1, "field 'mTvSendQuestion1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'mTvSort'");
    target.mTvSort = finder.castView(view, R.id.tv_sort, "field 'mTvSort'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv3, "field 'mTv3'");
    view = finder.findRequiredView(source, R.id.tv_send_question2, "field 'mTvSendQuestion2'");
    target.mTvSendQuestion2 = finder.castView(view, R.id.tv_send_question2, "field 'mTvSendQuestion2'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'mTv4'");
    target.mTv4 = finder.castView(view, R.id.tv4, "field 'mTv4'");
    view = finder.findRequiredView(source, R.id.tv_input_motion, "field 'mTvInputMotion'");
    target.mTvInputMotion = finder.castView(view, R.id.tv_input_motion, "field 'mTvInputMotion'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'mTv5'");
    target.mTv5 = finder.castView(view, R.id.tv5, "field 'mTv5'");
    view = finder.findRequiredView(source, R.id.tv_look, "field 'mTvLook'");
    target.mTvLook = finder.castView(view, R.id.tv_look, "field 'mTvLook'");
    // The description names both the field and the click method because this one view fills
    // `mRlSendQuestion1` and also gets the click listener below.
    view = finder.findRequiredView(source, R.id.rl_send_question1, "field 'mRlSendQuestion1' and method 'onClick'");
    target.mRlSendQuestion1 = finder.castView(view, R.id.rl_send_question1, "field 'mRlSendQuestion1'");
    // ButterKnife's debouncing listener drops further clicks until the main thread has finished
    // with the current one, so a quick double tap opens the next screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The same target method handles all five rows and tells them apart by the clicked
          // view's id.
          target.onClick(p0);
        }
      });
    // Registering a click listener also makes a view clickable. The activity later turns rows off
    // with `setClickable(false)`, and that works only because it runs after this registration.
    view = finder.findRequiredView(source, R.id.rl_sort, "field 'mRlSort' and method 'onClick'");
    target.mRlSort = finder.castView(view, R.id.rl_sort, "field 'mRlSort'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_send_question2, "field 'mRlSendQuestion2' and method 'onClick'");
    target.mRlSendQuestion2 = finder.castView(view, R.id.rl_send_question2, "field 'mRlSendQuestion2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_input_motion, "field 'mRlInputMotion' and method 'onClick'");
    target.mRlInputMotion = finder.castView(view, R.id.rl_input_motion, "field 'mRlInputMotion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_look, "field 'mRlLook' and method 'onClick'");
    target.mRlLook = finder.castView(view, R.id.rl_look, "field 'mRlLook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mTvNumber1 = null;
    target.mTvNumber2 = null;
    target.mTvNumber3 = null;
    target.mTvNumber4 = null;
    target.mTvNumber5 = null;
    target.mTv1 = null;
    target.mTvSendQuestion1 = null;
    target.mTv2 = null;
    target.mTvSort = null;
    target.mTv3 = null;
    target.mTvSendQuestion2 = null;
    target.mTv4 = null;
    target.mTvInputMotion = null;
    target.mTv5 = null;
    target.mTvLook = null;
    target.mRlSendQuestion1 = null;
    target.mRlSort = null;
    target.mRlSendQuestion2 = null;
    target.mRlInputMotion = null;
    target.mRlLook = null;
  }
}
