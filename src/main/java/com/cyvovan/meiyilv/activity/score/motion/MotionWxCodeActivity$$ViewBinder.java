/*
 * Binds the five views of a MotionWxCodeActivity's layout to its fields and routes clicks on the
 * upload, change and preview views to the activity's onClick; unbind clears those fields. Each
 * description string names the field (and method) reported if the id is missing from the layout.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class MotionWxCodeActivity$$ViewBinder<T extends MotionWxCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view found here fills the field and then gets the click listener, so the id lookup
    // happens once per view.
    view = finder.findRequiredView(source, R.id.tv_upLoad, "field 'mTvUpLoad' and method 'onClick'");
    target.mTvUpLoad = finder.castView(view, R.id.tv_upLoad, "field 'mTvUpLoad'");
    // The debouncing listener keeps a rapid double tap from calling onClick twice, so two pickers
    // or dialogs don't open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change, "field 'mTvChange' and method 'onClick'");
    target.mTvChange = finder.castView(view, R.id.tv_change, "field 'mTvChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview' and method 'onClick'");
    target.mTvPreview = finder.castView(view, R.id.tv_preview, "field 'mTvPreview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last two views are looked up only for their fields and get no click listener.
    view = finder.findRequiredView(source, R.id.ll_already_upload, "field 'mLlAlreadyUpload'");
    target.mLlAlreadyUpload = finder.castView(view, R.id.ll_already_upload, "field 'mLlAlreadyUpload'");
    view = finder.findRequiredView(source, R.id.iv_wx_code, "field 'mIvWxCode'");
    target.mIvWxCode = finder.castView(view, R.id.iv_wx_code, "field 'mIvWxCode'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listeners set in bind stay attached to the views
    // themselves.
    target.mTvUpLoad = null;
    target.mTvChange = null;
    target.mTvPreview = null;
    target.mLlAlreadyUpload = null;
    target.mIvWxCode = null;
  }
}
