/*
 * Fills the four widget fields of an OtherProjectAdapter row holder from its item view, and clears
 * them again. bind looks up each id in source and casts the view wherever the field type is
 * narrower than View. unbind nulls the same four fields, so a holder's fields should not be read
 * after unbind.
 */
package com.cyvovan.meiyilv.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class OtherProjectAdapter$MyViewHolder$$ViewBinder<T extends OtherProjectAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the target field and appears in the error raised when the id
    // is missing from the row layout.
    view = (View) finder.findRequiredView(source, R.id.tv_kehao, "field 'mTvKehao'");
    target.mTvKehao = (TextView) finder.castView(view, R.id.tv_kehao, "field 'mTvKehao'");
    view = (View) finder.findRequiredView(source, R.id.v_length, "field 'mVLength'");
    target.mVLength = view;
    view = (View) finder.findRequiredView(source, R.id.rl_length, "field 'mRlLength'");
    target.mRlLength = (RelativeLayout) finder.castView(view, R.id.rl_length, "field 'mRlLength'");
    view = (View) finder.findRequiredView(source, R.id.ll_details, "field 'mLlDetails'");
    target.mLlDetails = (LinearLayout) finder.castView(view, R.id.ll_details, "field 'mLlDetails'");
  }

  @Override public void unbind(T target) {
    target.mTvKehao = null;
    target.mVLength = null;
    target.mRlLength = null;
    target.mLlDetails = null;
  }
}
