/*
 * Binds the three views of an AllProductionHolder by resource id and clears them again. bind looks
 * up the check box, the image and the rl_multiple layout in turn, each as a required view, with
 * the field name given as the label for lookup errors; unbind sets the same three fields back to
 * null.
 */
package com.cyvovan.meiyilv.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class AllProductionAdapter$AllProductionHolder$$ViewBinder<T extends AllProductionAdapter.AllProductionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_production, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.cb_production, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.iv_production, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_production, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.rl_multiple, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl_multiple, "field 'rl'");
  }

  @Override public void unbind(T target) {
    target.mCheckBox = null;
    target.mImageView = null;
    target.rl = null;
  }
}
