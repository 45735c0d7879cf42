/*
 * Binds the four views of a SuggestInputActivity's layout to its fields and nulls them in unbind.
 * No listeners are attached here; the activity sets them itself in initData. Each description
 * string names the field reported if its id is missing.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class SuggestInputActivity$$ViewBinder<T extends SuggestInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = finder.castView(view, R.id.et_input, "field 'mEtInput'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.rl_style_input, "field 'mRlStyleInput'");
    target.mRlStyleInput = finder.castView(view, R.id.rl_style_input, "field 'mRlStyleInput'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
  }

  @Override
  public void unbind(T target) {
    target.mEtInput = null;
    target.mIvDelete = null;
    target.mRlStyleInput = null;
    target.mTvSave = null;
  }
}
