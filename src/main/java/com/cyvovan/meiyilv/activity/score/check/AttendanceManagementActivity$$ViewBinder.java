/*
 * Looks up the activity's views by resource id in a given source, casts each one to its field's
 * type and stores it on the target activity. It also routes clicks on four of those views to the
 * activity's single onClick method. bind must run before the activity reads any of these fields;
 * after unbind, every field it set is null again.
 */
package com.cyvovan.meiyilv.activity.score.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

/**
 * AttendanceManagementActivity ViewBinding
 */
public class  AttendanceManagementActivity$$ViewBinder<T extends AttendanceManagementActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail
     * at that point instead of leaving a null field. The description string names the field, and
     * any method, in that failure message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below attaches to the view found
        // just before it, not to the cast field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
        // This view is both stored and made clickable, so its description names both the field and
        // the method.
        view = finder.findRequiredView(source, R.id.iv_select_left, "field 'mIvSelectLeft' and method 'onClick'");
        target.mIvSelectLeft = finder.castView(view, R.id.iv_select_left, "field 'mIvSelectLeft'");
        // The debouncing listener drops a click that comes right after an accepted one, until its
        // reset has run, so fast double taps call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // The tapped view itself is passed through, so onClick has to tell the left
                // selector, right selector, duty row and off-duty row apart by the view's id.
                target.onClick(p0);

            }
        });
        // This is the same wiring as the left selector; both selectors share one handler.
        view = finder.findRequiredView(source, R.id.iv_select_right, "field 'mIvSelectRight' and method 'onClick'");
        target.mIvSelectRight = finder.castView(view, R.id.iv_select_right, "field 'mIvSelectRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);

            }
        });
        view = finder.findRequiredView(source, R.id.tv_duty_time, "field 'mTvDutyTime'");
        target.mTvDutyTime = finder.castView(view, R.id.tv_duty_time, "field 'mTvDutyTime'");
        // The clickable rows are cast to the field's type through castView, so a layout that uses
        // a different view class for this id fails here.
        view = finder.findRequiredView(source, R.id.rl_duty, "field 'mRlDuty' and method 'onClick'");
        target.mRlDuty = finder.castView(view, R.id.rl_duty, "field 'mRlDuty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);

            }
        });
        view = finder.findRequiredView(source, R.id.tv_off_duty_time, "field 'mTvOffDutyTime'");
        target.mTvOffDutyTime = finder.castView(view, R.id.tv_off_duty_time, "field 'mTvOffDutyTime'");
        // The off-duty row is wired the same way as the duty row.
        view = finder.findRequiredView(source, R.id.rl_off_duty, "field 'mRlOffDuty' and method 'onClick'");
        target.mRlOffDuty = finder.castView(view, R.id.rl_off_duty, "field 'mRlOffDuty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);

            }
        });
        // From here on, the views are only stored for display changes; none of them gets a click
        // listener.
        view = finder.findRequiredView(source, R.id.iv_attendance_success, "field 'mIvAttendanceSuccess'");
        target.mIvAttendanceSuccess = finder.castView(view, R.id.iv_attendance_success, "field 'mIvAttendanceSuccess'");
        view = finder.findRequiredView(source, R.id.tv_attendance_success, "field 'mTvAttendanceSuccess'");
        target.mTvAttendanceSuccess = finder.castView(view, R.id.tv_attendance_success, "field 'mTvAttendanceSuccess'");
        view = finder.findRequiredView(source, R.id.ll_off_duty, "field 'mLlOffDuty'");
        target.mLlOffDuty = finder.castView(view, R.id.ll_off_duty, "field 'mLlOffDuty'");
        // The id and field name are used exactly as declared.
        view = finder.findRequiredView(source, R.id.ll, "field 'mLl'");
        target.mLl = finder.castView(view, R.id.ll, "field 'mLl'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.iv_already_duty, "field 'mIvAlreadyDuty'");
        target.mIvAlreadyDuty = finder.castView(view, R.id.iv_already_duty, "field 'mIvAlreadyDuty'");
        view = finder.findRequiredView(source, R.id.tv_already_duty, "field 'mTvAlreadyDuty'");
        target.mTvAlreadyDuty = finder.castView(view, R.id.tv_already_duty, "field 'mTvAlreadyDuty'");
        view = finder.findRequiredView(source, R.id.iv_already_off_duty, "field 'mIvAlreadyOffDuty'");
        target.mIvAlreadyOffDuty = finder.castView(view, R.id.iv_already_off_duty, "field 'mIvAlreadyOffDuty'");
        view = finder.findRequiredView(source, R.id.tv_already_off_duty, "field 'mTvAlreadyOffDuty'");
        target.mTvAlreadyOffDuty = finder.castView(view, R.id.tv_already_off_duty, "field 'mTvAlreadyOffDuty'");
        view = finder.findRequiredView(source, R.id.ll_already_duty, "field 'mLlAlreadyDuty'");
        target.mLlAlreadyDuty = finder.castView(view, R.id.ll_already_duty, "field 'mLlAlreadyDuty'");
        view = finder.findRequiredView(source, R.id.ll_already_off_duty, "field 'mLlAlreadyOffDuty'");
        target.mLlAlreadyOffDuty = finder.castView(view, R.id.ll_already_off_duty, "field 'mLlAlreadyOffDuty'");
    }

    /**
     * Clears only the fields set in bind, so the activity stops holding those views. The click
     * listeners stay on the views, and they still point at the target.
     */
    @Override
    public void unbind(T target) {
        target.mTvUserName = null;
        target.mIvSelectLeft = null;
        target.mIvSelectRight = null;
        target.mTvDutyTime = null;
        target.mRlDuty = null;
        target.mTvOffDutyTime = null;
        target.mRlOffDuty = null;
        target.mIvAttendanceSuccess = null;
        target.mTvAttendanceSuccess = null;
        target.mLlOffDuty = null;
        target.mLl = null;
        target.mTvTime = null;
        target.mIvAlreadyDuty = null;
        target.mTvAlreadyDuty = null;
        target.mIvAlreadyOffDuty = null;
        target.mTvAlreadyOffDuty = null;
        target.mLlAlreadyDuty = null;
        target.mLlAlreadyOffDuty = null;
    }
}
