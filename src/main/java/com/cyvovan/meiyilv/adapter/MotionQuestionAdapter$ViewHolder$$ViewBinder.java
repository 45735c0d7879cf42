/*
 * Binds the four views of a MotionQuestionAdapter.ViewHolder (the answer text, the title and two
 * nested lists) by resource id, and nulls them again in unbind. A missing id or a wrong view class
 * fails with a message naming the field.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

public class MotionQuestionAdapter$ViewHolder$$ViewBinder<T extends MotionQuestionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_answer_str, "field 'mTvAnswerStr'");
    target.mTvAnswerStr = finder.castView(view, R.id.tv_answer_str, "field 'mTvAnswerStr'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // rv_txt and rv_img are cast to RecyclerView, so both ids must be lists in the item layout.
    view = finder.findRequiredView(source, R.id.rv_txt, "field 'mRvTxt'");
    target.mRvTxt = finder.castView(view, R.id.rv_txt, "field 'mRvTxt'");
    view = finder.findRequiredView(source, R.id.rv_img, "field 'mRvImg'");
    target.mRvImg = finder.castView(view, R.id.rv_img, "field 'mRvImg'");
  }

  @Override public void unbind(T target) {
    target.mTvAnswerStr = null;
    target.mTvTitle = null;
    target.mRvTxt = null;
    target.mRvImg = null;
  }
}
