/*
 * Fills the four view fields of ProjectListAdapter.MyViewHolder from the item view by id through
 * ButterKnife's Finder and clears them again on unbind; ButterKnife.bind in MyViewHolder finds
 * this class by its name.
 */
package com.cyvovan.meiyilv.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ProjectListAdapter$MyViewHolder$$ViewBinder<T extends ProjectListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout; castView then casts it to the field's
    // type, which mVLength skips because it is a plain View.
    view = finder.findRequiredView(source, R.id.tv_kehao, "field 'mTvKehao'");
    target.mTvKehao = finder.castView(view, R.id.tv_kehao, "field 'mTvKehao'");
    view = finder.findRequiredView(source, R.id.v_length, "field 'mVLength'");
    target.mVLength = view;
    view = finder.findRequiredView(source, R.id.rl_length, "field 'mRlLength'");
    target.mRlLength = finder.castView(view, R.id.rl_length, "field 'mRlLength'");
    view = finder.findRequiredView(source, R.id.ll_details, "field 'mLlDetails'");
    target.mLlDetails = finder.castView(view, R.id.ll_details, "field 'mLlDetails'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the holder keeps no views after unbind.
    target.mTvKehao = null;
    target.mVLength = null;
    target.mRlLength = null;
    target.mLlDetails = null;
  }
}
