/*
 * Abstract RecyclerView grid adapter for suggestion images. Each cell loads its URL with Glide,
 * frames the position returned by the subclass's selected() and shows a client marker on positions
 * listed in positionClient. No cell is framed while a custom image path is set. A click goes to
 * the listener first and then refreshes every cell, so any change the listener makes to what
 * selected() returns is redrawn at once.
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

import java.util.List;

/**
 * 长短/直卷/深浅建议图片的网格：选中的一张加框，客户在问卷中选的标出；已上传自己的图片时不标选中
 */
public abstract class HairImgAdapter extends RecyclerView.Adapter<HairImgAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    private String mDiyImgPath;
    /**
     * Positions to mark with the client label; null shows no marker on any cell.
     */
    private List<Integer> mPositionClient;
    private OnItemClickListener mOnItemClickListener;

    public HairImgAdapter(Context context, List<String> data, String diyImgPath, List<Integer> positionClient) {
        this.mContext = context;
        this.mData = data;
        this.mDiyImgPath = diyImgPath;
        this.mPositionClient = positionClient;
    }

    /** 当前选中的位置（各子类的 selectPosition） */
    protected abstract int selected();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hair_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(mContext).load(mData.get(position)).placeholder(R.drawable.moren_error_img)
                .error(R.drawable.moren_error_img).dontAnimate().into(holder.mIvImg);
        // E.g. with an empty custom path and selected() returning 2, only cell 2 gets the selected
        // frame; with any custom path set, no cell does.
        boolean selected = TextUtils.isEmpty(mDiyImgPath) && selected() == position;
        holder.mIvImg.setBackgroundResource(selected ? R.drawable.selected_kuang_selected : R.drawable.selected_kuang);
        // The selected state is kept in step with the frame, so both change together.
        holder.mIvImg.setSelected(selected);
        holder.mTvClient.setVisibility(mPositionClient != null && mPositionClient.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position was captured at bind time; the full refresh after every click
                    // rebinds all cells with their current state.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvImg;
        TextView mTvClient;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvImg = (ImageView) itemView.findViewById(R.id.iv_img);
            mTvClient = (TextView) itemView.findViewById(R.id.tv_client);
        }
    }
}
