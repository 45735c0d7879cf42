/*
 * Binds the single image view of the offline proposal screen into `mIv`, failing if the id is
 * missing or not an ImageView. `unbind` clears that one field.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class MotionOffLineCreateActivity$$ViewBinder<T extends MotionOffLineCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.iv, "field 'mIv'");
  }

  @Override
  public void unbind(T target) {
    target.mIv = null;
  }
}
