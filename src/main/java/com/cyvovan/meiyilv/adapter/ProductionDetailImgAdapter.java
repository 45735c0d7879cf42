/*
 * Shows up to four image URLs as a grid of square cells whose size depends on how many images the
 * whole list holds, loading each URL with Glide. getItemCount caps what is shown at four, but
 * onBindViewHolder picks the layout from the full list size, so a list of seven is laid out as a
 * 2x2 grid. In that case the fourth cell also shows a label with the total count. Taps go to an
 * OnItemClickListener, which is read at bind time, so it has to be set before cells are bound for
 * their clicks to be wired.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductionDetailImgAdapter extends RecyclerView.Adapter<ProductionDetailImgAdapter.ViewHolder> {

    /**
     * Starts as an empty list but the constructor replaces it with the caller's list, which may be
     * null; getItemCount treats null as zero items.
     */
    private List<String> mImages = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ProductionDetailImgAdapter(Context context, List<String> images) {
        mContext = context;
        this.mImages = images;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.one_img_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The params are read from the image view but assigned to the rl container below; the cast
        // needs the image's parent to be an AutoRelativeLayout.
        AutoRelativeLayout.LayoutParams params = (AutoRelativeLayout.LayoutParams) viewHolder.iv_production.getLayoutParams();

        if (mImages.size() == 1) {
            // A single image gets a square of 0.6 of the screen width, e.g. 0.6 * 1080 px = 648 px
            // per side.
            params.height = (int) (0.6f * getScreenWidth(mContext));
            params.width = (int) (0.6f * getScreenWidth(mContext));
            params.setMargins(0, 0, 0, 10);
            viewHolder.rl.setLayoutParams(params);

        } else if (mImages.size() == 2) {
            // Two images each take half the width, e.g. 540 px on a 1080 px screen; the first one
            // gets a 10 px right gap.
            params.height = getScreenWidth(mContext) / 2;
            params.width = getScreenWidth(mContext) / 2;
            if (position == 0) {
                params.setMargins(0, 0, 10, 10);
            } else {
                params.setMargins(0, 0, 0, 10);
            }
            viewHolder.rl.setLayoutParams(params);

        } else if (mImages.size() == 3) {

            // Three images each take a third of the width, e.g. 360 px; only the last one has no
            // right gap.
            params.height = getScreenWidth(mContext) / 3;
            params.width = getScreenWidth(mContext) / 3;

            if (position == 0) {
                params.setMargins(0, 0, 10, 10);
            } else if (position == 1) {
                params.setMargins(0, 0, 10, 10);
            } else {
                params.setMargins(0, 0, 0, 10);
            }

            viewHolder.rl.setLayoutParams(params);
        } else {
            // Four or more images form a 2x2 grid of half-width cells; odd positions get a 10 px
            // left gap to separate the columns.
            params.height = getScreenWidth(mContext) / 2;
            params.width = getScreenWidth(mContext) / 2;

            if (position % 2 == 0) {
                params.setMargins(0, 0, 0, 10);
            } else {
                params.setMargins(10, 0, 0, 10);
            }

            // Position 3 is the last cell shown because the count is capped at four, so it carries
            // the total, e.g. "共7张" for seven images.
            if (position == 3) {
                viewHolder.tv_img_number.setVisibility(View.VISIBLE);
                viewHolder.tv_img_number.setText("共" + mImages.size() + "张");
            }

            viewHolder.rl.setLayoutParams(params);
        }


        // Shows the default image while loading and on failure, and loads a 10%-size thumbnail
        // first.
        Glide.with(mContext)
                .load(mImages.get(position))
                .placeholder(R.drawable.moren_error_img)
                .error(R.drawable.moren_error_img)
                .thumbnail(0.1f)
                .into(viewHolder.iv_production);

        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }

    }

    /**
     * Caps the shown count at four: null gives 0, three images give 3, seven give 4.
     */
    @Override
    public int getItemCount() {
        int count;
        if (mImages == null) {
            count = 0;
        } else if (mImages.size() <= 4) {
            count = mImages.size();
        } else {
            count = 4;
        }

        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_production;
        public RelativeLayout rl;
        public TextView tv_img_number;

        public ViewHolder(View v) {
            super(v);
            iv_production = (ImageView) v.findViewById(R.id.iv_production);
            rl = (RelativeLayout) v.findViewById(R.id.rl_production);
            tv_img_number = (TextView) v.findViewById(R.id.tv_img_number);
        }
    }

    /**
     * 设置回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
