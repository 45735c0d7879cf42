/*
 * Wires every view field of MotionInputAdapter.ViewHolder to the matching child of an inflated
 * item, and clears those fields again. bind walks fifteen resource ids in turn. For each id it
 * looks the view up in source with findRequiredView, casts it to the field's declared type and
 * stores it on the target. unbind nulls the same fifteen fields. Each lookup carries a description
 * naming the field, so a missing id or a view of the wrong class is reported against that field.
 */
package com.cyvovan.meiyilv.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

/**
 * The type parameter lets one binder serve ViewHolder or any subclass of it, since only fields
 * declared on ViewHolder are touched.
 */
public class MotionInputAdapter$ViewHolder$$ViewBinder<T extends MotionInputAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    // Example: the child with id iv_length is found in source, then cast so it can be stored in
    // the ImageView field mIvLength; every field below follows the same two steps.
    view = finder.findRequiredView(source, R.id.iv_length, "field 'mIvLength'");
    target.mIvLength = finder.castView(view, R.id.iv_length, "field 'mIvLength'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'mTvLength'");
    target.mTvLength = finder.castView(view, R.id.tv_length, "field 'mTvLength'");
    view = finder.findRequiredView(source, R.id.iv_shape, "field 'mIvShape'");
    target.mIvShape = finder.castView(view, R.id.iv_shape, "field 'mIvShape'");
    view = finder.findRequiredView(source, R.id.tv_shape, "field 'mTvShape'");
    target.mTvShape = finder.castView(view, R.id.tv_shape, "field 'mTvShape'");
    view = finder.findRequiredView(source, R.id.iv_color, "field 'mIvColor'");
    target.mIvColor = finder.castView(view, R.id.iv_color, "field 'mIvColor'");
    view = finder.findRequiredView(source, R.id.tv_color, "field 'mTvColor'");
    target.mTvColor = finder.castView(view, R.id.tv_color, "field 'mTvColor'");
    view = finder.findRequiredView(source, R.id.tv_input, "field 'mTvInput'");
    target.mTvInput = finder.castView(view, R.id.tv_input, "field 'mTvInput'");
    view = finder.findRequiredView(source, R.id.bt_delete_content, "field 'mBtDeleteContent'");
    target.mBtDeleteContent = finder.castView(view, R.id.bt_delete_content, "field 'mBtDeleteContent'");
    view = finder.findRequiredView(source, R.id.tv_delete_motion, "field 'mTvDeleteMotion'");
    target.mTvDeleteMotion = finder.castView(view, R.id.tv_delete_motion, "field 'mTvDeleteMotion'");
    view = finder.findRequiredView(source, R.id.rl_length, "field 'mRlLength'");
    target.mRlLength = finder.castView(view, R.id.rl_length, "field 'mRlLength'");
    view = finder.findRequiredView(source, R.id.rl_shape, "field 'mRlShape'");
    target.mRlShape = finder.castView(view, R.id.rl_shape, "field 'mRlShape'");
    view = finder.findRequiredView(source, R.id.rl_color, "field 'mRlColor'");
    target.mRlColor = finder.castView(view, R.id.rl_color, "field 'mRlColor'");
    view = finder.findRequiredView(source, R.id.rl_input, "field 'mRlInput'");
    target.mRlInput = finder.castView(view, R.id.rl_input, "field 'mRlInput'");
    view = finder.findRequiredView(source, R.id.tv_design_name, "field 'mTvDesignName'");
    target.mTvDesignName = finder.castView(view, R.id.tv_design_name, "field 'mTvDesignName'");
    view = finder.findRequiredView(source, R.id.iv_add_motion, "field 'mIvAddMotion'");
    target.mIvAddMotion = finder.castView(view, R.id.iv_add_motion, "field 'mIvAddMotion'");
  }

  /**
   * Drops every view reference that bind set, so the holder no longer points at the inflated
   * views.
   */
  @Override public void unbind(T target) {
    target.mIvLength = null;
    target.mTvLength = null;
    target.mIvShape = null;
    target.mTvShape = null;
    target.mIvColor = null;
    target.mTvColor = null;
    target.mTvInput = null;
    target.mBtDeleteContent = null;
    target.mTvDeleteMotion = null;
    target.mRlLength = null;
    target.mRlShape = null;
    target.mRlColor = null;
    target.mRlInput = null;
    target.mTvDesignName = null;
    target.mIvAddMotion = null;
  }
}
