/*
 * Binds the views of a ClientInfoActivity layout to the activity's fields, looked up by resource
 * id. It also routes taps on seven of those views to the activity's single onClick(View) method.
 * bind walks the layout in a fixed order: it finds each required view, casts it into the matching
 * target field, and for the tappable ones attaches a debouncing click listener. unbind later
 * clears all 24 bound fields. The target's fields are only usable between a bind call and the
 * matching unbind call.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class ClientInfoActivity$$ViewBinder<T extends ClientInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Butter Knife's Finder hides whether source is an Activity or a View, so the same lookups work
   * for both. target is final because every anonymous listener below captures it and calls
   * target.onClick when tapped.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout has no view with this id, so the binding either
    // succeeds for every field or stops at the first missing one. The quoted description names the
    // field and method so the failure message says which binding broke.
    view = finder.findRequiredView(source, R.id.leftbaritem_new, "field 'mLeftbaritem' and method 'onClick'");
    // castView converts the found View to the declared type of mLeftbaritem; a layout element of a
    // different type makes binding fail here, not later at first use.
    target.mLeftbaritem = finder.castView(view, R.id.leftbaritem_new, "field 'mLeftbaritem'");
    // The listener must be attached before the next lookup reuses the local view variable; moved
    // later, it would land on the wrong widget. DebouncingOnClickListener drops rapid repeat taps
    // and forwards the rest through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All seven tappable views share this one handler, so onClick must tell them apart by the
        // passed view, typically by its id.
        target.onClick(p0);
      }
    });
    // The title view only gets a field and no listener, so taps on it never reach onClick.
    view = finder.findRequiredView(source, R.id.titleView_new, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titleView_new, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.iv_help_new, "field 'mIvHelp' and method 'onClick'");
    target.mIvHelp = finder.castView(view, R.id.iv_help_new, "field 'mIvHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right bar item and the navigation bar are bound only as fields; unlike the left item
    // they have no click binding.
    view = finder.findRequiredView(source, R.id.rightbaritem_new, "field 'mRightbaritem'");
    target.mRightbaritem = finder.castView(view, R.id.rightbaritem_new, "field 'mRightbaritem'");
    view = finder.findRequiredView(source, R.id.navigation_bar_new, "field 'mNavigationBar'");
    target.mNavigationBar = finder.castView(view, R.id.navigation_bar_new, "field 'mNavigationBar'");
    // Each row below follows one pattern: two text views for display plus a container row (rl_*)
    // that carries the click listener. A tap anywhere in the row therefore reaches onClick through
    // the container id, not through the text views.
    view = finder.findRequiredView(source, R.id.ll_input_new, "field 'mLlInput' and method 'onClick'");
    target.mLlInput = finder.castView(view, R.id.ll_input_new, "field 'mLlInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_come_time_new, "field 'mTvComeTime'");
    target.mTvComeTime = finder.castView(view, R.id.tv_come_time_new, "field 'mTvComeTime'");
    view = finder.findRequiredView(source, R.id.tv_come_time2_new, "field 'mTvComeTime2'");
    target.mTvComeTime2 = finder.castView(view, R.id.tv_come_time2_new, "field 'mTvComeTime2'");
    view = finder.findRequiredView(source, R.id.rl_come_time_new, "field 'mRlComeTime' and method 'onClick'");
    target.mRlComeTime = finder.castView(view, R.id.rl_come_time_new, "field 'mRlComeTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_come_often_new, "field 'mTvComeOften'");
    target.mTvComeOften = finder.castView(view, R.id.tv_come_often_new, "field 'mTvComeOften'");
    view = finder.findRequiredView(source, R.id.tv_come_often2_new, "field 'mTvComeOften2'");
    target.mTvComeOften2 = finder.castView(view, R.id.tv_come_often2_new, "field 'mTvComeOften2'");
    view = finder.findRequiredView(source, R.id.rl_come_often_new, "field 'mRlComeOften' and method 'onClick'");
    target.mRlComeOften = finder.castView(view, R.id.rl_come_often_new, "field 'mRlComeOften'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_single_day_new, "field 'mTvSingleDay'");
    target.mTvSingleDay = finder.castView(view, R.id.tv_single_day_new, "field 'mTvSingleDay'");
    view = finder.findRequiredView(source, R.id.tv_single_day2_new, "field 'mTvSingleDay2'");
    target.mTvSingleDay2 = finder.castView(view, R.id.tv_single_day2_new, "field 'mTvSingleDay2'");
    view = finder.findRequiredView(source, R.id.rl_single_day_new, "field 'mRlSingleDay' and method 'onClick'");
    target.mRlSingleDay = finder.castView(view, R.id.rl_single_day_new, "field 'mRlSingleDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_money_new, "field 'mTvTotalMoney'");
    target.mTvTotalMoney = finder.castView(view, R.id.tv_total_money_new, "field 'mTvTotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_total_money2_new, "field 'mTvTotalMoney2'");
    target.mTvTotalMoney2 = finder.castView(view, R.id.tv_total_money2_new, "field 'mTvTotalMoney2'");
    view = finder.findRequiredView(source, R.id.rl_total_money_new, "field 'mRlTotalMoney' and method 'onClick'");
    target.mRlTotalMoney = finder.castView(view, R.id.rl_total_money_new, "field 'mRlTotalMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining six views (progress indicators and the list, no-data and pull-to-refresh
    // views) are bound without listeners; the activity must drive them directly.
    view = finder.findRequiredView(source, R.id.progress_text_new, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text_new, "field 'mProgressText'");
    view = finder.findRequiredView(source, R.id.share_progress_bar_new, "field 'mShareProgressBar'");
    target.mShareProgressBar = finder.castView(view, R.id.share_progress_bar_new, "field 'mShareProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_bar_new, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar_new, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_listview_new, "field 'mPullToRefreshListview'");
    target.mPullToRefreshListview = finder.castView(view, R.id.pull_to_refresh_listview_new, "field 'mPullToRefreshListview'");
    view = finder.findRequiredView(source, R.id.Commossion_noData_TextView_new, "field 'mCommossionNoDataTextView'");
    target.mCommossionNoDataTextView = finder.castView(view, R.id.Commossion_noData_TextView_new, "field 'mCommossionNoDataTextView'");
    view = finder.findRequiredView(source, R.id.Commossion_pullToRefreshView_new, "field 'mCommossionPullToRefreshView'");
    target.mCommossionPullToRefreshView = finder.castView(view, R.id.Commossion_pullToRefreshView_new, "field 'mCommossionPullToRefreshView'");
  }

  /**
   * Sets each of the 24 fields set in bind back to null so the activity stops holding view
   * references. The click listeners stay attached to their views; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mLeftbaritem = null;
    target.mTitleView = null;
    target.mIvHelp = null;
    target.mRightbaritem = null;
    target.mNavigationBar = null;
    target.mLlInput = null;
    target.mTvComeTime = null;
    target.mTvComeTime2 = null;
    target.mRlComeTime = null;
    target.mTvComeOften = null;
    target.mTvComeOften2 = null;
    target.mRlComeOften = null;
    target.mTvSingleDay = null;
    target.mTvSingleDay2 = null;
    target.mRlSingleDay = null;
    target.mTvTotalMoney = null;
    target.mTvTotalMoney2 = null;
    target.mRlTotalMoney = null;
    target.mProgressText = null;
    target.mShareProgressBar = null;
    target.mProgressBar = null;
    target.mPullToRefreshListview = null;
    target.mCommossionNoDataTextView = null;
    target.mCommossionPullToRefreshView = null;
  }
}
