/*
 * Binds commission entries held as JSON maps to ListView rows, reading each text field by key.
 * Data comes in through setData, which also triggers a redraw, so the adapter reports zero rows
 * until the first call. Rows are inflated with an inflater created once in the constructor, and
 * their text views are cached in a ViewHolder kept as the view tag.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;

import java.util.List;

public class CommissionFragmentAdapter extends BaseAdapter {
    Context context;
    private List<JsonMap<String, Object>> mConfirmDataList;
    private LayoutInflater mInflater;

    /**
     * Replaces the list and calls notifyDataSetChanged so the ListView asks again for the count
     * and rows; passing null empties the list.
     */
    public void setData(List<JsonMap<String, Object>> data) {
        this.mConfirmDataList = data;
        notifyDataSetChanged();
    }

    public CommissionFragmentAdapter(Context context) {
        // Created once and reused for every inflated row.
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mConfirmDataList == null ? 0 : mConfirmDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount, since the list is indexed directly.
        return mConfirmDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_new_commission_fragment, null);
            holder = new ViewHolder();
            holder.mOrderName = (TextView) convertView.findViewById(R.id.item_commission_name);
            holder.mOrderYongjin = (TextView) convertView.findViewById(R.id.item_commission_yongjin_count);
            holder.mOrderPrice = (TextView) convertView.findViewById(R.id.item_commission_xiaofei_count);
            holder.mOrderTime = (TextView) convertView.findViewById(R.id.item_commission_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Keys map to views as follows: fenyong to the yongjin count, nick_name to the name, price
        // to the view whose id contains xiaofei, and date to the time.
        holder.mOrderYongjin.setText(mConfirmDataList.get(position).getStringNoNull("fenyong"));
        holder.mOrderName.setText(mConfirmDataList.get(position).getStringNoNull("nick_name"));
        holder.mOrderPrice.setText(mConfirmDataList.get(position).getStringNoNull("price"));
        holder.mOrderTime.setText(mConfirmDataList.get(position).getStringNoNull("date"));
        return convertView;
    }

    public class ViewHolder {
        public TextView mOrderName;
        public TextView mOrderYongjin;
        public TextView mOrderPrice;
        public TextView mOrderTime;
    }
}
