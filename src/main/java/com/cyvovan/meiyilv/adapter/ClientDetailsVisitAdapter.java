/*
 * List adapter for a client's revisit records. Each row shows the record's tag as its title and
 * its visit time, plus a time distance and two content lines that are hidden when empty. Views are
 * looked up once per new row and then refilled on every bind.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ClientDetailsVisitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功   能: 我的客户回访记录
 */
public class ClientDetailsVisitAdapter extends BaseAdapter {


    /**
     * Starts as an empty list but is replaced by the constructor argument, which may be null;
     * getCount returns 0 for null.
     */
    private List<ClientDetailsVisitInfo.DataEntity.ListEntity> mListData = new ArrayList<>();
    private LayoutInflater mInflater;

    Context context;

    public ClientDetailsVisitAdapter(Context context, List<ClientDetailsVisitInfo.DataEntity.ListEntity> data) {
        this.context = context;
        this.mListData = data;

        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate item_info_visit_record and cache their views in a holder; recycled rows
        // read the holder back from the tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_info_visit_record, null);
            holder = new ViewHolder();
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_xz = (TextView) convertView.findViewById(R.id.tv_xz);//星座
            holder.tv_sx = (TextView) convertView.findViewById(R.id.tv_sx);//生肖
            holder.tv_need = (TextView) convertView.findViewById(R.id.tv_need);//要求
            holder.tv_visit_time = (TextView) convertView.findViewById(R.id.tv_visit_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_type_money = (LinearLayout) convertView.findViewById(R.id.ll_type_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String time_distance = mListData.get(position).getTime_distance();

        String content_one = mListData.get(position).getContent_one();
        String content_two = mListData.get(position).getContent_two();
        String tag = mListData.get(position).getTag();
        String visit_time = mListData.get(position).getVisit_time();


        // Every optional field is explicitly shown or hidden on each bind, because a recycled row
        // would otherwise keep the visibility of the row it showed before.
        if (!TextUtils.isEmpty(time_distance)) {
            holder.mTvTime.setVisibility(View.VISIBLE);
            holder.mTvTime.setText(time_distance);
        } else {
            // GONE rather than INVISIBLE, so an empty line takes no space in the row.
            holder.mTvTime.setVisibility(View.GONE);
        }
        holder.tv_title.setText(tag);
        // content_one goes to tv_sx and content_two to tv_xz, whatever the field names suggest.
        if (!TextUtils.isEmpty(content_one)) {
            holder.tv_sx.setVisibility(View.VISIBLE);
            holder.tv_sx.setText(content_one);
        } else {
            holder.tv_sx.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content_two)) {
            holder.tv_xz.setVisibility(View.VISIBLE);
            holder.tv_xz.setText(content_two);
        } else {
            holder.tv_xz.setVisibility(View.GONE);
        }

        // The title and the visit time are always set, even when their values are empty.
        holder.tv_visit_time.setText(visit_time);


        return convertView;
    }


    public class ViewHolder {
        public TextView mTvTime;
        public TextView tv_xz;
        public TextView tv_sx;
        public TextView tv_need;
        public TextView tv_visit_time;
        public TextView tv_title;
        public LinearLayout ll_type_money;
    }
}
