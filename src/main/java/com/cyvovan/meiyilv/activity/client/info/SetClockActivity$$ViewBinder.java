/*
 * Binds three views of SetClockActivity: bind finds each view by id in the given source, casts it
 * to its field type and stores it on the target, and unbind sets the same three fields back to
 * null.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class SetClockActivity$$ViewBinder<T extends SetClockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when no view has this id, so the layout passed in must
    // contain all three ids; the quoted name appears only in that error message.
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'mEtBeizhu'");
    target.mEtBeizhu = finder.castView(view, R.id.et_beizhu, "field 'mEtBeizhu'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
    target.mIvClear = finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
    view = finder.findRequiredView(source, R.id.et_day, "field 'mEtDay'");
    target.mEtDay = finder.castView(view, R.id.et_day, "field 'mEtDay'");
  }

  @Override public void unbind(T target) {
    target.mEtBeizhu = null;
    target.mIvClear = null;
    target.mEtDay = null;
  }
}
