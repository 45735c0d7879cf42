/*
 * Shows a post's comments in a RecyclerView. Each row has the commenter's avatar, a name or reply
 * line, the time and the text. Rows are read straight from the list given to the constructor.
 * Three listeners, set through the setters, receive row taps, long presses and avatar taps with
 * the row's position.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ProductionDetailInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ProductionDetailCommentAdapter extends RecyclerView.Adapter<ProductionDetailCommentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<ProductionDetailInfo.DataEntity.CommentListEntity> mData;


    public ProductionDetailCommentAdapter(
            Context context, List<ProductionDetailInfo.DataEntity.CommentListEntity> datas) {
        this.mContext = context;
        this.mData = datas;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.production_comment_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        if (mData != null) {
            // Loads the avatar URL and falls back to default_head_icon on error.
            Glide.with(mContext)
                    .load(mData.get(position).getHead_ico())
                    .error(R.drawable.default_head_icon)
                    .into(viewHolder.ivCommentUser);
            // A non-empty c_hair_name marks a reply, shown as the name, the 回复 label and the
            // replied-to name, for example "A 回复: B". Otherwise the row shows just the commenter's
            // name.
            if (!TextUtils.isEmpty(mData.get(position).getC_hair_name())) {
                viewHolder.tvUser.setText(mData.get(position).getHair_name() + " 回复: " + mData.get(position).getC_hair_name());
            } else {
                viewHolder.tvUser.setText(mData.get(position).getHair_name());
            }
            viewHolder.tvTime.setText(mData.get(position).getApply_time());
            viewHolder.tvContent.setText(mData.get(position).getContent());
        }

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
        // Always attached. It returns true so the long press is consumed and does not also count
        // as a click, even when no long-click listener is set.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemClick(viewHolder.itemView, position);
                }
                return true;
            }
        });

        // Avatar taps go to the listener set through setOnItemImgClickLitener, with the whole
        // row's view and the position.
        viewHolder.ivCommentUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemImgClickListener.onItemClick(viewHolder.itemView, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which keeps onBindViewHolder from being called on it.
        return mData == null ? 0 : mData.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCommentUser;
        public TextView tvUser;
        public TextView tvTime;
        public TextView tvContent;


        public ViewHolder(View v) {
            super(v);
            ivCommentUser = (ImageView) v.findViewById(R.id.iv_comment_user);
            tvUser = (TextView) v.findViewById(R.id.tv_comment_name);
            tvTime = (TextView) v.findViewById(R.id.tv_comment_time);
            tvContent = (TextView) v.findViewById(R.id.tv_comment_content);
            // Scales the row's dimensions with AutoLayout's AutoUtils, once for each holder that
            // is created.
            AutoUtils.autoSize(v);

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemImgClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemImgClickListener mOnItemImgClickListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Set this before binding, because the click handler is attached only if this listener exists
     * at bind time.
     */
    public void setOnItemClickLitener(OnItemClickListener OnItemClickLitener) {
        this.mOnItemClickListener = OnItemClickLitener;
    }

    public void setOnItemLongClickLitener(OnItemLongClickListener OnItemLongClickLitener) {
        this.mOnItemLongClickListener = OnItemLongClickLitener;
    }

    public void setOnItemImgClickLitener(OnItemImgClickListener OnItemImgClickLitener) {
        this.mOnItemImgClickListener = OnItemImgClickLitener;
    }
}
