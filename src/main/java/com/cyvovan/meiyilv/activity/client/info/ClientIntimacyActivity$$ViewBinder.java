/*
 * Looks up the rating bar, the star label and the save button by id in the given source and
 * assigns them to the activity's fields, failing if any view is absent. unbind clears the same
 * fields, so a view must not be reached through them afterwards.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ClientIntimacyActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.client.info.ClientIntimacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched as required and then cast to the field's type, so a missing id or a
    // wrong type stops binding with the quoted field name.
    view = finder.findRequiredView(source, R.id.rb_intimacy, "field 'mRbIntimacy'");
    target.mRbIntimacy = finder.castView(view, R.id.rb_intimacy, "field 'mRbIntimacy'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'mTvStar'");
    target.mTvStar = finder.castView(view, R.id.tv_star, "field 'mTvStar'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
  }

  @Override public void unbind(T target) {
    target.mRbIntimacy = null;
    target.mTvStar = null;
    target.mTvSave = null;
  }
}
