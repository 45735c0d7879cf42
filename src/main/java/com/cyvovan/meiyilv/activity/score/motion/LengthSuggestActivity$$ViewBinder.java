/*
 * Binds the ten view fields of LengthSuggestActivity to views looked up by id in the given source,
 * and routes clicks on four of them (upload, delete, change, save) to the target's single onClick.
 * Each click goes through ButterKnife's DebouncingOnClickListener, which drops a repeat click that
 * arrives before the previous one has been handled. bind must run after the layout holding these
 * ids exists, and unbind clears the same fields afterwards.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class LengthSuggestActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.score.motion.LengthSuggestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if its id is missing from source, and the description string names
   * the field in that error; a cast to the wrong view type fails the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_motion_edit, "field 'mRvMotionEdit'");
    target.mRvMotionEdit = finder.castView(view, R.id.rv_motion_edit, "field 'mRvMotionEdit'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'mTextView4'");
    target.mTextView4 = finder.castView(view, R.id.textView4, "field 'mTextView4'");
    // The description covers both the field and the onClick handler, because this one view is used
    // twice: as a stored field and as a click source.
    view = finder.findRequiredView(source, R.id.tv_upLoad, "field 'mTvUpLoad' and method 'onClick'");
    target.mTvUpLoad = finder.castView(view, R.id.tv_upLoad, "field 'mTvUpLoad'");
    // The listener is set on the looked-up view before the next lookup reuses the view variable;
    // the target's onClick switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change, "field 'mTvChange' and method 'onClick'");
    target.mTvChange = finder.castView(view, R.id.tv_change, "field 'mTvChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tv_already_upload, "field 'mLlTvAlreadyUpload'");
    target.mLlTvAlreadyUpload = finder.castView(view, R.id.ll_tv_already_upload, "field 'mLlTvAlreadyUpload'");
    view = finder.findRequiredView(source, R.id.tv_save_select, "field 'mTvSaveSelect' and method 'onClick'");
    target.mTvSaveSelect = finder.castView(view, R.id.tv_save_select, "field 'mTvSaveSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
    target.mSv = finder.castView(view, R.id.sv, "field 'mSv'");
    view = finder.findRequiredView(source, R.id.iv_test, "field 'mIvTest'");
    target.mIvTest = finder.castView(view, R.id.iv_test, "field 'mIvTest'");
  }

  /**
   * Nulls every field that bind set, so the target stops holding the views; the click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRvMotionEdit = null;
    target.mTextView4 = null;
    target.mTvUpLoad = null;
    target.mIvIcon = null;
    target.mTvDelete = null;
    target.mTvChange = null;
    target.mLlTvAlreadyUpload = null;
    target.mTvSaveSelect = null;
    target.mSv = null;
    target.mIvTest = null;
  }
}
