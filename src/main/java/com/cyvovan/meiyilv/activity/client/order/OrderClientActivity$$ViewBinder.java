/*
 * Binds the tab strip and the pager of OrderClientActivity by id onto the target, casting each
 * view to its field type; unbind clears both fields. findRequiredView throws if either id is
 * missing from the source.
 */
package com.cyvovan.meiyilv.activity.client.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class OrderClientActivity$$ViewBinder<T extends OrderClientActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mVp = null;
  }
}
