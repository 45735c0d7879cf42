/*
 * Binds a list of ticket history entries to rows of check_ticket_history_item, one row per entry.
 * The constructor keeps the caller's list itself, so later changes to that list show up once the
 * adapter is notified. A null list yields zero rows. Each row shows a platform icon chosen from
 * the entry's platform code, plus its project, price, mobile and sales time.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.QueryTickHistoryInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<QueryTickHistoryInfo.DataEntity> mData = new ArrayList<>();

    public PagerAdapter(Context context, List<QueryTickHistoryInfo.DataEntity> mData) {
        mInflater = LayoutInflater.from(context);
        // This replaces the empty list created at the field, so mData is null if the caller passes
        // null.
        this.mData = mData;


    }

    @Override
    public PagerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.check_ticket_history_item, parent, false);
        PagerAdapter.MyViewHolder holder = new PagerAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PagerAdapter.MyViewHolder holder, final int position) {
        if (mData != null) {
            // getPlatform() must not return null, or equals throws. The codes "5", "2", "3" and
            // "4" each pick an icon; any other code sets no image, so the view keeps whatever it
            // showed before.
            if (mData.get(position).getPlatform().equals("5")) {
                holder.iv_platform.setImageResource(R.drawable.hx_wsc);
            } else if (mData.get(position).getPlatform().equals("2")) {
                holder.iv_platform.setImageResource(R.drawable.hx_dp);
            } else if (mData.get(position).getPlatform().equals("3")) {
                holder.iv_platform.setImageResource(R.drawable.hx_nm);
            } else if (mData.get(position).getPlatform().equals("4")) {
                holder.iv_platform.setImageResource(R.drawable.hx_kb);
            }
            holder.tv_record_ticket.setText(mData.get(position).getProject());
            // The price is shown after a ￥ sign, e.g. a goods price of 25 becomes ￥25.
            holder.tv_record_price.setText("￥" + mData.get(position).getGoods_price());

            holder.tv_record_phone.setText(mData.get(position).getMobile());
            holder.tv_record_time.setText(mData.get(position).getSales_time());
        }

    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never called in that case.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_platform;
        public TextView tv_record_ticket;
        public TextView tv_record_price;
        public TextView tv_record_phone;
        public TextView tv_record_time;

        /**
         * Looks up the five widgets once per holder, so binding does not search the view tree
         * again for each row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_platform = (ImageView) itemView.findViewById(R.id.iv_platform);
            tv_record_ticket = (TextView) itemView.findViewById(R.id.tv_record_ticket);
            tv_record_price = (TextView) itemView.findViewById(R.id.tv_record_price);
            tv_record_phone = (TextView) itemView.findViewById(R.id.tv_record_phone);
            tv_record_time = (TextView) itemView.findViewById(R.id.tv_record_time);
            AutoUtils.autoSize(itemView);
        }
    }

}
