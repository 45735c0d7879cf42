/*
 * Connects the four views of the edit-message screen to the activity's fields. bind looks up each
 * view by id in the given source and casts it to the field's type. unbind sets the same four
 * fields back to null so the activity no longer holds the views.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class EditVerbalTrickActivity$$ViewBinder<T extends EditVerbalTrickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so an error raised when the id is missing
    // from the layout identifies which field failed.
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = finder.castView(view, R.id.et_input, "field 'mEtInput'");
    view = finder.findRequiredView(source, R.id.bt_delete, "field 'mBtDelete'");
    target.mBtDelete = finder.castView(view, R.id.bt_delete, "field 'mBtDelete'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
  }

  @Override public void unbind(T target) {
    target.mEtInput = null;
    target.mBtDelete = null;
    target.mTvSave = null;
    target.mTvDelete = null;
  }
}
