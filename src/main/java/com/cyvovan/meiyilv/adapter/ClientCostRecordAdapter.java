/*
 * RecyclerView adapter listing a client's consumption records; each row shows project info, shop
 * name and sales time from one DataEntity. Views are created once per holder, and onBindViewHolder
 * only refills their text.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ClientCostRecordInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ClientCostRecordAdapter extends RecyclerView.Adapter<ClientCostRecordAdapter.ViewHolder> {
    private List<ClientCostRecordInfo.DataEntity> mData;
    private Context mContext;

    public ClientCostRecordAdapter(Context mContext, List<ClientCostRecordInfo.DataEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ClientCostRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it; the RecyclerView attaches it later.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.client_cost_record_item, viewGroup, false);
        ClientCostRecordAdapter.ViewHolder vh = new ClientCostRecordAdapter.ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ClientCostRecordAdapter.ViewHolder holder, final int position) {
        // With a null list getItemCount returns 0, so no bind happens; this check only guards
        // direct calls.
        if (mData != null) {
            holder.tv_platform.setText(mData.get(position).getProject_info());
            holder.tv_store_name.setText(mData.get(position).getShop_name());
            holder.tv_record_time.setText(mData.get(position).getSales_time());
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_platform, tv_record_time, tv_store_name;

        public ViewHolder(View v) {
            super(v);
            tv_platform = (TextView) v.findViewById(R.id.tv_platform);
            tv_record_time = (TextView) v.findViewById(R.id.tv_record_time);
            tv_store_name = (TextView) v.findViewById(R.id.tv_store_name);
            // Scales the sizes in the inflated row through the autolayout library; this runs once
            // per holder.
            AutoUtils.autoSize(v);
        }
    }


}
