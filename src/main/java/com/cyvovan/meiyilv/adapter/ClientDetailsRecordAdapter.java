/*
 * List adapter for a client's transaction records. Each row shows the record's projects one per
 * line, its date, and an alarm button whose text, colour and enabled state follow is_set. Clicks
 * on that button go to the OnItemClickListener with the row position, so setOnItemClickListener
 * must be called before the first click.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ClientDetailsRecordInfo;
import com.cyvovan.meiyilv.utils.ALog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功   能: 我的客户往来记录
 */
public class ClientDetailsRecordAdapter extends BaseAdapter {


    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * treats null as zero rows.
     */
    private List<ClientDetailsRecordInfo.DataEntity.ListEntity> mListData = new ArrayList<>();
    private LayoutInflater mInflater;

    Context context;
    private final String userId;

    public ClientDetailsRecordAdapter(Context context, List<ClientDetailsRecordInfo.DataEntity.ListEntity> data, String userId) {
        this.context = context;
        this.mListData = data;
        this.userId = userId;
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
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_consume_record, null);
            holder = new ViewHolder();
            holder.tv_type_money = (TextView) convertView.findViewById(R.id.tv_type_money);
            holder.tv_clock = (TextView) convertView.findViewById(R.id.tv_clock);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Joins the projects with "\r\n" and adds no trailing separator: ["A","B","C"] gives
        // "A\r\nB\r\nC", and an empty list gives "".
        List<String> list = mListData.get(position).getProject_list();
        StringBuilder builder =new StringBuilder();
        for (int i = 0;i < list.size(); i++ ){
            if (i == list.size() -1){
                builder.append(list.get(i));
            }else{
                builder.append(list.get(i)).append("\r\n");
            }
        }
        ALog.d("项目"+ builder.toString()+"size:"+mListData.size());
        holder.tv_type_money.setText(builder.toString());
        holder.tv_time.setText(mListData.get(position).getDate());
        // When is_set is empty, the button keeps whatever text, enabled state and colour the
        // recycled view or the layout already had.
        if (!TextUtils.isEmpty(mListData.get(position).getIs_set())) {
            // "1" means an alarm is already set, so the button is disabled and greyed out.
            if (mListData.get(position).getIs_set().equals("1")) {//1表示已设置过闹铃
                holder.tv_clock.setText("已设闹铃");
                holder.tv_clock.setEnabled(false);
                holder.tv_clock.setTextColor(Color.parseColor("#a2a4a7"));

            } else {
                // Any value other than "1" enables the button, with dark text and the
                // alarm-setting background.
                holder.tv_clock.setText("闹钟设置");
                holder.tv_clock.setEnabled(true);
                holder.tv_clock.setTextColor(Color.parseColor("#333436"));
                holder.tv_clock.setBackgroundResource(R.drawable.cus_info_naozhognsehzhi_btn);
            }
        }
        holder.tv_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position and the clicked view on to the listener registered
                // through setOnItemClickListener.
                mOnItemClickListener.onItemClick(v, position);
            }
        });


        return convertView;
    }


    /**
     * Holds a single listener shared by all rows; it stays null until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Lets the host react to a row's alarm button, for example by setting up an alarm for the
     * record at that position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    public class ViewHolder {
        public TextView tv_type_money;
        public TextView tv_clock;
        public TextView tv_time;
    }
}
