/*
 * Attaches MainFragment's view fields to the views of its inflated layout and sends clicks on four
 * of them to the fragment's single onClick method, then clears those fields again. bind looks up
 * each id under the given source, casts the view to the type of the matching field and stores it
 * on the target. unbind nulls the same fourteen fields. bind has to run before any of these fields
 * is read, and unbind only once the views are no longer needed.
 */
package com.cyvovan.meiyilv.activity.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class MainFragment$$ViewBinder<T extends com.cyvovan.meiyilv.activity.homepage.MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description when the id is not found under source,
   * so a layout change that drops a view shows up at bind time and names the field or method that
   * needed it. castView then checks the view against the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; right after each clickable lookup it still holds that
    // view, which is why the listener is set on it before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_look, "field 'mTvLook' and method 'onClick'");
    target.mTvLook = finder.castView(view, R.id.tv_look, "field 'mTvLook'");
    // DebouncingOnClickListener ignores a further click until the main thread has run the
    // re-enable posted after the previous one, so a quick double tap starts at most one activity.
    // All four clickable views call the same target.onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_kaidan, "field 'mLlKaidan' and method 'onClick'");
    target.mLlKaidan = finder.castView(view, R.id.ll_kaidan, "field 'mLlKaidan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yanquan, "field 'mLlYanquan' and method 'onClick'");
    target.mLlYanquan = finder.castView(view, R.id.ll_yanquan, "field 'mLlYanquan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_saoma, "field 'mLlSaoma' and method 'onClick'");
    target.mLlSaoma = finder.castView(view, R.id.ll_saoma, "field 'mLlSaoma'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.imageView2, "field 'mImageView2'");
    target.mImageView2 = finder.castView(view, R.id.imageView2, "field 'mImageView2'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv3, "field 'mTv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'mTv4'");
    target.mTv4 = finder.castView(view, R.id.tv4, "field 'mTv4'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'mTv5'");
    target.mTv5 = finder.castView(view, R.id.tv5, "field 'mTv5'");
    view = finder.findRequiredView(source, R.id.tv6, "field 'mTv6'");
    target.mTv6 = finder.castView(view, R.id.tv6, "field 'mTv6'");
    view = finder.findRequiredView(source, R.id.ll_timer, "field 'mLlTimer'");
    target.mLlTimer = finder.castView(view, R.id.ll_timer, "field 'mLlTimer'");
    view = finder.findRequiredView(source, R.id.rv_timer, "field 'mRvTimer'");
    target.mRvTimer = finder.castView(view, R.id.rv_timer, "field 'mRvTimer'");
  }

  /**
   * Nulls every field that bind set, so a target that outlives its view no longer reaches the old
   * views; listeners attached in bind stay on those views.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvLook = null;
    target.mLlKaidan = null;
    target.mLlYanquan = null;
    target.mLlSaoma = null;
    target.mImageView2 = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mTv4 = null;
    target.mTv5 = null;
    target.mTv6 = null;
    target.mLlTimer = null;
    target.mRvTimer = null;
  }
}
