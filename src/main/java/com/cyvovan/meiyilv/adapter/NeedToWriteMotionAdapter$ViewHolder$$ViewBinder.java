/*
 * Binds the cv_img, tv_name and tv_time views of an inflated row to the matching
 * NeedToWriteMotionAdapter.ViewHolder fields. findRequiredView fails if an id is missing, and
 * castView checks the view type. unbind clears all three fields so the holder stops referencing
 * the views.
 */
package com.cyvovan.meiyilv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.meg7.widget.CircleImageView;

public class NeedToWriteMotionAdapter$ViewHolder$$ViewBinder<T extends NeedToWriteMotionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cv_img, "field 'mCvImg'");
    target.mCvImg = (CircleImageView) finder.castView(view, R.id.cv_img, "field 'mCvImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  @Override public void unbind(T target) {
    target.mCvImg = null;
    target.mTvName = null;
    target.mTvTime = null;
  }
}
