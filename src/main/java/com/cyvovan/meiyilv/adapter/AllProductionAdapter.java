/*
 * Recycler adapter for a grid of product images, each cell a square a quarter of the screen wide
 * with a check box. Selection state lives in a static position-to-Boolean map shared by every
 * instance; creating any view holder resets the map to false for every current position, and
 * binding reads it to set the check box. Clicks on a cell go to an optional listener together with
 * the cell's bind-time position.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.AllProductionInfo;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;

public class AllProductionAdapter extends BaseRecyclerAdapter<AllProductionInfo.DataEntity> {

    /**
     * Keys are adapter positions; a missing key counts as unchecked when a cell is bound.
     */
    public static  HashMap<Integer,Boolean> selectMap=new HashMap<>();


    /**
     * 初始化
     */
    private void initData() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            selectMap.put(i, false);
        }
    }



    @Override
    public CommonHolder<AllProductionInfo.DataEntity> setViewHolder(ViewGroup parent) {
        initData();
        return new AllProductionHolder(parent.getContext(), parent);
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Must be set before cells are bound, since bindData attaches the click handler only when a
     * listener exists.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    class AllProductionHolder extends CommonHolder<AllProductionInfo.DataEntity> {
        private Context context;
        @Bind(R.id.iv_production)
        ImageView mImageView;
        @Bind(R.id.cb_production)
        CheckBox mCheckBox;
        @Bind(R.id.rl_multiple)
        RelativeLayout rl;

        public AllProductionHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.production_select_item);
            this.context=context;
        }

        @Override
        public void bindData(AllProductionInfo.DataEntity dataEntity, final int position) {
            AutoRelativeLayout.LayoutParams params = (AutoRelativeLayout.LayoutParams) mImageView.getLayoutParams();
            // Width and height are the same quarter of the screen width, so a 1080-pixel-wide
            // screen gives 270 by 270 pixels; the image's params object is then applied to the
            // enclosing layout rl.
            params.height = getScreenWidth(context) / 4;
            params.width = getScreenWidth(context) / 4;
            params.setMargins(2, 0, 0, 2);
            rl.setLayoutParams(params);

            Glide.with(context).load(dataEntity.getImg())
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .thumbnail(0.1f)
                    .into(mImageView);

            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(itemView, position);

                    }
                });
            }




            // Registered before setChecked below, so the state read from selectMap also sets the
            // box's visibility: visible when checked, invisible otherwise.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        mCheckBox.setVisibility(View.INVISIBLE);
                    }

                }
            });



            // Boolean.TRUE.equals turns a null entry into false instead of failing on unboxing.
            mCheckBox.setChecked(Boolean.TRUE.equals(selectMap.get(position)));


        }
    }



    /**
     * Reads the full pixel width of the default display from the window manager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
