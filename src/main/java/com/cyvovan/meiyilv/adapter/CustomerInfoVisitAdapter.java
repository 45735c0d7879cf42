/*
 * Binds each visit-record map in the list to a recycled row of a list view. The constructor keeps
 * the caller's list, and getCount reports its size, or zero when it is null. getView inflates
 * item_info_visit_record only when no view is offered for reuse, and keeps the row's widgets in a
 * ViewHolder stored as the view's tag. On every call it reads the string fields of the map at that
 * position. It then picks which blocks to show and what title and time text to set, based mainly
 * on callback_type.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 客户详情------访问记录适配器
 * 
 */
public class CustomerInfoVisitAdapter extends BaseAdapter
{

	/**
	 * The constructor replaces this empty list with the caller's list, which may be null; getCount
	 * then reports zero rows.
	 */
	private List<JsonMap<String , Object>> mListData = new ArrayList<JsonMap<String , Object>>();
	Context context;
	private LayoutInflater mInflater;

	public CustomerInfoVisitAdapter(Context context,
			List<JsonMap<String , Object>> mListData)
	{
		this.context = context;
		this.mListData = mListData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return (mListData == null ? 0 : mListData.size());
	}

	@Override
	public Object getItem(int position)
	{
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The row's widgets are looked up only on first inflation; a reused view gets them back
		// from its tag, so the item layout must keep all seven ids.
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context,
					R.layout.item_info_visit_record, null);
			holder = new ViewHolder();
			
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_xz = (TextView) convertView.findViewById(R.id.tv_xz);
			holder.tv_sx = (TextView) convertView.findViewById(R.id.tv_sx);
			holder.tv_need = (TextView) convertView.findViewById(R.id.tv_need);
			holder.tv_visit_time = (TextView) convertView.findViewById(R.id.tv_visit_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ll_type_money=(LinearLayout) convertView.findViewById(R.id.ll_type_money);
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		//callback_type -- 回访类型 --  1 周期回访 2 生日回访 3、4 客户闹钟
        /*--project_info : 项目信息
        --time_distance --距离上次来店的时间
        --callback_time --回访计划时间
        --clock_content --闹钟内容
        --birthday --生日
        --constellation --星座
        --animal --属相*/
		String callback_type = mListData.get(position).getStringNoNull("callback_type");
		String time_distance = mListData.get(position).getStringNoNull("time_distance");
		String project_info = mListData.get(position).getStringNoNull("project_info");
		String callback_time = mListData.get(position).getStringNoNull("callback_time");
		String clock_content = mListData.get(position).getStringNoNull("clock_content");
		String birthday = mListData.get(position).getStringNoNull("birthday");
		String constellation = mListData.get(position).getStringNoNull("constellation");
		String animal = mListData.get(position).getStringNoNull("animal");
		// Project info takes precedence over star sign. Non-empty project_info shows alone in
		// tv_xz and hides tv_sx. Otherwise a non-empty constellation shows both lines; for
		// example, constellation "X" and animal "Y" give "星座：X" and "属相：Y". With neither field
		// set, the whole ll_type_money block is hidden.
		if (project_info != "" && !project_info.equals("")) {
			holder.ll_type_money.setVisibility(View.VISIBLE);
			holder.tv_xz.setText(project_info);
			holder.tv_sx.setVisibility(View.GONE);
		} else if (constellation != "" && !constellation.equals("")) {
			holder.ll_type_money.setVisibility(View.VISIBLE);
			holder.tv_sx.setVisibility(View.VISIBLE);
			holder.tv_xz.setText("星座："+constellation);
			holder.tv_sx.setText("属相："+animal);
		} else {
			holder.ll_type_money.setVisibility(View.GONE);
		}
		
		// The alarm content line is shown only when clock_content is non-empty, and hidden
		// otherwise.
		if (clock_content != "" && !clock_content.equals("")) {
			holder.tv_need.setVisibility(View.VISIBLE);
			holder.tv_need.setText(clock_content);
		} else {
			holder.tv_need.setVisibility(View.GONE);
		}	
		holder.tv_visit_time.setText(callback_time);
		// 回访info
		if (callback_type != "1" && !callback_type.equals("1")) {
			if (callback_type != "2" && !callback_type.equals("2")) {
				if (callback_type != "3" && !callback_type.equals("3")) {
					if (callback_type == "4" || callback_type.equals("4")) {
						holder.tv_title.setText("客户闹钟");
						holder.tv_time.setText("闹钟设置："+time_distance);
					}
				} else {
					holder.tv_title.setText("客户闹钟");
					holder.tv_time.setText("闹钟设置："+time_distance);
				}
				
			} else {
				holder.tv_title.setText("生日回访");
				holder.tv_time.setText("生日："+birthday);
			}
		} else {
			holder.tv_title.setText("周期回访");
			holder.tv_time.setText("上次来店："+time_distance);
		}
	
		return convertView;
	}

	/**
	 * Holds the widgets of one inflated row, so reused views skip findViewById.
	 */
	public class ViewHolder
	{
		public TextView tv_time,tv_xz,tv_sx,tv_need,tv_visit_time,tv_title;
		public LinearLayout ll_type_money;
	}
}
