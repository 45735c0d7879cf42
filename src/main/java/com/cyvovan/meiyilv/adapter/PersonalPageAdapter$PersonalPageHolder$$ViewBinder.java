/*
 * Binds the seven views of a personal-page row into the fields of PersonalPageHolder, and clears
 * those fields again. bind looks up each view by resource id in source through the Finder and
 * casts it to the field's type. unbind sets the same fields to null so the holder no longer refers
 * to those views.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class PersonalPageAdapter$PersonalPageHolder$$ViewBinder<T extends PersonalPageAdapter.PersonalPageHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused, because each lookup result is needed only until it has
        // been cast and stored.
        View view;
        // The quoted text names the target field, and the Finder uses it in its error message when
        // the view is not found.
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.rv_img_list, "field 'rvImgList'");
        target.rvImgList = (RecyclerView) finder.castView(view, R.id.rv_img_list, "field 'rvImgList'");
        // The cb_zan id is stored in the cbPraise field, so the id name and the field name differ
        // here.
        view = (View) finder.findRequiredView(source, R.id.cb_zan, "field 'cbPraise'");
        target.cbPraise = (CheckBox) finder.castView(view, R.id.cb_zan, "field 'cbPraise'");
        view = (View) finder.findRequiredView(source, R.id.tv_zan_number, "field 'tvZanNumber'");
        target.tvZanNumber = (TextView) finder.castView(view, R.id.tv_zan_number, "field 'tvZanNumber'");
        view = (View) finder.findRequiredView(source, R.id.ll_evaluate, "field 'llEvaluate'");
        target.llEvaluate = (LinearLayout) finder.castView(view, R.id.ll_evaluate, "field 'llEvaluate'");
        view = (View) finder.findRequiredView(source, R.id.tv_evaluate_number, "field 'tvEvaluateNumber'");
        target.tvEvaluateNumber = (TextView) finder.castView(view, R.id.tv_evaluate_number, "field 'tvEvaluateNumber'");
    }

    @Override
    public void unbind(T target) {
        // Resets exactly the fields that bind set, in the same order.
        target.tvTime = null;
        target.tvContent = null;
        target.rvImgList = null;
        target.cbPraise = null;
        target.tvZanNumber = null;
        target.llEvaluate = null;
        target.tvEvaluateNumber = null;
    }
}
