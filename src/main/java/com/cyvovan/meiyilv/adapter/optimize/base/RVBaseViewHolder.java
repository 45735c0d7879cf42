/*
 * Generic holder that finds child views by id on first request and caches them in a SparseArray.
 * The typed getters only cast the cached view.
 */
package com.cyvovan.meiyilv.adapter.optimize.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;

/**
 * 通用ViewHolder：按id查找并缓存子控件
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    private View getView(int id) {
        View view = views.get(id);
        // A failed lookup stores null. The next call treats that as a miss and looks the id up
        // again.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * If the view is not of the requested widget type, the cast throws ClassCastException.
     */
    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public RelativeLayout getRelativeLayout(int id) {
        return (RelativeLayout) getView(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return (LinearLayout) getView(id);
    }

    public CustomShapeImageView getCustomShapeImageView(int id) {
        return (CustomShapeImageView) getView(id);
    }

    public RadioButton getRadioButton(int id) {
        return (RadioButton) getView(id);
    }
}
