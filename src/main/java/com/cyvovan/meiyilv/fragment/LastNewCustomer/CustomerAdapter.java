/*
 * Binds a list of customer JSON maps to list rows showing avatar, name, level and one figure. The
 * label and unit of that figure depend on the mode number given at construction: 1 is days since
 * the last store visit, 2 is visit frequency in days, 3 is single-day spend and 4 is total spend.
 * Each row keeps its child views in a ViewHolder stored in the view's tag, so recycled rows skip
 * findViewById.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 顾客列表
 */

public class CustomerAdapter extends BaseAdapter {
    private String head_ico;
    private String sex;
    private final Context context;
    private final List<JsonMap<String, Object>> mListData;
    /**
     * Display mode, fixed per adapter; with any value other than 1 to 4, a recycled row keeps the
     * title and figure text it showed before.
     */
    private final int i;

    public CustomerAdapter(Context context, List<JsonMap<String, Object>> mListData, int i) {
        this.context = context;
        this.mListData = mListData;
        this.i = i;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is inflated fresh; recycled rows take the
        // holder back from the tag.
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
        //性别
        sex = mListData.get(position).getStringNoNull("sex");
        //头像
        head_ico = mListData.get(position).getStringNoNull("head_ico");
        //名字
        holder.tv_name.setText(mListData.get(position).getStringNoNull("name"));
        //等级
        holder.tv_tag.setText(mListData.get(position).getStringNoNull("level"));
        //数据
        if (i == 1) {
            holder.tv_title.setText("来店时间");
            holder.tv_data.setText(mListData.get(position).getStringNoNull("time_distance") + "天前");
        } else if (i == 2) {
            holder.tv_title.setText("来店频率");
            holder.tv_data.setText(mListData.get(position).getStringNoNull("frequency") + "天");
        } else if (i == 3) {
            holder.tv_title.setText("单日消费");
            holder.tv_data.setText(mListData.get(position).getStringNoNull("daily_sales") + "元");
        } else if (i == 4) {
            holder.tv_title.setText("消费总额");
            holder.tv_data.setText(mListData.get(position).getStringNoNull("price") + "元");
        }
        // A non-empty head_ico is loaded by ImageLoader after backslashes are removed. Without
        // one, sex "1" gets the male placeholder, and any other value, empty included, gets the
        // female one.
        if (head_ico != "" && !head_ico.equals("")) {
            ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), holder.head_image);
        } else if (sex != "1" && !sex.equals("1")) {
            holder.head_image.setImageResource(R.drawable.touxiang_female);
        } else {
            holder.head_image.setImageResource(R.drawable.touxiang_male);
        }
        return convertView;
    }

    //定义ViewHolder内部类
    class ViewHolder {
        ImageView head_image;//头像
        TextView tv_name;//名字
        TextView tv_tag;//等级
        TextView tv_title;//标题
        TextView tv_data;//数据
    }
}
