/*
 * Binds a list of GroupInfoModel posts to rows of tab_mine_showzone_item, each with a photo loaded
 * through Picasso, the post text and a date header. getView reads the post at its position and
 * also the post before it. The date column shows 今天, 昨天, or the day number with a Chinese month
 * name. It is blanked, with its divider hidden, when the previous post has the same month and day,
 * so consecutive posts from one day sit under a single header. Every post's time string must begin
 * with a yyyy-MM-dd date.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.model.GroupInfoModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/*
 * 我的圈子 中操作feed流的adapter
 */
public class MineTabOneAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference and replaceable through the setter; getCount and getItem
	 * treat null as an empty list.
	 */
	private List<GroupInfoModel> my_circle_list;
	private Context context;

	public MineTabOneAdapter(Context context, List<GroupInfoModel> my_circle_list) {
		super();
		this.context = context;
		this.my_circle_list = my_circle_list;
	}

	public List<GroupInfoModel> getMy_circle_list() {
		return my_circle_list;
	}

	public void setMy_circle_list(List<GroupInfoModel> my_circle_list) {
		this.my_circle_list = my_circle_list;
	}

	@Override
	public int getCount() {
		return my_circle_list != null ? my_circle_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		if (my_circle_list != null && my_circle_list.size() > position)
			return my_circle_list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: the layout is inflated and its views injected into a holder only
		// once, and later calls take the holder back from the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tab_mine_showzone_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupInfoModel goi = (GroupInfoModel) my_circle_list.get(position);

		String info = goi.getContent();
		String date_info = goi.getTime();
		String photo_url = goi.getImg();
		if (info == null) {
			holder.mine_showzone_remark.setText("");
		} else {
			holder.mine_showzone_remark.setText(info);
		}
		
		Picasso.with(context).load(HttpHelper.genUrl(photo_url)).placeholder(R.drawable.pic_default_small).into(holder.mine_showzone_photo);
		holder.mine_showzone_remark.setText(info);
		// The first ten characters are taken as the yyyy-MM-dd part, so a time shorter than ten
		// characters throws here; the split then gives year, month and day in that order.
		String mine_date = date_info.substring(0, 10);
		String[] date = mine_date.split("-");
		
		
		String month[] = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < month.length; i++) {
			map.put("0" + i, month[i]);
		}

		 
		// Today and yesterday are formatted in the same pattern as the post date, so the three can
		// be compared as plain strings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String this_date = sdf.format(System.currentTimeMillis());
		Calendar cal_yesterday = Calendar.getInstance();
		cal_yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday_date = sdf.format(cal_yesterday.getTime());

		// The month field is parsed to a number, so "03" becomes 3 and picks month[2], 三月.
		int index = Integer.parseInt(date[1]);
		
		// Today and yesterday replace the day number and hide the month label; any other date
		// shows the day field as written, such as "05", next to the month name.
		if (mine_date.equals(this_date)) {
			holder.tv_mine_date.setText("今天");
			holder.tv_mine_month.setVisibility(View.GONE);
		} else if (mine_date.equals(yesterday_date)) {
			holder.tv_mine_date.setText("昨天");
			holder.tv_mine_month.setVisibility(View.GONE);
		} else {
			holder.tv_mine_date.setText(date[2]);
			holder.tv_mine_month.setText(month[index - 1]);
			holder.tv_mine_month.setVisibility(View.VISIBLE);
		}

		// The month label is drawn in fake bold through its paint, reapplied on every bind.
		TextPaint tp = holder.tv_mine_month.getPaint();  
		tp.setFakeBoldText(true);  
		if(position > 0){//因为要比较有没有相同的日期，所以从非0开始
			GroupInfoModel goi_last = (GroupInfoModel) my_circle_list.get(position - 1);
			String str_last_date = goi_last.getTime().substring(0, 10);
			String[] arr_last_date = str_last_date.split("-");
			// Only month and day are compared, not the year. On a match, the header text set above
			// is cleared, so a repeated date shows nothing and the divider is hidden.
			if(arr_last_date[1].equals(date[1]) && arr_last_date[2].equals(date[2])){
				holder.tv_mine_date.setText("");
				holder.tv_mine_month.setText("");
				holder.img_divider.setVisibility(View.GONE);
			}else{
				holder.img_divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		@ViewInject(R.id.mine_showzone_photo)
		ImageView mine_showzone_photo;
		@ViewInject(R.id.mine_showzone_remark)
		TextView mine_showzone_remark;
		@ViewInject(R.id.tv_mine_date)
		TextView tv_mine_date;
		@ViewInject(R.id.tv_mine_month)
		TextView tv_mine_month;
		@ViewInject(R.id.img_divider)
		private ImageView img_divider;
		@ViewInject(R.id.lin_date)
		LinearLayout lin_date;
	}
}
