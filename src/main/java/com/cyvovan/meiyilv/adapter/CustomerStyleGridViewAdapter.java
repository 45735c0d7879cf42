/*
 * Shows each label map as a checkbox in a grid. label_name is the text, and id is matched against
 * two comma-separated id lists, cus_type and cus_style, given at construction. Each bind first
 * resets the box to the unselected colours and background, then marks it selected if its id
 * appears in either list. A listener attached on each bind recolours the box when the user toggles
 * it. When a box becomes checked, the listener also appends its label name to the style list.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerStyleGridViewAdapter extends BaseAdapter
{

	private List<JsonMap<String , Object>> mListData = new ArrayList<JsonMap<String , Object>>();
	Context context;
	private LayoutInflater mInflater;
	/**
	 * Gets the label name appended each time a box becomes checked.
	 */
	private List<String> style = new ArrayList<String>();
	private List<String> type = new ArrayList<String>();
	/**
	 * Comma-separated ids, such as "3,7", which marks the items with id "3" or "7" as selected;
	 * null or empty marks none.
	 */
	private final String cus_type;
	private final String cus_style;
	public CustomerStyleGridViewAdapter(Context context,
			List<JsonMap<String , Object>> mListData,String cus_type,String cus_style)
	{
		this.context = context;
		this.mListData = mListData;
		this.cus_type=cus_type;
		this.cus_style=cus_style;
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
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_customer_information_style_grid, null);
			holder = new ViewHolder();
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mCheckBox.setText(mListData.get(position).getStringNoNull("label_name"));
		final String id=mListData.get(position).getStringNoNull("id");
		final ViewHolder holderRef=holder;
		// The listener is replaced on every bind, so a reused checkbox reports the label of its
		// current position rather than its earlier one.
		holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
				if (isChecked) {
					Log.d("LUO", mListData.get(position).getStringNoNull("label_name"));
	
					style.add(mListData.get(position).getStringNoNull("label_name"));
					
					holderRef.mCheckBox.setTextColor(Color.rgb(255, 255, 255));
					holderRef.mCheckBox.setBackgroundResource(R.drawable.customer_information_gridview_selected);
				} else {
					Log.d("LUO", mListData.get(position).getStringNoNull("label_name"));
					
					holderRef.mCheckBox.setTextColor(Color.rgb(162, 164, 167));
					holderRef.mCheckBox.setBackgroundResource(R.drawable.customer_information_gridview_no_selected);

				}
			}
		});
		// Resets the box to the unselected look first, because a reused view may still show the
		// selected style of another position.
		holder.mCheckBox.setTextColor(Color.rgb(162, 164, 167));
		holder.mCheckBox.setBackgroundResource(R.drawable.customer_information_gridview_no_selected);
		if(cus_type!=null&&!cus_type.equals("")){
			// This local array is separate from the type field. Matching is exact string equality
			// after splitting, so "3, 7" yields " 7", which does not match id "7".
			String[] type=cus_type.split(",");
			for (String i : type) {
				if (i.equals(id)) {

					holder.mCheckBox.setTextColor(Color.rgb(255, 255, 255));
					holder.mCheckBox.setBackgroundResource(R.drawable.customer_information_gridview_selected);
				}
			}
		}
		if(cus_style!=null&&!cus_style.equals("")){
			// Same matching as for cus_type; a match in either list gives the selected look.
			String[] style=cus_style.split(",");
			for (String i : style) {
				if (i.equals(id)) {
					
					Log.d("ddd", ""+i.equals(id));
					holder.mCheckBox.setTextColor(Color.rgb(255, 255, 255));
					holder.mCheckBox.setBackgroundResource(R.drawable.customer_information_gridview_selected);
				}
			}
		}
		return convertView;
	}

	public class ViewHolder
	{

		public CheckBox mCheckBox;
	}

}
