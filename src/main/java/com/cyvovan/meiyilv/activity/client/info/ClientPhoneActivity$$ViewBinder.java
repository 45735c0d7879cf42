/*
 * Looks up the phone list and the add-phone button by id in the source and assigns them to the
 * activity's fields. unbind nulls both fields again.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ClientPhoneActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.client.info.ClientPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view or one of the wrong type fails here, naming the quoted field.
    view = finder.findRequiredView(source, R.id.rv_client_phone, "field 'mRvClientPhone'");
    target.mRvClientPhone = finder.castView(view, R.id.rv_client_phone, "field 'mRvClientPhone'");
    view = finder.findRequiredView(source, R.id.tv_upload_wx, "field 'mTvUploadWx'");
    target.mTvUploadWx = finder.castView(view, R.id.tv_upload_wx, "field 'mTvUploadWx'");
  }

  @Override public void unbind(T target) {
    target.mRvClientPhone = null;
    target.mTvUploadWx = null;
  }
}
