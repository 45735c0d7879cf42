/*
 * Binds the date and mobile labels, the two photo lists and the delete label of the gallery
 * details screen to the target's fields. Only the delete label gets a debounced click listener,
 * which calls onClick. unbind clears the five fields again.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class GalleryDetailsActivity$$ViewBinder<T extends GalleryDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from the source or the view's type differs from the
    // field's.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.rv_before, "field 'mRvBefore'");
    target.mRvBefore = finder.castView(view, R.id.rv_before, "field 'mRvBefore'");
    view = finder.findRequiredView(source, R.id.rv_after, "field 'mRvAfter'");
    target.mRvAfter = finder.castView(view, R.id.rv_after, "field 'mRvAfter'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    // Debounced, so a quick double tap calls onClick, and so deleteAlbum, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvDate = null;
    target.mTvMobile = null;
    target.mRvBefore = null;
    target.mRvAfter = null;
    target.mTvDelete = null;
  }
}
