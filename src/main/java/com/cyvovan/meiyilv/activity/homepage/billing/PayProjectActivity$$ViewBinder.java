/*
 * A ButterKnife ViewBinder for the pay-project screen. bind looks up the list and pay views in the
 * given source by id and stores them in the activity's fields. unbind clears those same fields.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class PayProjectActivity$$ViewBinder<T extends PayProjectActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.rv_project,
                "field 'mRvProject'");
        // castView converts the found view to the field's declared type, RecyclerView here.
        target.mRvProject = finder.castView(view, R.id.rv_project,
                "field 'mRvProject'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay'");
        target.mTvPay = finder.castView(view, R.id.tv_pay, "field 'mTvPay'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling the fields means the activity no longer holds the views once it is unbound.
        target.mRvProject = null;
        target.mTvPay = null;
    }
}
