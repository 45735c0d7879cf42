/*
 * Binds a community list row holder's nine views from its item layout into the holder's fields
 * through ButterKnife, and clears the same fields again on unbind. bind and unbind cover the same
 * nine fields, so a view added to one also has to be added to the other.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class CommunityPageAdapter$CommunityPageHolder$$ViewBinder<T extends CommunityPageAdapter.CommunityPageHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair looks up the view by id inside source, failing with the quoted field name if the
     * layout lacks it, then casts it to the field's declared type; note that the cb_zan id fills
     * the cbPraise field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused as the lookup result for each of the nine ids in turn.
        View view;
        view = finder.findRequiredView(source, R.id.tv_issue_time, "field 'tvIssueTime'");
        target.tvIssueTime = finder.castView(view, R.id.tv_issue_time, "field 'tvIssueTime'");
        view = finder.findRequiredView(source, R.id.tv_hair_name, "field 'tvHairName'");
        target.tvHairName = finder.castView(view, R.id.tv_hair_name, "field 'tvHairName'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.rv_img_list, "field 'rvImgList'");
        target.rvImgList = finder.castView(view, R.id.rv_img_list, "field 'rvImgList'");
        view = finder.findRequiredView(source, R.id.cb_zan, "field 'cbPraise'");
        target.cbPraise = finder.castView(view, R.id.cb_zan, "field 'cbPraise'");
        view = finder.findRequiredView(source, R.id.tv_zan_number, "field 'tvZanNumber'");
        target.tvZanNumber = finder.castView(view, R.id.tv_zan_number, "field 'tvZanNumber'");
        view = finder.findRequiredView(source, R.id.ll_evaluate, "field 'llEvaluate'");
        target.llEvaluate = finder.castView(view, R.id.ll_evaluate, "field 'llEvaluate'");
        view = finder.findRequiredView(source, R.id.tv_evaluate_number, "field 'tvEvaluateNumber'");
        target.tvEvaluateNumber = finder.castView(view, R.id.tv_evaluate_number, "field 'tvEvaluateNumber'");
    }

    /**
     * Nulls every field that bind set, so the holder stops referencing the row's views once it is
     * unbound.
     */
    @Override
    public void unbind(T target) {
        target.tvIssueTime = null;
        target.tvHairName = null;
        target.tvContent = null;
        target.ivHead = null;
        target.rvImgList = null;
        target.cbPraise = null;
        target.tvZanNumber = null;
        target.llEvaluate = null;
        target.tvEvaluateNumber = null;
    }
}
