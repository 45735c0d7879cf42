/*
 * Lists the image questions of a motion detail, one row per question with a title and a nested
 * grid. The type, fixed at construction, chooses the data: 1 reads mData1, 2 reads mData2, and any
 * other value gives zero rows. For each row the title picks the nested adapter and its column
 * count: 长度 uses HairLengthAdapter in three columns, while 深浅 uses HairColorAdapter and 卷度 uses
 * HairShapeAdapter, both in four. Each bind sets that adapter class's static selectPosition to -1
 * before building a new instance.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class MotionDetailsImgAdapter extends RecyclerView.Adapter<MotionDetailsImgAdapter.ViewHolder> {
    private Context mContext;
    private List<MotionDetailsInfo.DataEntity.QuestionOneListEntity.ImgListEntity> mData1;
    private List<MotionDetailsInfo.DataEntity.QuestionTwoListEntity.ImgListEntityX> mData2;
    /**
     * Decides which of the two lists getItemCount and onBindViewHolder read; the other list is
     * never touched.
     */
    private int type;

    public MotionDetailsImgAdapter(Context context, List<MotionDetailsInfo.DataEntity.QuestionOneListEntity.ImgListEntity> mData1,
                                   List<MotionDetailsInfo.DataEntity.QuestionTwoListEntity.ImgListEntityX> mData2, int type) {
        this.mContext = context;
        this.mData1 = mData1;
        this.mData2 = mData2;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the item layout's own parameters
        // apply inside the RecyclerView.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_details_img, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (type) {
            case 1:
                String title = mData1.get(position).getTitle();
                holder.mTvTitle.setText(title);
                // For an empty or null title, or any title other than the three below, the nested
                // grid keeps whatever layout manager and adapter it already had.
                if (!TextUtils.isEmpty(title)) {
                    if (title.equals("长度")) {
                        HairLengthAdapter.selectPosition = -1;
                        holder.mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                        // Each nested adapter gets the row's image list, an empty string and null,
                        // and a fresh adapter and layout manager are created on every bind.
                        holder.mRv.setAdapter(new HairLengthAdapter(mContext, mData1.get(position).getImg_list(), "",null));
                    } else if (title.equals("深浅")) {
                        HairColorAdapter.selectPosition = -1;
                        holder.mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        holder.mRv.setAdapter(new HairColorAdapter(mContext, mData1.get(position).getImg_list(), "",null));
                    } else if (title.equals("卷度")) {
                        HairShapeAdapter.selectPosition = -1;
                        holder.mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        holder.mRv.setAdapter(new HairShapeAdapter(mContext, mData1.get(position).getImg_list(), "",null));
                    }
                }
                break;
            case 2:
                // Same mapping as case 1, but over the second list, whose image entries are
                // ImgListEntityX.
                String title2 = mData2.get(position).getTitle();
                holder.mTvTitle.setText(title2);
                if (!TextUtils.isEmpty(title2)) {
                    if (title2.equals("长度")) {
                        HairLengthAdapter.selectPosition = -1;
                        holder.mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                        holder.mRv.setAdapter(new HairLengthAdapter(mContext, mData2.get(position).getImg_list(), "",null));
                    } else if (title2.equals("深浅")) {
                        HairColorAdapter.selectPosition = -1;
                        holder.mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        holder.mRv.setAdapter(new HairColorAdapter(mContext, mData2.get(position).getImg_list(), "",null));
                    } else if (title2.equals("卷度")) {
                        HairShapeAdapter.selectPosition = -1;
                        holder.mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        holder.mRv.setAdapter(new HairShapeAdapter(mContext, mData2.get(position).getImg_list(), "",null));
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Type values other than 1 and 2 match no case and leave the count at 0.
        int count = 0;
        switch (type) {
            case 1:
                count = mData1 == null ? 0 : mData1.size();
                break;
            case 2:
                count = mData2 == null ? 0 : mData2.size();
                break;
        }
        return count;
    }

    /**
     * ButterKnife binds both fields in the constructor, and AutoUtils.autoSize is applied once per
     * holder to the item view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.rv)
        RecyclerView mRv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.autoSize(itemView);
        }
    }
}
