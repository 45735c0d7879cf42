/*
 * Looks up the phone input and its clear icon by id in the source and assigns them to the
 * activity's fields. unbind nulls both fields so they no longer refer to views.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ClientPhoneAddActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.client.info.ClientPhoneAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view that is missing or of the wrong type stops binding, and the quoted field name is
    // reported.
    view = finder.findRequiredView(source, R.id.et_client_phone, "field 'mEtClientPhone'");
    target.mEtClientPhone = finder.castView(view, R.id.et_client_phone, "field 'mEtClientPhone'");
    view = finder.findRequiredView(source, R.id.delete_client_phone, "field 'mDeleteClientPhone'");
    target.mDeleteClientPhone = finder.castView(view, R.id.delete_client_phone, "field 'mDeleteClientPhone'");
  }

  @Override public void unbind(T target) {
    target.mEtClientPhone = null;
    target.mDeleteClientPhone = null;
  }
}
