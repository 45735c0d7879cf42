/*
 * Finds the two views AddProjectActivity needs in the given source and stores them in its fields;
 * unbind clears them again.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class AddProjectActivity$$ViewBinder<T extends AddProjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, findRequiredView fails here with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.rv_project, "field 'mRvProject'");
    target.mRvProject = finder.castView(view, R.id.rv_project, "field 'mRvProject'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'mTvSelect'");
    target.mTvSelect = finder.castView(view, R.id.tv_select, "field 'mTvSelect'");
  }

  @Override public void unbind(T target) {
    target.mRvProject = null;
    target.mTvSelect = null;
  }
}
