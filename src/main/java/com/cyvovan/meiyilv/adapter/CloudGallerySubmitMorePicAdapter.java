/*
 * Shows one image slot per string in the adapter's data for a picture submission screen. A
 * non-empty string is an image address that Glide loads, and that slot shows a delete button; an
 * empty or null string marks an "add" slot with its label shown. Delete taps go to a listener,
 * which has to be set before the rows are bound.
 */
package com.cyvovan.meiyilv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvovan.meiyilv.R;

public class CloudGallerySubmitMorePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Receives delete taps; it stays null until the setter is called.
     */
    private OnItemClickListener mOnItemDeleteClickListener;

    public CloudGallerySubmitMorePicAdapter() {
        super(R.layout.item_cloud_gallery_submit);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, String item) {
        ImageView mIvIcon = viewHolder.getView(R.id.iv_icon);
        ImageView mIvDelete = viewHolder.getView(R.id.iv_delete);
        TextView mTv = viewHolder.getView(R.id.tv);
        if (!TextUtils.isEmpty(item)) {// 添加过作品的 显示删除按钮
            mTv.setVisibility(View.GONE);
            mIvDelete.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item)
                    .placeholder(R.drawable.add_work)// 加载中显示的图片
                    .error(R.drawable.add_work)// 加载失败显示的图片
                    .dontAnimate()
                    .into(mIvIcon);
        } else {// 未添加过作品的 显示添加作品
            mTv.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            mIvIcon.setImageResource(R.drawable.add_work);
        }
        // The click handler is attached only if a listener exists at bind time, so rows bound
        // earlier get none until they are bound again.
        if (mOnItemDeleteClickListener != null) {
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not at bind time, so the index
                    // stays correct after items are inserted or removed.
                    mOnItemDeleteClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            });
        }

    }

    public void setOnItemDeleteClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemDeleteClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
