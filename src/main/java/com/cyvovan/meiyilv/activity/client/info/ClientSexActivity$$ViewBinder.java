/*
 * Looks up the sex screen's two option rows and their check images in the given source and stores
 * them in the target activity's four fields. A missing view fails with a message naming the field.
 * Clicks on either row go to the activity's single onClicked handler. unbind clears all four
 * fields so the activity stops referring to the views.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class ClientSexActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.client.info.ClientSexActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nanImage, "field 'mNanImage'");
    target.mNanImage = finder.<ImageView>castView(view, R.id.nanImage, "field 'mNanImage'");
    view = finder.findRequiredView(source, R.id.nanRl, "field 'mNanRl' and method 'onClicked'");
    target.mNanRl = finder.<RelativeLayout>castView(view, R.id.nanRl, "field 'mNanRl'");
    // Both rows pass the tapped view itself, so onClicked can tell male from female by its id. The
    // debouncing listener filters out rapid repeat taps on the same row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nvImage, "field 'mNvImage'");
    target.mNvImage = finder.<ImageView>castView(view, R.id.nvImage, "field 'mNvImage'");
    view = finder.findRequiredView(source, R.id.nvRl, "field 'mNvRl' and method 'onClicked'");
    target.mNvRl = finder.<RelativeLayout>castView(view, R.id.nvRl, "field 'mNvRl'");
    // Same wiring as the male row, so only onClicked needs to know which option was chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNanImage = null;
    target.mNanRl = null;
    target.mNvImage = null;
    target.mNvRl = null;
  }
}
