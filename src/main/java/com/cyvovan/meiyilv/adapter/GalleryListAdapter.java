/*
 * Shows gallery images grouped by date. Each outer row sets its date text and builds a
 * three-column grid RecyclerView with a fresh inner adapter over that row's album_list. Taps on an
 * inner image go to OnItemOtherClickListener with both the outer row's adapter position and the
 * inner position. ViewHolder fields are bound by ButterKnife and then scaled by AutoUtils.
 */
package com.cyvovan.meiyilv.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.GalleryListInfo;
import com.zhy.autolayout.utils.AutoUtils;

public class GalleryListAdapter extends BaseQuickAdapter<GalleryListInfo.DataEntity, GalleryListAdapter.ViewHolder> {
    /**
     * Must be set through the setter before any inner image is tapped, because the click handler
     * calls it without a null check.
     */
    private OnItemOtherClickListener mOnItemOtherClickListener;

    public GalleryListAdapter() {
        super(R.layout.item_gallery_list);
    }

    @Override
    protected void convert(final ViewHolder viewHolder, GalleryListInfo.DataEntity item) {
        viewHolder.mTvTime.setText(item.getDate());
        // A new layout manager and inner adapter are created on every bind, so a reused row drops
        // its previous grid.
        viewHolder.mRvGallerySon.setLayoutManager(new GridLayoutManager(mContext, 3));
        GalleryListSonAdapter adapter = new GalleryListSonAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getAdapterPosition is read at click time, so it reflects the row's current
                // place. Tapping the third image of the second date group reports (view, 1, 2).
                mOnItemOtherClickListener.onItemOtherClick(view, viewHolder.getAdapterPosition(), position);
            }
        });
        adapter.setNewData(item.getAlbum_list());
        viewHolder.mRvGallerySon.setAdapter(adapter);
    }

    public void setOnItemOtherClickListener(OnItemOtherClickListener mOnItemOtherClickListener) {
        this.mOnItemOtherClickListener = mOnItemOtherClickListener;
    }

    /**
     * Binds one album image per grid cell, loading it with Glide and showing myl_moren_error while
     * it loads and if it fails.
     */
    private class GalleryListSonAdapter extends BaseQuickAdapter<GalleryListInfo.DataEntity.AlbumListEntity, BaseViewHolder> {
        public GalleryListSonAdapter() {
            super(R.layout.item_gallery_list_son);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, GalleryListInfo.DataEntity.AlbumListEntity item) {
            ImageView mIv = viewHolder.getView(R.id.iv);

            Glide.with(mContext)
                    .load(item.getImg())
                    .placeholder(R.drawable.myl_moren_error)
                    .error(R.drawable.myl_moren_error)
                    .dontAnimate()
                    .into(mIv);
        }
    }

    /**
     * Reports the tapped view, the index of its date group and the image's index within that
     * group.
     */
    public interface OnItemOtherClickListener {
        void onItemOtherClick(View view, int parentPosition, int position);
    }

    public static class ViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.rv_gallery_son)
        RecyclerView mRvGallerySon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.autoSize(view);
        }
    }
}
