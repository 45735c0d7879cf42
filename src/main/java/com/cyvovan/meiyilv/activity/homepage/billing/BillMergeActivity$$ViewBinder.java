/*
 * Finds the project and hairstylist RecyclerViews for BillMergeActivity and stores them in its
 * fields; unbind sets both back to null.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class BillMergeActivity$$ViewBinder<T extends BillMergeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails at bind time with the quoted field description.
    view = finder.findRequiredView(source, R.id.rv_project, "field 'mRvProject'");
    target.mRvProject = finder.castView(view, R.id.rv_project, "field 'mRvProject'");
    view = finder.findRequiredView(source, R.id.rv_hairstylist, "field 'mRvHairstylist'");
    target.mRvHairstylist = finder.castView(view, R.id.rv_hairstylist, "field 'mRvHairstylist'");
  }

  @Override public void unbind(T target) {
    target.mRvProject = null;
    target.mRvHairstylist = null;
  }
}
