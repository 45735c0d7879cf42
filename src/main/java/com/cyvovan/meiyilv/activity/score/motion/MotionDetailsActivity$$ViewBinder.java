/*
 * Binds views from a layout into the fields of a MotionDetailsActivity (or a subclass) and wires
 * click handling, using ButterKnife's generated-binder contract. bind looks up each view by id,
 * casts it to the declared field type and stores it on the target. Eight of the views get a
 * debouncing listener that forwards to the target's single onClick(View). unbind clears the same
 * 23 fields so the target stops holding views after its layout is gone.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

/**
 * The bound T lets a subclass of the activity reuse this binder, since every field and onClick
 * reached here is declared on MotionDetailsActivity.
 */
public class MotionDetailsActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.score.motion.MotionDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, usually the activity itself, so the layout must
   * already be set before this runs. Any id that cannot be found makes findRequiredView throw, so
   * binding stops at the first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view just long enough to cast it and, where needed, attach a
    // listener before moving to the next id.
    View view;
    // The description string only appears in the exception message when the id is missing or the
    // cast fails. It names both the field and the method because this view is also wired to
    // onClick.
    view = finder.findRequiredView(source, R.id.tv_edit1, "field 'mTvEdit1' and method 'onClick'");
    target.mTvEdit1 = finder.<TextView>castView(view, R.id.tv_edit1, "field 'mTvEdit1'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. target is captured
    // as a final parameter, so the listener keeps the activity reachable for as long as the view
    // exists.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every wired view calls the same onClick, so the activity must tell them apart by p0's
        // id. A new clickable id here needs a matching branch there.
        target.onClick(p0);
      }
    });
    // The ids ending in 1 and those ending in 2 form two parallel groups: an edit button, a list,
    // complete and not-complete containers, send and replace buttons, and an outer container.
    view = finder.findRequiredView(source, R.id.rv_motion_details1, "field 'mRvMotionDetails1'");
    target.mRvMotionDetails1 = finder.<RecyclerView>castView(view, R.id.rv_motion_details1, "field 'mRvMotionDetails1'");
    view = finder.findRequiredView(source, R.id.ll_complete1, "field 'mLlComplete1'");
    target.mLlComplete1 = finder.<LinearLayout>castView(view, R.id.ll_complete1, "field 'mLlComplete1'");
    view = finder.findRequiredView(source, R.id.tv_send_client1, "field 'mTvSendClient1' and method 'onClick'");
    target.mTvSendClient1 = finder.<TextView>castView(view, R.id.tv_send_client1, "field 'mTvSendClient1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_replace_client_edit1, "field 'mTvReplaceClientEdit1' and method 'onClick'");
    target.mTvReplaceClientEdit1 = finder.<TextView>castView(view, R.id.tv_replace_client_edit1, "field 'mTvReplaceClientEdit1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_not_complete1, "field 'mLlNotComplete1'");
    target.mLlNotComplete1 = finder.<LinearLayout>castView(view, R.id.ll_not_complete1, "field 'mLlNotComplete1'");
    view = finder.findRequiredView(source, R.id.ll_motion1, "field 'mLlMotion1'");
    target.mLlMotion1 = finder.<LinearLayout>castView(view, R.id.ll_motion1, "field 'mLlMotion1'");
    // This starts the second group, which mirrors the first one id for id.
    view = finder.findRequiredView(source, R.id.tv_edit2, "field 'mTvEdit2' and method 'onClick'");
    target.mTvEdit2 = finder.<TextView>castView(view, R.id.tv_edit2, "field 'mTvEdit2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_motion_details2, "field 'mRvMotionDetails2'");
    target.mRvMotionDetails2 = finder.<RecyclerView>castView(view, R.id.rv_motion_details2, "field 'mRvMotionDetails2'");
    view = finder.findRequiredView(source, R.id.ll_complete2, "field 'mLlComplete2'");
    target.mLlComplete2 = finder.<LinearLayout>castView(view, R.id.ll_complete2, "field 'mLlComplete2'");
    view = finder.findRequiredView(source, R.id.tv_send_client2, "field 'mTvSendClient2' and method 'onClick'");
    target.mTvSendClient2 = finder.<TextView>castView(view, R.id.tv_send_client2, "field 'mTvSendClient2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_replace_client_edit2, "field 'mTvReplaceClientEdit2' and method 'onClick'");
    target.mTvReplaceClientEdit2 = finder.<TextView>castView(view, R.id.tv_replace_client_edit2, "field 'mTvReplaceClientEdit2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_not_complete2, "field 'mLlNotComplete2'");
    target.mLlNotComplete2 = finder.<LinearLayout>castView(view, R.id.ll_not_complete2, "field 'mLlNotComplete2'");
    view = finder.findRequiredView(source, R.id.ll_motion2, "field 'mLlMotion2'");
    target.mLlMotion2 = finder.<LinearLayout>castView(view, R.id.ll_motion2, "field 'mLlMotion2'");
    // These are statistics views that stand outside the two numbered groups and have no click
    // handling.
    view = finder.findRequiredView(source, R.id.rv_statics_times, "field 'mRvStaticsTimes'");
    target.mRvStaticsTimes = finder.<RecyclerView>castView(view, R.id.rv_statics_times, "field 'mRvStaticsTimes'");
    view = finder.findRequiredView(source, R.id.ll_statics, "field 'mLlStatics'");
    target.mLlStatics = finder.<LinearLayout>castView(view, R.id.ll_statics, "field 'mLlStatics'");
    // The cast to NestedScrollView fails inside castView, with mSv named in the error, if the
    // layout puts a different view type at this id.
    view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
    target.mSv = finder.<NestedScrollView>castView(view, R.id.sv, "field 'mSv'");
    // The whole create-motion container is clickable, while its inner label mTvCreateMotion is
    // only bound as a field.
    view = finder.findRequiredView(source, R.id.ll_create_motion, "field 'mLlCreateMotion' and method 'onClick'");
    target.mLlCreateMotion = finder.<LinearLayout>castView(view, R.id.ll_create_motion, "field 'mLlCreateMotion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_create_motion, "field 'mTvCreateMotion'");
    target.mTvCreateMotion = finder.<TextView>castView(view, R.id.tv_create_motion, "field 'mTvCreateMotion'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.<WebView>castView(view, R.id.webView, "field 'mWebView'");
    // The sort section's edit button is the last click target. Its list and container below are
    // bound as plain fields.
    view = finder.findRequiredView(source, R.id.tv_edit_sort, "field 'mTvEditSort' and method 'onClick'");
    target.mTvEditSort = finder.<TextView>castView(view, R.id.tv_edit_sort, "field 'mTvEditSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_sort, "field 'mRvSort'");
    target.mRvSort = finder.<RecyclerView>castView(view, R.id.rv_sort, "field 'mRvSort'");
    view = finder.findRequiredView(source, R.id.ll_sort, "field 'mLlSort'");
    target.mLlSort = finder.<LinearLayout>castView(view, R.id.ll_sort, "field 'mLlSort'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. The click listeners stay on
   * the views, so this does not remove click handling from a layout that is still attached.
   */
  @Override public void unbind(T target) {
    target.mTvEdit1 = null;
    target.mRvMotionDetails1 = null;
    target.mLlComplete1 = null;
    target.mTvSendClient1 = null;
    target.mTvReplaceClientEdit1 = null;
    target.mLlNotComplete1 = null;
    target.mLlMotion1 = null;
    target.mTvEdit2 = null;
    target.mRvMotionDetails2 = null;
    target.mLlComplete2 = null;
    target.mTvSendClient2 = null;
    target.mTvReplaceClientEdit2 = null;
    target.mLlNotComplete2 = null;
    target.mLlMotion2 = null;
    target.mRvStaticsTimes = null;
    target.mLlStatics = null;
    target.mSv = null;
    target.mLlCreateMotion = null;
    target.mTvCreateMotion = null;
    target.mWebView = null;
    target.mTvEditSort = null;
    target.mRvSort = null;
    target.mLlSort = null;
  }
}
