/*
 * Binds a list of client entries to ListView rows, inflating each row once and caching its child
 * views in a ViewHolder kept as the view tag, so recycled rows skip findViewById. The integer
 * given to the constructor picks which statistic the row's title and value show, and it stays
 * fixed for the adapter's life. Avatars load from the entry's image address through the shared
 * ImageLoader, or fall back to a male or female drawable chosen from the sex field.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ClientListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClientListAdapter extends BaseAdapter {
    private final Context context;
    private List<ClientListInfo.DataEntity> mListData;
    /**
     * Display mode read on every getView call; a value outside 1 to 4 sets neither the title nor
     * the value text, so the row keeps whatever those views held.
     */
    private final int i;
    /**
     * Scratch copies of the current entry's sex and image address, overwritten on each getView
     * call and read only inside it.
     */
    private String sex;
    private String head_ico;

    public ClientListAdapter(Context context, List<ClientListInfo.DataEntity> mListData, int i) {
        this.context = context;
        this.mListData = mListData;
        this.i = i;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_customer_listview, null);
            holder = new ViewHolder();
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        sex = mListData.get(position).getSex();
        head_ico = mListData.get(position).getHead_ico();
        holder.tv_name.setText(mListData.get(position).getName());
        holder.tv_tag.setText(mListData.get(position).getLevel());
        //客户列表，id  1最近光顾  2来店频率  3单日消费  4消费总额
        if (i == 1) {
            holder.tv_title.setText("来店时间");
            // In mode 1 the day distance is shown as a word for "0", "1" and "2"; any other value,
            // such as "5", is shown as the raw string.
            if (mListData.get(position).getTime_distance().equals("0")) {
                holder.tv_data.setText("今天");
            } else if (mListData.get(position).getTime_distance().equals("1")) {
                holder.tv_data.setText("昨天");
            } else if (mListData.get(position).getTime_distance().equals("2")) {
                holder.tv_data.setText("前天");
            } else {
                holder.tv_data.setText(mListData.get(position).getTime_distance());
            }

        } else if (i == 2) {
            holder.tv_title.setText("来店频率");
            // Mode 2 appends 天, so a value of "7" shows as "7天".
            holder.tv_data.setText(mListData.get(position).getTime_distance() + "天");

        } else if (i == 3) {
            holder.tv_title.setText("单日消费");
            holder.tv_data.setText(mListData.get(position).getDaily_sales() + "元");

        } else if (i == 4) {
            holder.tv_title.setText("消费总额");
            holder.tv_data.setText(mListData.get(position).getPrice() + "元");
        }
        // A non-null, non-empty address is loaded after every backslash is removed from it;
        // otherwise a default avatar is picked by sex.
        if (head_ico != null && !head_ico.equals("")) {
            ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), holder.head_image);

        } else {
            // A sex value equal to "1" gets the male drawable; every other value gets the female
            // one.
            if (sex != "1" && !sex.equals("1")) {
                holder.head_image.setImageResource(R.drawable.touxiang_female);
            } else {
                holder.head_image.setImageResource(R.drawable.touxiang_male);
            }
        }
        return convertView;
    }

    /**
     * Holds one inflated row's child views so getView can rebind them directly.
     */
    class ViewHolder {
        ImageView head_image;
        TextView tv_name;
        TextView tv_tag;
        TextView tv_data;
        TextView tv_title;
    }
}
