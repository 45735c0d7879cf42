/*
 * Binds BillingActivity's six views. Clicks on the project row, the client row and the two bottom
 * buttons are routed to its single onClick, which tells them apart by id. unbind nulls all six
 * fields, but the click listeners it set stay attached to the views.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class BillingActivity$$ViewBinder<T extends BillingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_project, "field 'mTvProject'");
    target.mTvProject = finder.castView(view, R.id.tv_project, "field 'mTvProject'");
    // This view is both stored in a field and given a click listener, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.rl_project, "field 'mRlProject' and method 'onClick'");
    target.mRlProject = finder.castView(view, R.id.rl_project, "field 'mRlProject'");
    // DebouncingOnClickListener filters rapid repeat taps before doClick forwards the tapped view
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_client_number, "field 'mTvClientNumber'");
    target.mTvClientNumber = finder.castView(view, R.id.tv_client_number, "field 'mTvClientNumber'");
    view = finder.findRequiredView(source, R.id.rl_client, "field 'mRlClient' and method 'onClick'");
    target.mRlClient = finder.castView(view, R.id.rl_client, "field 'mRlClient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_pay, "field 'mTvNoPay' and method 'onClick'");
    target.mTvNoPay = finder.castView(view, R.id.tv_no_pay, "field 'mTvNoPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
    target.mTvPay = finder.castView(view, R.id.tv_pay, "field 'mTvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvProject = null;
    target.mRlProject = null;
    target.mTvClientNumber = null;
    target.mRlClient = null;
    target.mTvNoPay = null;
    target.mTvPay = null;
  }
}
