/*
 * Looks up the text field and its clear icon in the given source and stores them in the target
 * activity's fields, failing with a message naming the field if either is absent. unbind nulls
 * both fields. No click handler is attached here; the activity wires the clear icon itself in
 * initData.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ClientWxActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.client.info.ClientWxActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_client_wx, "field 'mEtClientWx'");
    target.mEtClientWx = finder.<EditText>castView(view, R.id.et_client_wx, "field 'mEtClientWx'");
    view = finder.findRequiredView(source, R.id.delete_client_wx, "field 'mDeleteClientWx'");
    target.mDeleteClientWx = finder.<ImageView>castView(view, R.id.delete_client_wx, "field 'mDeleteClientWx'");
  }

  @Override public void unbind(T target) {
    target.mEtClientWx = null;
    target.mDeleteClientWx = null;
  }
}
