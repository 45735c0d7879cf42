/*
 * Wires the client-details screen's views to the fields of a ClientDetailsActivity, or a subclass,
 * and releases them again. bind looks up each listed id in the given source, casts it to the
 * field's declared widget type and stores it on the target. For the clickable views it also
 * installs a debouncing listener that forwards to the target's single onClick(View). unbind later
 * sets the stored fields to null, so bind must run once the layout holding these ids exists, and
 * unbind only after bind.
 */
package com.cyvovan.meiyilv.activity.client;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.CommonUtils.ListViewForScrollViews;
import com.cyvovan.meiyilv.CommonUtils.MyScrollView;
import com.cyvovan.meiyilv.R;
import com.meg7.widget.CustomShapeImageView;

/**
 * The type parameter lets the same binder serve ClientDetailsActivity and any subclass, since
 * every field is reached through T.
 */
public class ClientDetailsActivity$$ViewBinder<T extends ClientDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first failure. findRequiredView throws if an id
   * is absent from source, and castView throws if the found view is not of the field's type, each
   * naming the quoted field or method in its message. A missing or retyped view in the layout
   * therefore fails here rather than later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each assignment it is also the view the next
    // listener is attached to, so a listener line must stay directly after its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (FrameLayout) finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = (TextView) finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    view = finder.findRequiredView(source, R.id.share_progress_bar, "field 'mShareProgressBar'");
    target.mShareProgressBar = (ProgressBar) finder.castView(view, R.id.share_progress_bar, "field 'mShareProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (RelativeLayout) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    // The description names both the field and onClick because this view is used twice: it is
    // stored as mBackImage and it is also a click source.
    view = finder.findRequiredView(source, R.id.backImage, "field 'mBackImage' and method 'onClick'");
    target.mBackImage = (ImageView) finder.castView(view, R.id.backImage, "field 'mBackImage'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click
    // from any such listener is still being handled, so a rapid double tap reaches onClick once.
    // The target tells the views apart only by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    // mIvHead is cast to CustomShapeImageView, so the layout element for iv_head must be that
    // widget or a subclass, or castView throws.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
    target.mIvHead = (CustomShapeImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'mLlEdit'");
    target.mLlEdit = (LinearLayout) finder.castView(view, R.id.ll_edit, "field 'mLlEdit'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = (ImageView) finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'mLlName'");
    target.mLlName = (LinearLayout) finder.castView(view, R.id.ll_name, "field 'mLlName'");
    view = finder.findRequiredView(source, R.id.tv_huiyuan, "field 'mTvHuiyuan'");
    target.mTvHuiyuan = (TextView) finder.castView(view, R.id.tv_huiyuan, "field 'mTvHuiyuan'");
    view = finder.findRequiredView(source, R.id.tv_bir, "field 'mTvBir'");
    target.mTvBir = (TextView) finder.castView(view, R.id.tv_bir, "field 'mTvBir'");
    view = finder.findRequiredView(source, R.id.ll_huiyuan, "field 'mLlHuiyuan'");
    target.mLlHuiyuan = (LinearLayout) finder.castView(view, R.id.ll_huiyuan, "field 'mLlHuiyuan'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'mIvPhone'");
    target.mIvPhone = (ImageView) finder.castView(view, R.id.iv_phone, "field 'mIvPhone'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.iv_phone2, "field 'mIvPhone2'");
    target.mIvPhone2 = (ImageView) finder.castView(view, R.id.iv_phone2, "field 'mIvPhone2'");
    view = finder.findRequiredView(source, R.id.tv_huifang_time, "field 'mTvHuifangTime'");
    target.mTvHuifangTime = (TextView) finder.castView(view, R.id.tv_huifang_time, "field 'mTvHuifangTime'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone'");
    target.mLlPhone = (LinearLayout) finder.castView(view, R.id.ll_phone, "field 'mLlPhone'");
    view = finder.findRequiredView(source, R.id.tv_jilu, "field 'mTvJilu'");
    target.mTvJilu = (TextView) finder.castView(view, R.id.tv_jilu, "field 'mTvJilu'");
    view = finder.findRequiredView(source, R.id.tv_cycle_num, "field 'mTvCycleNum'");
    target.mTvCycleNum = (TextView) finder.castView(view, R.id.tv_cycle_num, "field 'mTvCycleNum'");
    // The three visit_line views are kept as plain View with no cast, so the layout may use any
    // view type for them.
    view = finder.findRequiredView(source, R.id.visit_line1, "field 'mVisitLine1'");
    target.mVisitLine1 = view;
    // rl_jilu, rl_huifang and rl_kehu each get both a field and a click listener, and all three
    // clicks end in the same onClick as the back button.
    view = finder.findRequiredView(source, R.id.rl_jilu, "field 'mRlJilu' and method 'onClick'");
    target.mRlJilu = (RelativeLayout) finder.castView(view, R.id.rl_jilu, "field 'mRlJilu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_huifang, "field 'mTvHuifang'");
    target.mTvHuifang = (TextView) finder.castView(view, R.id.tv_huifang, "field 'mTvHuifang'");
    view = finder.findRequiredView(source, R.id.tv_bir_num, "field 'mTvBirNum'");
    target.mTvBirNum = (TextView) finder.castView(view, R.id.tv_bir_num, "field 'mTvBirNum'");
    view = finder.findRequiredView(source, R.id.visit_line2, "field 'mVisitLine2'");
    target.mVisitLine2 = view;
    view = finder.findRequiredView(source, R.id.rl_huifang, "field 'mRlHuifang' and method 'onClick'");
    target.mRlHuifang = (RelativeLayout) finder.castView(view, R.id.rl_huifang, "field 'mRlHuifang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_kehu, "field 'mTvKehu'");
    target.mTvKehu = (TextView) finder.castView(view, R.id.tv_kehu, "field 'mTvKehu'");
    view = finder.findRequiredView(source, R.id.tv_click_num, "field 'mTvClickNum'");
    target.mTvClickNum = (TextView) finder.castView(view, R.id.tv_click_num, "field 'mTvClickNum'");
    view = finder.findRequiredView(source, R.id.visit_line3, "field 'mVisitLine3'");
    target.mVisitLine3 = view;
    view = finder.findRequiredView(source, R.id.rl_kehu, "field 'mRlKehu' and method 'onClick'");
    target.mRlKehu = (RelativeLayout) finder.castView(view, R.id.rl_kehu, "field 'mRlKehu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_buju, "field 'mLlBuju'");
    target.mLlBuju = (LinearLayout) finder.castView(view, R.id.ll_buju, "field 'mLlBuju'");
    view = finder.findRequiredView(source, R.id.tv_add_clock, "field 'mTvAddClock'");
    target.mTvAddClock = (TextView) finder.castView(view, R.id.tv_add_clock, "field 'mTvAddClock'");
    view = finder.findRequiredView(source, R.id.ll_clock, "field 'mLlClock' and method 'onClick'");
    target.mLlClock = (LinearLayout) finder.castView(view, R.id.ll_clock, "field 'mLlClock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is bound as ListViewForScrollViews, so a plain ListView at this id would fail the
    // cast.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (ListViewForScrollViews) finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.tv_error_show, "field 'mTvErrorShow'");
    target.mTvErrorShow = (TextView) finder.castView(view, R.id.tv_error_show, "field 'mTvErrorShow'");
    view = finder.findRequiredView(source, R.id.rl_error_show, "field 'mRlErrorShow'");
    target.mRlErrorShow = (RelativeLayout) finder.castView(view, R.id.rl_error_show, "field 'mRlErrorShow'");
    // Likewise the scroll container must be a MyScrollView for the cast to succeed.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (MyScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // The call and message rows are clickable; like the others they pass the tapped view itself to
    // onClick.
    view = finder.findRequiredView(source, R.id.call_phone_rl, "field 'mCallPhoneRl' and method 'onClick'");
    target.mCallPhoneRl = (RelativeLayout) finder.castView(view, R.id.call_phone_rl, "field 'mCallPhoneRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.call_msg_rl, "field 'mCallMsgRl' and method 'onClick'");
    target.mCallMsgRl = (RelativeLayout) finder.castView(view, R.id.call_msg_rl, "field 'mCallMsgRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'mBottomLl'");
    target.mBottomLl = (LinearLayout) finder.castView(view, R.id.bottom_ll, "field 'mBottomLl'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'mRlAll'");
    target.mRlAll = (RelativeLayout) finder.castView(view, R.id.rl_all, "field 'mRlAll'");
    // rl_edit is looked up only to receive a click listener and is never stored on the target, so
    // unbind has nothing to clear for it. A missing rl_edit still makes bind throw.
    view = finder.findRequiredView(source, R.id.rl_edit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the views held by the target by nulling each field that bind set. Listeners already
   * attached to the views are not removed here. Activity code that runs after this must treat
   * these fields as possibly null.
   */
  @Override
  public void unbind(T target) {
    target.mRootLayout = null;
    target.mProgressText = null;
    target.mShareProgressBar = null;
    target.mProgressBar = null;
    target.mBackImage = null;
    target.mTitle = null;
    target.mRlTop = null;
    target.mIvHead = null;
    target.mLlEdit = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mLlName = null;
    target.mTvHuiyuan = null;
    target.mTvBir = null;
    target.mLlHuiyuan = null;
    target.mIvPhone = null;
    target.mTvPhone = null;
    target.mIvPhone2 = null;
    target.mTvHuifangTime = null;
    target.mLlPhone = null;
    target.mTvJilu = null;
    target.mTvCycleNum = null;
    target.mVisitLine1 = null;
    target.mRlJilu = null;
    target.mTvHuifang = null;
    target.mTvBirNum = null;
    target.mVisitLine2 = null;
    target.mRlHuifang = null;
    target.mTvKehu = null;
    target.mTvClickNum = null;
    target.mVisitLine3 = null;
    target.mRlKehu = null;
    target.mLlBuju = null;
    target.mTvAddClock = null;
    target.mLlClock = null;
    target.mListview = null;
    target.mTvErrorShow = null;
    target.mRlErrorShow = null;
    target.mScrollView = null;
    target.mCallPhoneRl = null;
    target.mCallMsgRl = null;
    target.mBottomLl = null;
    target.mRlAll = null;
  }
}
