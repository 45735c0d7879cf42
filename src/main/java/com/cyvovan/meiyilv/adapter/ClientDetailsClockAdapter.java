/*
 * ListView adapter that shows reminder entries with their visit time and memo, reusing rows
 * through a ViewHolder kept in the view tag. A long press on a row passes that row's position to
 * the listener set with setOnItemLongClickListener, and the caller decides what to do with it.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ClientDetailsClockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功   能: 我的客户关注（闹钟）列表，长按删除
 */
public class ClientDetailsClockAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list, so changes the caller
     * makes appear after notifyDataSetChanged; a null list gives a count of 0.
     */
    private List<ClientDetailsClockInfo.DataEntity.ListEntity> mListData = new ArrayList<>();

    Context context;

    public ClientDetailsClockAdapter(Context context, List<ClientDetailsClockInfo.DataEntity.ListEntity> data) {
        this.context = context;
        this.mListData = data;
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
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_client_clock, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_time.setText(mListData.get(position).getVisit_time());
        holder.tv_memo.setText(mListData.get(position).getMemo());
        // The listener is attached again on every bind because a recycled row may now show another
        // position, and this captures the current one.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemClick(v, position);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The long press uses the OnItemClickListener interface; it is named for clicks but only long
     * presses call it.
     */
    private OnItemClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder {
        public TextView tv_time;
        public TextView tv_memo;
    }
}
