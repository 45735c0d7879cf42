/*
 * Binds client search results to ListView rows using the same inflate-once, tag-cached ViewHolder
 * pattern. Each row shows the name, the level and how many days ago the client was last seen. The
 * avatar is loaded through Glide, or, when there is no address, set to a default drawable picked
 * by sex.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ClientSearchInfo;

import java.util.List;

public class ClientSearchAdapter extends BaseAdapter {
    private final Context context;
    private List<ClientSearchInfo.DataEntity> mListData;
    /**
     * Scratch values overwritten on each getView call and read only within it.
     */
    private String sex;
    private String head_ico;

    public ClientSearchAdapter(Context context, List<ClientSearchInfo.DataEntity> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_client, null);
            holder = new ViewHolder();
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        sex = mListData.get(position).getSex();
        head_ico = mListData.get(position).getHead_ico();
        holder.tv_name.setText(mListData.get(position).getName());
        holder.tv_tag.setText(mListData.get(position).getLevel());
        // The day count gets the suffix 天前, so "3" shows as "3天前".
        holder.tv_data.setText(mListData.get(position).getTime_distance() + "天前");

        // isEmpty treats null and "" alike, so both fall back to a default drawable.
        if (TextUtils.isEmpty(head_ico)) {
            // Calling equals on the literal keeps a null sex from throwing and sends it to the
            // female drawable.
            if ("1".equals(sex)){
                holder.head_image.setImageResource(R.drawable.touxiang_male);
            } else {
                holder.head_image.setImageResource(R.drawable.touxiang_female);
            }
        } else {
            // A failed load shows the female drawable whatever the client's sex.
            Glide.with(context)
                    .load(head_ico)
                    .error(R.drawable.touxiang_female)
                    .into(holder.head_image);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView head_image;
        TextView tv_name;
        TextView tv_tag;
        TextView tv_data;
    }
}
