/*
 * Finds the required recycle bin RecyclerView in source and stores it in mRvGalleryRecycle; unbind
 * sets that field back to null so the activity no longer holds the view.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class GalleryRecycleBinActivity$$ViewBinder<T extends GalleryRecycleBinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_gallery_recycle, "field 'mRvGalleryRecycle'");
    target.mRvGalleryRecycle = finder.castView(view, R.id.rv_gallery_recycle, "field 'mRvGalleryRecycle'");
  }

  @Override
  public void unbind(T target) {
    target.mRvGalleryRecycle = null;
  }
}
