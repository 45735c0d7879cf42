/*
 * Lists albums: each row shows the album title, its image count and a nested four-column grid of
 * its images served by OtherAdapter. Tapping an image in a grid writes a statistics row to the
 * local SQLite database, then opens ImgDetailsActivity with the tapped position and three parallel
 * lists of image URLs, photo ids and dates built by handleData. An optional footer view can be
 * added as one extra last row that shows a loading text. Whether mFooterView is set decides the
 * item count, the view type of the last position and which holder onCreateViewHolder builds.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.score.production.ImgDetailsActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.ProductionManageInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument; getItemCount calls size() on it, so the caller's list
     * must not be null.
     */
    private List<ProductionManageInfo.DataEntity> mData = new ArrayList<>();
    private Context mContext;
    private SQLiteDatabase dataBase;

    public ProductionListAdapter(Context context, List<ProductionManageInfo.DataEntity> data) {
        mContext = context;
        this.mData = data;
    }

    /**
     * While set, it adds one row after the albums and is wrapped by FooterHolder.
     */
    private View mFooterView;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;


    /**
     * Notifies an insert at the new last index: with 10 albums the count becomes 11 and position
     * 10 is inserted.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }


    /**
     * Only clears the field; from then on getItemCount and getItemViewType stop counting the
     * footer.
     */
    public void ReMoveFooterView(){
        mFooterView = null;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps the one footer view instance that was handed in, not an inflated
        // copy.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new FooterHolder(mFooterView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.production_list_item, parent, false);
        RecyclerView.ViewHolder vh = new NormalHolder(layout);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
        if (viewHolder instanceof NormalHolder) {

            NormalHolder myHolder = (NormalHolder) viewHolder;

            myHolder.tv_test.setText(mData.get(index).getAlbum_title());
            myHolder.tv_number.setText("(共" + mData.get(index).getImage_list().size() + "张)");

            // Every bind builds a new grid manager and OtherAdapter for the album at this row.
            myHolder.rv.setLayoutManager(new GridLayoutManager(mContext, 4));
            OtherAdapter otherAdapter = new OtherAdapter(mContext, mData.get(index).getImage_list());
            otherAdapter.setOnItemClickListener(new OtherAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //-------添加统计
                    statistics("worksmanage", "worksclick");
                    // position is the index inside this album's image list, so it points at the
                    // same entry in each of the three lists passed on.
                    ArrayList<ArrayList<String>> mList = handleData(mData.get(index).getImage_list());
                    Intent intent = new Intent(mContext, ImgDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("img", mList.get(0));
                    intent.putStringArrayListExtra("photo_id", mList.get(1));
                    intent.putStringArrayListExtra("date", mList.get(2));
                    mContext.startActivity(intent);
                }
            });

            myHolder.rv.setAdapter(otherAdapter);

        } else if (viewHolder instanceof FooterHolder) {

            FooterHolder footerHolder = (FooterHolder) viewHolder;

            footerHolder.tv.setText("加载中...");
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot after the albums: 10 albums give 11 with a footer and 10
        // without.
        return mFooterView != null ? mData.size() + 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        // With a footer the last index equals mData.size(), e.g. 10 for 10 albums.
        if (position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }


    class NormalHolder extends RecyclerView.ViewHolder {

        public TextView tv_test;
        public TextView tv_number;
        public RecyclerView rv;

        public NormalHolder(View v) {
            super(v);
            tv_test = (TextView) v.findViewById(R.id.tv_test);
            tv_number = (TextView) v.findViewById(R.id.tv_number);
            rv = (RecyclerView) v.findViewById(R.id.nrv);

            AutoUtils.autoSize(v);
        }

    }

    class FooterHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public FooterHolder(View v) {
            super(v);
            tv = (TextView) v.findViewById(R.id.tv_foot);
            AutoUtils.autoSize(v);
        }
    }



    /**
     * Shows every image of one album in the nested grid, with no cap, and passes taps to its
     * listener.
     */
    public static class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.ViewHolder> {

        private List<ProductionManageInfo.DataEntity.ImageListEntity> mImages = new ArrayList<>();
        private Context mContext;
        private OnItemClickListener mOnItemClickListener;

        public OtherAdapter(Context context, List<ProductionManageInfo.DataEntity.ImageListEntity> images) {
            mContext = context;
            this.mImages = images;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.production_other_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            Glide.with(mContext)
                    .load(mImages.get(position).getImg())
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .thumbnail(0.1f)
                    .into(viewHolder.iv_nested_other);

            // The listener is read at bind time; ProductionListAdapter sets it before calling
            // setAdapter, so every image gets a click handler.
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mImages == null ? 0 : mImages.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_nested_other;


            public ViewHolder(View v) {
                super(v);
                iv_nested_other = (ImageView) v.findViewById(R.id.iv_nested_other);
                AutoUtils.autoSize(v);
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

    }

    /**
     * Splits the images into three lists of the same order, at index 0 the URLs, at 1 the photo
     * ids and at 2 the dates; three images give three lists of three entries each.
     */
    private ArrayList<ArrayList<String>> handleData(List<ProductionManageInfo.DataEntity.ImageListEntity> image_list) {
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        ArrayList<String> img = new ArrayList<String>();
        ArrayList<String> photoId = new ArrayList<String>();
        ArrayList<String> date = new ArrayList<String>();
        for (int i = 0; i < image_list.size(); i++) {
            img.add(i, image_list.get(i).getImg());
            photoId.add(i, image_list.get(i).getPhoto_id());
            date.add(i, image_list.get(i).getDate());
        }
        data.add(0, img);
        data.add(1, photoId);
        data.add(2, date);
        return data;
    }

    /**
     * Opens the database through DataBaseUtils, inserts one row with the given page and tag, and
     * closes it again.
     */
    private void statistics(String pageNumber, String tag) {

        // The current time in milliseconds as a string; its first 10 of 13 digits are the whole
        // seconds stored in the row.
        String time = "" + new Date().getTime();

        dataBase = DataBaseUtils.getDataBase(mContext);
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // Values are bound to the ? placeholders in order; the type column gets the literal
        // "type".
        dataBase.execSQL(sql3, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();

    }

}
