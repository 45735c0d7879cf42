/*
 * Finds the required gallery list RecyclerView in source and stores it in mRvGalleryList; unbind
 * sets that field back to null so the activity drops the view.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class GalleryListActivity$$ViewBinder<T extends GalleryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_gallery_list, "field 'mRvGalleryList'");
    target.mRvGalleryList = finder.castView(view, R.id.rv_gallery_list, "field 'mRvGalleryList'");
  }

  @Override
  public void unbind(T target) {
    target.mRvGalleryList = null;
  }
}
