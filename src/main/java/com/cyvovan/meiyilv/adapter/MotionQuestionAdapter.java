/*
 * Lists the answered questions of one motion detail, taking either its first or its second
 * question list depending on a type fixed at construction. getItemCount sizes the list from the
 * chosen question list. onBindViewHolder numbers each row's title and shows the answer in one of
 * three forms chosen by the question's type code: plain text, a nested text list or a nested image
 * list. The nested lists get a fresh adapter and vertical layout manager on each bind.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.MotionDetailsInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MotionQuestionAdapter extends RecyclerView.Adapter<MotionQuestionAdapter.ViewHolder> {

    private Context mContext;
    private MotionDetailsInfo.DataEntity mData;
    private List<MotionDetailsInfo.DataEntity.QuestionOneListEntity> mQuestionOneList;
    private List<MotionDetailsInfo.DataEntity.QuestionTwoListEntity> mQuestionTwoList;
    /**
     * Selects the question list: 1 for question one, 2 for question two; any other value yields no
     * rows.
     */
    private int type;

    /**
     * data must not be null, since both lists are read from it at once; the list references cached
     * here are not refreshed afterwards.
     */
    public MotionQuestionAdapter(Context context, MotionDetailsInfo.DataEntity data, int type) {
        mContext = context;
        this.mData = data;
        this.type = type;
        mQuestionOneList = data.getQuestion_one_list();
        mQuestionTwoList = data.getQuestion_two_list();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_motion_details_question, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (type) {
            case 1:
                // Titles are numbered from 1: position 0 with title A reads 1.A.
                holder.mTvTitle.setText((position + 1) + "." + mData.getQuestion_one_list().get(position).getTitle());
                // The type code is compared as a string, so getType must return non-null text such
                // as 0, 1 or 3.
                String status = mQuestionOneList.get(position).getType();
                // 文本
                if (status.equals("0")) {
                    holder.mTvAnswerStr.setVisibility(View.VISIBLE);
                    holder.mRvTxt.setVisibility(View.GONE);
                    holder.mRvImg.setVisibility(View.GONE);
                    holder.mTvAnswerStr.setText(mQuestionOneList.get(position).getAnswer_str());
                    // 文字列表
                } else if (status.equals("1")) {
                    holder.mTvAnswerStr.setVisibility(View.GONE);
                    holder.mRvTxt.setVisibility(View.VISIBLE);
                    holder.mRvImg.setVisibility(View.GONE);
                    // A new layout manager and adapter are set on every bind, since a recycled
                    // holder may still show another question's list.
                    holder.mRvTxt.setLayoutManager(new LinearLayoutManager(mContext));
                    holder.mRvTxt.setAdapter(new MotionDetailsTxtAdapter(mContext, mData.getQuestion_one_list().get(position).getList()));
                    // 多图
                } else if (status.equals("3")) {
                    holder.mTvAnswerStr.setVisibility(View.GONE);
                    holder.mRvTxt.setVisibility(View.GONE);
                    holder.mRvImg.setVisibility(View.VISIBLE);
                    holder.mRvImg.setLayoutManager(new LinearLayoutManager(mContext));
                    // Question-one images go in the first list argument with mode 1, and the
                    // second list is null.
                    holder.mRvImg.setAdapter(new MotionDetailsImgAdapter(mContext, mData.getQuestion_one_list().get(position).getImg_list(), null, 1));
                }

                break;
            case 2:
                holder.mTvTitle.setText((position + 1) + "." + mData.getQuestion_two_list().get(position).getTitle());
                String statusTwo = mQuestionTwoList.get(position).getType();
                // 文本
                if (statusTwo.equals("0")) {
                    holder.mTvAnswerStr.setVisibility(View.VISIBLE);
                    holder.mRvTxt.setVisibility(View.GONE);
                    holder.mRvImg.setVisibility(View.GONE);
                    holder.mTvAnswerStr.setText(mQuestionTwoList.get(position).getAnswer_str());
                    // 文字列表
                } else if (statusTwo.equals("1")) {
                    holder.mTvAnswerStr.setVisibility(View.GONE);
                    holder.mRvTxt.setVisibility(View.VISIBLE);
                    holder.mRvImg.setVisibility(View.GONE);
                    holder.mRvTxt.setLayoutManager(new LinearLayoutManager(mContext));
                    holder.mRvTxt.setAdapter(new MotionDetailsTxtAdapter(mContext, mData.getQuestion_two_list().get(position).getList()));
                    // 多图
                } else if (statusTwo.equals("3")) {
                    holder.mTvAnswerStr.setVisibility(View.GONE);
                    holder.mRvTxt.setVisibility(View.GONE);
                    holder.mRvImg.setVisibility(View.VISIBLE);
                    holder.mRvImg.setLayoutManager(new LinearLayoutManager(mContext));
                    // Mirror of case 1: the image list moves to the second argument and the mode
                    // becomes 2.
                    holder.mRvImg.setAdapter(new MotionDetailsImgAdapter(mContext, null, mData.getQuestion_two_list().get(position).getImg_list(), 2));
                }

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Starts at 0, so an unknown type or a null list gives an empty view.
        int count = 0;

        switch (type) {
            case 1:
                count = (mQuestionOneList == null)
                        ? 0
                        : mQuestionOneList.size();
                break;
            case 2:
                count = (mQuestionTwoList == null)
                        ? 0
                        : mQuestionTwoList.size();
                break;
        }

        return count;
    }

    /**
     * Holds one question row; after a bind with code 0, 1 or 3, exactly one of the answer text and
     * the two nested lists is visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_answer_str)
        TextView mTvAnswerStr;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.rv_txt)
        RecyclerView mRvTxt;
        @Bind(R.id.rv_img)
        RecyclerView mRvImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.autoSize(itemView);
        }
    }

}
