/*
 * Looks up tv_title and rv in the source view and assigns them to the holder's mTvTitle and mRv;
 * findRequiredView fails when either id is absent, and the field name string is used in that
 * error. unbind sets both fields back to null.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class MotionDetailsImgAdapter$ViewHolder$$ViewBinder<T extends MotionDetailsImgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mRv = null;
  }
}
