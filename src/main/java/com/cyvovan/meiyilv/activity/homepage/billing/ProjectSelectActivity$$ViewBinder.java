/*
 * A ButterKnife ViewBinder that puts the project-selection RecyclerView into the activity's field
 * on bind and clears it on unbind.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class ProjectSelectActivity$$ViewBinder<T extends ProjectSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.rv_project_select, "field 'mRvProjectSelect'");
        // A failed lookup or cast reports the quoted field description, mRvProjectSelect.
        target.mRvProjectSelect = finder.castView(view, R.id.rv_project_select, "field 'mRvProjectSelect'");
    }

    @Override
    public void unbind(final T target) {
        // Clearing the field drops the activity's reference to the list view.
        target.mRvProjectSelect = null;
    }
}
