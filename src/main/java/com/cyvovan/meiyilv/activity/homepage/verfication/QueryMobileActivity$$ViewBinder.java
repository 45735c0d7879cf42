/*
 * Looks up each required view of QueryMobileActivity's layout by id and stores it, cast to the
 * field's declared type, in the matching field of the target; unbind clears those same fields
 * again. The views are found within the source object handed to the finder, which for this screen
 * is the view inflated in setContent. bind must run before the activity reads any of these fields,
 * and after unbind every one of them is null.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

/**
 * The type parameter lets the binder fill the fields of QueryMobileActivity and of any subclass of
 * it.
 */
public class QueryMobileActivity$$ViewBinder<T extends QueryMobileActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines first calls findRequiredView, which fails with the quoted field
     * description when the id is absent from source, then castView, which converts the found view
     * to the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_ticket, "field 'mEtTicket'");
        target.mEtTicket = finder.castView(view, R.id.et_ticket, "field 'mEtTicket'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
        target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
        view = finder.findRequiredView(source, R.id.tv_project, "field 'mTvProject'");
        target.mTvProject = finder.castView(view, R.id.tv_project, "field 'mTvProject'");
        view = finder.findRequiredView(source, R.id.tv_hair_name, "field 'mTvHairName'");
        target.mTvHairName = finder.castView(view, R.id.tv_hair_name, "field 'mTvHairName'");
        view = finder.findRequiredView(source, R.id.tv_cost_time, "field 'mTvCostTime'");
        target.mTvCostTime = finder.castView(view, R.id.tv_cost_time, "field 'mTvCostTime'");
        view = finder.findRequiredView(source, R.id.tv_client_phone, "field 'mTvClientPhone'");
        target.mTvClientPhone = finder.castView(view, R.id.tv_client_phone, "field 'mTvClientPhone'");
        view = finder.findRequiredView(source, R.id.tv_call, "field 'mTvCall'");
        target.mTvCall = finder.castView(view, R.id.tv_call, "field 'mTvCall'");
        view = finder.findRequiredView(source, R.id.ll_normal, "field 'mLlNormal'");
        target.mLlNormal = finder.castView(view, R.id.ll_normal, "field 'mLlNormal'");
        view = finder.findRequiredView(source, R.id.ll_normal_no, "field 'mLlNormalNo'");
        target.mLlNormalNo = finder.castView(view, R.id.ll_normal_no, "field 'mLlNormalNo'");
        view = finder.findRequiredView(source, R.id.tv_query, "field 'mTvQuery'");
        target.mTvQuery = finder.castView(view, R.id.tv_query, "field 'mTvQuery'");
    }

    /**
     * Nulls all ten fields set in bind so the activity stops holding view references; this list
     * must stay in step with bind.
     */
    @Override public void unbind(T target) {
        target.mEtTicket = null;
        target.mIvDelete = null;
        target.mTvProject = null;
        target.mTvHairName = null;
        target.mTvCostTime = null;
        target.mTvClientPhone = null;
        target.mTvCall = null;
        target.mLlNormal = null;
        target.mLlNormalNo = null;
        target.mTvQuery = null;
    }
}
