/*
 * Binds each after-image entry of a cloud gallery detail to item_gallery_details. Glide loads the
 * image, using one fallback drawable while it loads and if it fails. The entry's position code
 * then sets or hides a label naming the view angle.
 */
package com.cyvovan.meiyilv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.CloudGalleryDetailsInfo;

public class GalleryDetailsAfterAdapter extends BaseQuickAdapter<CloudGalleryDetailsInfo.DataEntity.AfterImgListEntity, BaseViewHolder> {
    public GalleryDetailsAfterAdapter() {
        super(R.layout.item_gallery_details);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CloudGalleryDetailsInfo.DataEntity.AfterImgListEntity item) {
        ImageView mIv = viewHolder.getView(R.id.iv);
        TextView mTv = viewHolder.getView(R.id.tv_type);

        // dontAnimate makes the loaded image replace the placeholder without a transition.
        Glide.with(mContext)
                .load(item.getImg())
                .placeholder(R.drawable.myl_moren_error)
                .error(R.drawable.myl_moren_error)
                .dontAnimate()
                .into(mIv);
        // Codes "0", "1" and "2" give the front, side and back labels. Any other value hides the
        // label, including null, because "0".equals(null) is false.
        if ("0".equals(item.getPosition())) {
            mTv.setVisibility(View.VISIBLE);
            mTv.setText("正面");
        } else if ("1".equals(item.getPosition())) {
            mTv.setVisibility(View.VISIBLE);
            mTv.setText("侧面");
        } else if ("2".equals(item.getPosition())) {
            mTv.setVisibility(View.VISIBLE);
            mTv.setText("背面");
        } else {
            mTv.setVisibility(View.GONE);
        }
    }
}
