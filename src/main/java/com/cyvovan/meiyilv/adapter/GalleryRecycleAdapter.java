/*
 * Shows recycle-bin gallery entries as image grid cells with the item_gallery_list_son layout.
 * Glide loads each entry's img and shows moren_error_img both while loading and if it fails, with
 * no transition.
 */
package com.cyvovan.meiyilv.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.GalleryRecycleBinInfo;

public class GalleryRecycleAdapter extends BaseQuickAdapter<GalleryRecycleBinInfo.DataEntity, BaseViewHolder> {
    public GalleryRecycleAdapter() {
        super(R.layout.item_gallery_list_son);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GalleryRecycleBinInfo.DataEntity item) {
        ImageView mIv = viewHolder.getView(R.id.iv);

        Glide.with(mContext)
                .load(item.getImg())
                .placeholder(R.drawable.moren_error_img)
                .error(R.drawable.moren_error_img)
                .dontAnimate()
                .into(mIv);
    }
}
