/*
 * Binds commission records to ListView rows that show a nickname, the amount paid, the commission
 * earned and a date, with child views cached in a tag-held ViewHolder. Only the first row shows
 * the title strip, which acts as a column header. The backing list can be swapped through the
 * setter, but the adapter does not refresh the view by itself.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.CommissionListCellModel;

import java.util.List;

public class CommissionAdapter extends BaseAdapter {
    private Context context;
    private List<CommissionListCellModel> fenyong_list;

    public List<CommissionListCellModel> getFenyong_list() {
        return fenyong_list;
    }

    /**
     * Replaces only the backing list; notifyDataSetChanged must be called for the ListView to
     * redraw with it.
     */
    public void setFenyong_list(List<CommissionListCellModel> fenyong_list) {
        this.fenyong_list = fenyong_list;
    }

    public CommissionAdapter(Context context, List<CommissionListCellModel> fenyong_list) {
        this.context = context;
        this.fenyong_list = fenyong_list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return fenyong_list != null ? fenyong_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end,
        // for example position 5 on a 3-item list.
        return fenyong_list != null && fenyong_list.size() > position ? fenyong_list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the row view is not attached here; the ListView adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.score_commission_listitem, null);
            holder = new ViewHolder();
            holder.lin_title = (LinearLayout) convertView.findViewById(R.id.lin_title);
            holder.tv_score_date = (TextView) convertView.findViewById(R.id.tv_score_date);
            holder.tv_score_get = (TextView) convertView.findViewById(R.id.tv_score_get);
            holder.tv_score_pay = (TextView) convertView.findViewById(R.id.tv_score_pay);
            holder.tv_score_num = (TextView) convertView.findViewById(R.id.tv_score_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position must be below getCount, because the list is indexed directly.
        CommissionListCellModel cellModel = fenyong_list.get(position);

        holder.tv_score_num.setText(cellModel.getNick_name());
        holder.tv_score_pay.setText(cellModel.getPrice());
        holder.tv_score_get.setText(cellModel.getFenyong());
        holder.tv_score_date.setText(cellModel.getDate());
        // The title strip is set both visible and gone because a view recycled from position 0 can
        // be reused for a later row and must lose the header there.
        if (position == 0) {
            holder.lin_title.setVisibility(View.VISIBLE);
        } else if (cellModel == null) {
            holder.lin_title.setVisibility(View.VISIBLE);
        } else {
            holder.lin_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout lin_title;
        TextView tv_score_num;
        TextView tv_score_pay;
        TextView tv_score_date;
        TextView tv_score_get;
    }
}
