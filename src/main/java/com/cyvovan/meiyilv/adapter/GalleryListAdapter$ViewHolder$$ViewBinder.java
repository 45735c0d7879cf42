/*
 * Finds tv_time and rv_gallery_son in the source view and stores them in the holder's mTvTime and
 * mRvGallerySon fields. unbind clears both fields.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class GalleryListAdapter$ViewHolder$$ViewBinder<T extends GalleryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and names the target field in its
        // message; castView does the same when the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = (View) finder.findRequiredView(source, R.id.rv_gallery_son, "field 'mRvGallerySon'");
        target.mRvGallerySon = (RecyclerView) finder.castView(view, R.id.rv_gallery_son, "field 'mRvGallerySon'");
    }

    @Override
    public void unbind(T target) {
        target.mTvTime = null;
        target.mRvGallerySon = null;
    }
}
