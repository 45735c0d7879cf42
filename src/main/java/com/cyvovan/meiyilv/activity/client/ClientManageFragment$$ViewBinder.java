/*
 * Connects ClientManageFragment's three count labels to their fields and routes clicks on six
 * entry rows to the fragment's onClick(View) through debouncing listeners. unbind clears only the
 * three labels, because the rows are never kept as fields. bind must run once the fragment's
 * layout exists.
 */
package com.cyvovan.meiyilv.activity.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class ClientManageFragment$$ViewBinder<T extends ClientManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws when its id is missing from source, and castView throws if the
    // view is not a TextView; both name the quoted field in the message.
    view = finder.findRequiredView(source, R.id.tv_sell_number, "field 'mTvSellNumber'");
    target.mTvSellNumber = (TextView) finder.castView(view, R.id.tv_sell_number, "field 'mTvSellNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = (TextView) finder.castView(view, R.id.tv_order_number, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_birthday_number, "field 'mTvBirthdayNumber'");
    target.mTvBirthdayNumber = (TextView) finder.castView(view, R.id.tv_birthday_number, "field 'mTvBirthdayNumber'");
    // The six clickable rows are looked up only to attach a listener. A missing row still fails
    // bind, because findRequiredView is used for these too.
    view = finder.findRequiredView(source, R.id.ll_sell, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bargain, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_proposal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the labels after the fragment's view is gone is what lets the fragment's network
   * callback detect that case by checking mTvSellNumber for null.
   */
  @Override
  public void unbind(T target) {
    target.mTvSellNumber = null;
    target.mTvOrderNumber = null;
    target.mTvBirthdayNumber = null;
  }
}
