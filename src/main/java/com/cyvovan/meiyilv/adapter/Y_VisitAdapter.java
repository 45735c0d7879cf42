/*
 * Binds a list of JSON maps, one per customer follow-up, to rows inflated from item_visit_y.
 * getView reuses a recycled row through the ViewHolder stored in its tag and sets the title from
 * callback_type. It then picks one line of timing text, hides every optional detail view and
 * re-shows only those whose fields are non-empty. The avatar is loaded from head_ico through
 * ImageLoader, or falls back to a drawable chosen by sex. The adapter keeps a reference to the
 * caller's list, so later changes to that list appear on the next refresh.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Y_VisitAdapter extends BaseAdapter{
	private final Context context;
	private final List<JsonMap<String, Object>> mListData;
	/**
	 * Scratch values rewritten on each getView call for the row being bound; they carry nothing
	 * from one row to the next.
	 */
	private String head_ico,sex;
	public Y_VisitAdapter(Context context,
			List<JsonMap<String, Object>> mListData) {
		this.context = context;
		this.mListData = mListData;
	}
	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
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
		// Child views are looked up only once per inflated row and cached in the tag; a recycled
		// convertView reuses that holder.
		if (convertView == null) {
			 convertView = View.inflate(context, R.layout.item_visit_y, null);
			holder = new ViewHolder();
			holder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_set_time = (TextView) convertView.findViewById(R.id.tv_set_time);
			holder.tv_type_money = (TextView) convertView.findViewById(R.id.tv_type_money);
			holder.tv_shuxiang = (TextView) convertView.findViewById(R.id.tv_shuxiang);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			//星座
			holder.tvs_xingzuo = (TextView) convertView.findViewById(R.id.tvs_xingzuo);
			holder.tvs_shuxiang = (TextView) convertView.findViewById(R.id.tvs_shuxiang);
			holder.ll_taocan = (LinearLayout) convertView.findViewById(R.id.ll_taocan);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		sex=mListData.get(position).getStringNoNull("sex");
		String type=mListData.get(position).getStringNoNull("callback_type");
		holder.tv_time.setText(mListData.get(position).getStringNoNull("visit_time"));
		// callback_type values 1, 2 and 3 choose the periodic follow-up, birthday follow-up and
		// customer alarm titles.
		if(type=="1"||type.equals("1")){
			holder.tv_title.setText("周期回访");
		}else if(type=="2"||type.equals("2")){
			holder.tv_title.setText("生日回访");
		}else if(type=="3"||type.equals("3")){
			holder.tv_title.setText("客户闹钟");
		}
		//姓名
		holder.tv_name.setText(mListData.get(position).getStringNoNull("name"));
		//消费产品
		String project_info=mListData.get(position).getStringNoNull("project_info");
		//闹钟备注
		String clock_content=mListData.get(position).getStringNoNull("clock_content");
		//生日
		String birthday=mListData.get(position).getStringNoNull("birthday");
		//星座
		String constellation=mListData.get(position).getStringNoNull("constellation");
		//属相
		String animal=mListData.get(position).getStringNoNull("animal");
		//上次来店天数
		String time_distance=mListData.get(position).getStringNoNull("time_distance");
		//闹钟
		String clock_time=mListData.get(position).getStringNoNull("clock_time");
		// The text left in tv_set_time follows a precedence: a non-empty clock_time wins, then
		// time_distance, then birthday. For example, clock_time 5 gives 闹钟设置  5天前 whatever the
		// other two hold.
		if(clock_time!=""&&!clock_time.equals("")){
			if(birthday!=""&&!birthday.equals("")){
				holder.tv_set_time.setText("生日  "+birthday);
			}
			holder.tv_set_time.setText("闹钟设置  "+clock_time+"天前");
		}else if(time_distance!=""&&!time_distance.equals("")){
			holder.tv_set_time.setText("上次来店  "+time_distance+"天前");
		}else if(birthday!=""&&!birthday.equals("")){
			holder.tv_set_time.setText("生日  "+birthday);
		}
		// All optional views are hidden first because a recycled row may still show details from
		// an earlier item; the blocks below re-show only what this item has.
		holder.iv_dot.setVisibility(View.GONE);
		holder.tv_type_money.setVisibility(View.GONE);
		holder.ll_taocan.setVisibility(View.GONE);
		holder.tvs_xingzuo.setVisibility(View.GONE);
		holder.tvs_shuxiang.setVisibility(View.GONE);
		holder.tv_shuxiang.setVisibility(View.GONE);
		// These blocks all write tv_type_money, so the last matching one wins: constellation beats
		// clock_content, which beats project_info.
		if(project_info!=""&&!project_info.equals("")){
			holder.tv_type_money.setVisibility(View.VISIBLE);
			holder.ll_taocan.setVisibility(View.VISIBLE);
			holder.tv_type_money.setText(project_info);
		}
		if(clock_content!=""&&!clock_content.equals("")){
			holder.iv_dot.setVisibility(View.VISIBLE);
			holder.tv_type_money.setVisibility(View.VISIBLE);
			holder.ll_taocan.setVisibility(View.VISIBLE);
			holder.tv_type_money.setText(clock_content);
		}
		// The sign and zodiac views appear only when both constellation and animal are non-empty;
		// either one alone shows neither.
		if(constellation.equals("")||animal.equals("")){
		}else{
			holder.tvs_xingzuo.setVisibility(View.VISIBLE);
			holder.tvs_shuxiang.setVisibility(View.VISIBLE);
			holder.tv_shuxiang.setVisibility(View.VISIBLE);
			holder.tv_type_money.setVisibility(View.VISIBLE);
			holder.ll_taocan.setVisibility(View.VISIBLE);
			holder.tv_type_money.setText(constellation);
			holder.tv_shuxiang.setText(animal);
		}
		//头像
		head_ico=mListData.get(position).getStringNoNull("head_ico");
		if(head_ico!=""&&!head_ico.equals("")){
			ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), holder.head_image);
		}else{
			// Any sex value other than 1, including an empty one, gets the female placeholder.
			if(sex!="1"&&!sex.equals("1")){
				holder.head_image.setImageResource(R.drawable.touxiang_female);
			}else{
				holder.head_image.setImageResource(R.drawable.touxiang_male);
			}
		}
		return convertView;
	}
	/**
	 * Holds a row's child views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		LinearLayout ll_type,ll_taocan;
		TextView tv_title,tv_time,tv_name,tv_set_time,tv_type_money,tv_shuxiang,tvs_xingzuo,tvs_shuxiang;
		ImageView head_image,head_image2,head_image3,iv_dot;
    }
}
