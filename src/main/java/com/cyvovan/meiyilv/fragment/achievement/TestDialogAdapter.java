/*
 * Supplies grid cells for a list of label strings and lets the user toggle up to three of them.
 * Selection is kept as cell positions in list. Tapping an unselected cell adds its position and
 * switches it to the selected background with white text; tapping a selected cell removes its
 * position and restores the grey style; tapping a fourth cell only shows a toast.
 */
package com.cyvovan.meiyilv.fragment.achievement;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestDialogAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Recomputed from list.contains on every click, so it holds no state between clicks.
	 */
	private boolean iSSelectFlag = false;
	/**
	 * Positions (not strings) of the selected cells in selection order, at most three; public, so
	 * it can be read from outside the adapter.
	 */
	public List<Integer> list = new ArrayList<Integer>();
	private List<String>sss;
	private String[] ss;
	
	
	public TestDialogAdapter(Context context, List<String> sss) {
		this.context = context;
		this.sss	 = sss;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero cells.
		return sss == null ? 0 : sss.size();
	}
	
	@Override
	public Object getItem(int position) {
		return sss.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2){
		final ViewHolder holder;
			// Reuses the recycled cell and its ViewHolder instead of inflating and looking up the
			// TextView again.
			if (view == null) {
				view = mInflater.inflate(R.layout.item_dialog_tab_gridview,null);
				holder = new ViewHolder();
				holder.mName = (TextView)view.findViewById(R.id.item_dialog_tab_text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.mName.setText(sss.get(position));
		   final ViewHolder holder1 = holder;
			holder.mName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Size above 2 means three are already chosen; a position already in the list
					// still gets through so it can be deselected. With {0,5,7}, tapping 9 toasts,
					// tapping 5 removes it.
					if (list.size() > 2 && !list.contains(position)) {
						Toast.makeText(context, "您已经选够3个标签", Toast.LENGTH_SHORT).show();
					} else {
						if (list.contains(position)) {
							iSSelectFlag = true;
						} else {
							iSSelectFlag = false;
						}
						if (iSSelectFlag) {
							holder1.mName.setBackgroundResource(R.drawable.new_edit_sample_label_bc);
							holder1.mName.setTextColor(Color.rgb(104, 106, 108));
							// Removes by value through the helper; list.remove(position) would
							// pick the index overload and drop the wrong entry.
							remove(position);
						} else {
							holder1.mName.setBackgroundResource(R.drawable.new_edit_sample_label_select_bc);
							holder1.mName.setTextColor(Color.rgb(255, 255, 255));
							list.add(position);
						}
					}
				}
			});
		return view;
	
	}
	/**
	 * Drops every entry equal to take via the iterator, which allows removal during the loop;
	 * value is unboxed for the comparison.
	 */
	private void remove(int take) {
		Iterator<Integer> it = list.iterator();
		while (it.hasNext()) {
			Integer value = it.next();
			if (take == value) {
				it.remove();
			}
		}
	}


	public class ViewHolder {
		public TextView mName;
	}
}
