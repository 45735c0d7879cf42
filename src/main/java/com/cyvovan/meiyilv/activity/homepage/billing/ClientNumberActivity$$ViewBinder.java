/*
 * Finds the client-number EditText for ClientNumberActivity and stores it in mEtNumber; unbind
 * nulls it.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ClientNumberActivity$$ViewBinder<T extends ClientNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails here with the quoted description if et_number is absent.
    view = finder.findRequiredView(source, R.id.et_number, "field 'mEtNumber'");
    target.mEtNumber = finder.castView(view, R.id.et_number, "field 'mEtNumber'");
  }

  @Override public void unbind(T target) {
    target.mEtNumber = null;
  }
}
