/*
 * Shows a list of proposals as cards, each offering a length, curl and depth suggestion plus free
 * text, and reports taps on those parts to the host. onBindViewHolder reads the entity at the
 * position. A non-empty suggestion value is loaded as an image with Glide and hides the matching
 * text; an empty one shows the text instead. The delete link and add icon depend on the list size.
 * Each tap handler set through the setters is attached at bind time and called back with the row
 * position. refreshData swaps the whole list and redraws every row.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.MotionInputShowInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MotionInputAdapter extends RecyclerView.Adapter<MotionInputAdapter.ViewHolder> {

    private Context mContext;
    private List<MotionInputShowInfo.DataEntity.ProposalDesignListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Each listener below is attached only if it was set before a row is bound; setting one later
     * affects only rows bound after that.
     */
    private OnItemClickListener mOnItemDeleteListener;
    private OnItemClickListener mOnLengthListener;
    private OnItemClickListener mOnShapeListener;
    private OnItemClickListener mOnColorListener;
    private OnItemClickListener mOnInputListener;
    private OnItemClickListener mOnAddListener;


    /**
     * The list is kept by reference, so the caller's later edits to it show up once the adapter is
     * notified.
     */
    public MotionInputAdapter(Context context, List<MotionInputShowInfo.DataEntity.ProposalDesignListEntity> data) {
        mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item itself; passing parent
        // still lets the root layout params of item_motion_add apply.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_motion_add, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A non-empty suggest length value is used as the Glide image source. Glide shows
        // moren_error_img while loading and on failure, scales with fitCenter and skips the
        // fade-in. An empty or null value hides the image and shows the text view instead.
        if(!TextUtils.isEmpty(mData.get(position).getSuggest_length())){
            holder.mTvLength.setVisibility(View.GONE);
            holder.mIvLength.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(mData.get(position).getSuggest_length())
                    .fitCenter()
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .dontAnimate()
                    .into(holder.mIvLength);
        }else {
            holder.mTvLength.setVisibility(View.VISIBLE);
            holder.mIvLength.setVisibility(View.GONE);
        }

        // The delete link shows on every row only while there are at least two proposals. Example:
        // with three items all three rows show it; with one item it is hidden.
        if(mData != null && mData.size() > 1){
            holder.mTvDeleteMotion.setVisibility(View.VISIBLE);
        }else {
            holder.mTvDeleteMotion.setVisibility(View.GONE);
        }

        // Same image-or-text switch as for length, driven by the suggest curling value.
        if(!TextUtils.isEmpty(mData.get(position).getSuggest_curling())) {
            holder.mTvShape.setVisibility(View.GONE);
            holder.mIvShape.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mData.get(position).getSuggest_curling())
                    .fitCenter()
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .dontAnimate()
                    .into(holder.mIvShape);
        }else{
            holder.mTvShape.setVisibility(View.VISIBLE);
            holder.mIvShape.setVisibility(View.GONE);
        }

        // Same switch again for the suggest depth value, filling the color image.
        if(!TextUtils.isEmpty(mData.get(position).getSuggest_depth())) {
            holder.mTvColor.setVisibility(View.GONE);
            holder.mIvColor.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mData.get(position).getSuggest_depth())
                    .fitCenter()
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .dontAnimate()
                    .into(holder.mIvColor);
        }else{
            holder.mTvColor.setVisibility(View.VISIBLE);
            holder.mIvColor.setVisibility(View.GONE);
        }

        // Setting an empty string matters because holders are recycled; otherwise a row with no
        // other suggestion would keep the text of a previously bound row.
        if(!TextUtils.isEmpty(mData.get(position).getOther_suggest()))
            holder.mTvInput.setText(mData.get(position).getOther_suggest());
        else
            holder.mTvInput.setText("");

        // Only the last row gets the add icon. Example: with three items, position 2 shows it and
        // positions 0 and 1 hide it.
        if(mData != null && position == mData.size() - 1){
            holder.mIvAddMotion.setVisibility(View.VISIBLE);
        }else {
            holder.mIvAddMotion.setVisibility(View.GONE);
        }

        // The card title is the fixed label followed by the 1-based index, so position 0 is titled
        // with 1.
        holder.mTvDesignName.setText("提案" + (position + 1));

        // Each click handler forwards the position captured at this bind, not the holder's current
        // adapter position.
        if (mOnItemDeleteListener != null) {
            holder.mTvDeleteMotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemDeleteListener.onItemClick(v, position);
                }
            });
        }

        if (mOnLengthListener != null) {
            holder.mRlLength.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnLengthListener.onItemClick(v, position);
                }
            });
        }

        if (mOnShapeListener != null) {
            holder.mRlShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnShapeListener.onItemClick(v, position);
                }
            });
        }

        if (mOnColorListener != null) {
            holder.mRlColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnColorListener.onItemClick(v, position);
                }
            });
        }

        if (mOnInputListener != null) {
            holder.mRlInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnInputListener.onItemClick(v, position);
                }
            });
        }

        if (mOnAddListener != null) {
            holder.mIvAddMotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddListener.onItemClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested before data is set.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Replaces the list reference and redraws all rows, since no finer change information is
     * given.
     */
    public void refreshData(List<MotionInputShowInfo.DataEntity.ProposalDesignListEntity> list){
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Shared callback for every tappable part of a card; position is the row index as of bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_length)
        ImageView mIvLength;
        @Bind(R.id.tv_length)
        TextView mTvLength;
        @Bind(R.id.iv_shape)
        ImageView mIvShape;
        @Bind(R.id.tv_shape)
        TextView mTvShape;
        @Bind(R.id.iv_color)
        ImageView mIvColor;
        @Bind(R.id.tv_color)
        TextView mTvColor;
        @Bind(R.id.tv_input)
        TextView mTvInput;
        @Bind(R.id.bt_delete_content)
        Button mBtDeleteContent;
        @Bind(R.id.tv_delete_motion)
        TextView mTvDeleteMotion;
        @Bind(R.id.rl_length)
        RelativeLayout mRlLength;
        @Bind(R.id.rl_shape)
        RelativeLayout mRlShape;
        @Bind(R.id.rl_color)
        RelativeLayout mRlColor;
        @Bind(R.id.rl_input)
        RelativeLayout mRlInput;
        @Bind(R.id.tv_design_name)
        TextView mTvDesignName;
        @Bind(R.id.iv_add_motion)
        ImageView mIvAddMotion;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must run before any field is read; it fills every @Bind field from itemView.
            ButterKnife.bind(this, itemView);
            // Lets the autolayout library adapt the inflated card's dimensions after the views are
            // bound.
            AutoUtils.autoSize(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemClickListener onItemDeleteListener) {
        this.mOnItemDeleteListener = onItemDeleteListener;
    }

    public void setOnLengthListener(OnItemClickListener onLengthListener) {
        this.mOnLengthListener = onLengthListener;
    }

    public void setOnShapeListener(OnItemClickListener onShapeListener) {
        this.mOnShapeListener = onShapeListener;
    }

    public void setOnColorListener(OnItemClickListener onColorListener) {
        this.mOnColorListener = onColorListener;
    }

    public void setOnInputListener(OnItemClickListener onInputListener) {
        this.mOnInputListener = onInputListener;
    }

    public void setOnAddListener(OnItemClickListener onAddListener) {
        this.mOnAddListener = onAddListener;
    }

}
