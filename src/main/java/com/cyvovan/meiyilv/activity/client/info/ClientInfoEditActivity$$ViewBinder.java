/*
 * Binds the views of a ClientInfoEditActivity layout to fields of the activity by resource id. It
 * also sends taps on nine of them to the activity's one onClick(View) handler. bind runs once per
 * layout: for each view it finds it (failing if it is absent), casts it into the target field, and
 * for the tappable ones adds a debouncing click listener. unbind nulls all 32 fields afterwards.
 * Field access between these calls is what the activity can rely on.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class ClientInfoEditActivity$$ViewBinder<T extends ClientInfoEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source can be an Activity or a View; the Finder resolves ids against whichever it is. target
   * is final so that every anonymous click listener can capture it and forward taps.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three progress views come first and have no click binding; a missing id among them stops
    // binding before any row is wired.
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    view = finder.findRequiredView(source, R.id.share_progress_bar, "field 'mShareProgressBar'");
    target.mShareProgressBar = finder.castView(view, R.id.share_progress_bar, "field 'mShareProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_tuxiang, "field 'mIvTuxiang'");
    target.mIvTuxiang = finder.castView(view, R.id.iv_tuxiang, "field 'mIvTuxiang'");
    view = finder.findRequiredView(source, R.id.sex_right_image2, "field 'mSexRightImage2'");
    target.mSexRightImage2 = finder.castView(view, R.id.sex_right_image2, "field 'mSexRightImage2'");
    // Most editable attributes repeat a triple: a value view, an arrow image, and a container row
    // that takes the clicks. For the avatar row that is mIvTuxiang, mSexRightImage2 and
    // mTouxiangRl; only the container gets a listener, so onClick sees the row's id, not the inner
    // views' ids.
    view = finder.findRequiredView(source, R.id.touxiang_rl, "field 'mTouxiangRl' and method 'onClick'");
    target.mTouxiangRl = finder.castView(view, R.id.touxiang_rl, "field 'mTouxiangRl'");
    // The listener is set on the current view before the local variable is reassigned by the next
    // lookup. Reordering these lines would attach it to another widget. The debouncing wrapper
    // drops repeat taps that come in too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Nine different views call this same method, so the activity's onClick must branch on the
        // view it receives.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    // Arrow images are paired with rows by layout id, not by name order: sex_right_image3 belongs
    // to the phone row, sex_right_image7 to the name row and sex_right_image4 to the printscreen
    // row.
    view = finder.findRequiredView(source, R.id.sex_right_image3, "field 'mSexRightImage3'");
    target.mSexRightImage3 = finder.castView(view, R.id.sex_right_image3, "field 'mSexRightImage3'");
    view = finder.findRequiredView(source, R.id.phone_rl, "field 'mPhoneRl' and method 'onClick'");
    target.mPhoneRl = finder.castView(view, R.id.phone_rl, "field 'mPhoneRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.sex_right_image7, "field 'mSexRightImage7'");
    target.mSexRightImage7 = finder.castView(view, R.id.sex_right_image7, "field 'mSexRightImage7'");
    view = finder.findRequiredView(source, R.id.name_rl, "field 'mNameRl' and method 'onClick'");
    target.mNameRl = finder.castView(view, R.id.name_rl, "field 'mNameRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_info, "field 'mSexInfo'");
    target.mSexInfo = finder.castView(view, R.id.sex_info, "field 'mSexInfo'");
    view = finder.findRequiredView(source, R.id.sex_right_image, "field 'mSexRightImage'");
    target.mSexRightImage = finder.castView(view, R.id.sex_right_image, "field 'mSexRightImage'");
    view = finder.findRequiredView(source, R.id.sex_rl, "field 'mSexRl' and method 'onClick'");
    target.mSexRl = finder.castView(view, R.id.sex_rl, "field 'mSexRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name here does not follow the id (birthday_info is bound to mBirthdayText). The
    // quoted description must name the real field so that error messages point to the right place.
    view = finder.findRequiredView(source, R.id.birthday_info, "field 'mBirthdayText'");
    target.mBirthdayText = finder.castView(view, R.id.birthday_info, "field 'mBirthdayText'");
    view = finder.findRequiredView(source, R.id.birthday_right_image, "field 'mBirthdayRightImage'");
    target.mBirthdayRightImage = finder.castView(view, R.id.birthday_right_image, "field 'mBirthdayRightImage'");
    view = finder.findRequiredView(source, R.id.birthday_rl, "field 'mBirthdayRl' and method 'onClick'");
    target.mBirthdayRl = finder.castView(view, R.id.birthday_rl, "field 'mBirthdayRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.age_info, "field 'mAgeInfo'");
    target.mAgeInfo = finder.castView(view, R.id.age_info, "field 'mAgeInfo'");
    view = finder.findRequiredView(source, R.id.age_right_image, "field 'mAgeRightImage'");
    target.mAgeRightImage = finder.castView(view, R.id.age_right_image, "field 'mAgeRightImage'");
    // The age row's id uses camel case (ageRl) where the other rows use snake case. A renamed
    // layout id must be matched here exactly, or findRequiredView fails.
    view = finder.findRequiredView(source, R.id.ageRl, "field 'mAgeRl' and method 'onClick'");
    target.mAgeRl = finder.castView(view, R.id.ageRl, "field 'mAgeRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_printscreen, "field 'mTvPrintscreen'");
    target.mTvPrintscreen = finder.castView(view, R.id.tv_printscreen, "field 'mTvPrintscreen'");
    view = finder.findRequiredView(source, R.id.sex_right_image4, "field 'mSexRightImage4'");
    target.mSexRightImage4 = finder.castView(view, R.id.sex_right_image4, "field 'mSexRightImage4'");
    view = finder.findRequiredView(source, R.id.printscreen_rl, "field 'mPrintscreenRl' and method 'onClick'");
    target.mPrintscreenRl = finder.castView(view, R.id.printscreen_rl, "field 'mPrintscreenRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_intimacy, "field 'mTvIntimacy'");
    target.mTvIntimacy = finder.castView(view, R.id.tv_intimacy, "field 'mTvIntimacy'");
    view = finder.findRequiredView(source, R.id.iv_intimacy, "field 'mIvIntimacy'");
    target.mIvIntimacy = finder.castView(view, R.id.iv_intimacy, "field 'mIvIntimacy'");
    view = finder.findRequiredView(source, R.id.rl_intimacy, "field 'mRlIntimacy' and method 'onClick'");
    target.mRlIntimacy = finder.castView(view, R.id.rl_intimacy, "field 'mRlIntimacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both grid views are bound only as fields; item taps on them are not routed through this
    // binder and must be wired by the activity.
    view = finder.findRequiredView(source, R.id.styleGridView, "field 'mStyleGridView'");
    target.mStyleGridView = finder.castView(view, R.id.styleGridView, "field 'mStyleGridView'");
    view = finder.findRequiredView(source, R.id.typeGridView, "field 'mTypeGridView'");
    target.mTypeGridView = finder.castView(view, R.id.typeGridView, "field 'mTypeGridView'");
    // et_beizhu is the only tappable view here that is not a container row. The click goes to
    // onClick with the et_beizhu id itself.
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'mEtBeizhu' and method 'onClick'");
    target.mEtBeizhu = finder.castView(view, R.id.et_beizhu, "field 'mEtBeizhu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last two views, the phone-check text and mRbIntimacy, get no listener, so any
    // interaction with them is handled elsewhere in the activity.
    view = finder.findRequiredView(source, R.id.tv_client_phone_check, "field 'mTvClientPhoneCheck'");
    target.mTvClientPhoneCheck = finder.castView(view, R.id.tv_client_phone_check, "field 'mTvClientPhoneCheck'");
    view = finder.findRequiredView(source, R.id.rb_intimacy, "field 'mRbIntimacy'");
    target.mRbIntimacy = finder.castView(view, R.id.rb_intimacy, "field 'mRbIntimacy'");
  }

  /**
   * Clears the 32 fields assigned in bind so the activity no longer refers to the views. Listeners
   * set during bind are not removed; only the references held by target go away.
   */
  @Override public void unbind(T target) {
    target.mProgressText = null;
    target.mShareProgressBar = null;
    target.mProgressBar = null;
    target.mIvTuxiang = null;
    target.mSexRightImage2 = null;
    target.mTouxiangRl = null;
    target.mTvPhone = null;
    target.mSexRightImage3 = null;
    target.mPhoneRl = null;
    target.mTvName = null;
    target.mSexRightImage7 = null;
    target.mNameRl = null;
    target.mSexInfo = null;
    target.mSexRightImage = null;
    target.mSexRl = null;
    target.mBirthdayText = null;
    target.mBirthdayRightImage = null;
    target.mBirthdayRl = null;
    target.mAgeInfo = null;
    target.mAgeRightImage = null;
    target.mAgeRl = null;
    target.mTvPrintscreen = null;
    target.mSexRightImage4 = null;
    target.mPrintscreenRl = null;
    target.mTvIntimacy = null;
    target.mIvIntimacy = null;
    target.mRlIntimacy = null;
    target.mStyleGridView = null;
    target.mTypeGridView = null;
    target.mEtBeizhu = null;
    target.mTvClientPhoneCheck = null;
    target.mRbIntimacy = null;
  }
}
