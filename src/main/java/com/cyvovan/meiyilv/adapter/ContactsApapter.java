/*
 * ListView adapter for address-book contacts, each with a checkbox and an alphabet section header.
 * Selection is kept in a static map from position to boolean that the constructor resets to all
 * false and that outside code reads and writes through getIsSelected. letter picks each contact's
 * section from its sort key or name, and a row shows the header only when it is the first row with
 * that letter.
 */
package com.cyvovan.meiyilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.AddressBookModel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录联系人列表（可多选），选中状态按位置记在 isSelected 中
 */
public class ContactsApapter extends BaseAdapter {

	/**
	 * Static, so it is shared by all instances: building a new adapter discards the selections
	 * made in the previous one.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context context;
	private List<AddressBookModel> list;

	public ContactsApapter(Context context, List<AddressBookModel> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/** 首字母为 section 的第一个联系人的位置 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			if (letter(list.get(i)) == section) {
				return i;
			}
		}
		return -1;
	}

	private static char letter(AddressBookModel model) {
		// The sort key is used when present, with the name as the fallback.
		String key = TextUtils.isEmpty(model.getSort_key()) ? model.getName() : model.getSort_key();
		if (TextUtils.isEmpty(key)) {
			return '#';
		}
		// E.g. "zhang" gives 'Z', while "3abc" or a key starting with a non-Latin character gives
		// '#'.
		char c = key.toUpperCase(Locale.CHINA).charAt(0);
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item, null);
		}
		AddressBookModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		char c = letter(model);
		// E.g. letters A, A, B show headers at positions 0 and 2; if the list is not grouped by
		// letter, later runs of a letter get no header.
		if (position == getPositionForSection(c)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(String.valueOf(c));
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_contacts_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.tv_contacts_mobile)).setText(model.getMobile());
		// A missing or null entry shows as unchecked.
		Boolean checked = isSelected.get(position);
		((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(checked != null && checked);
		return convertView;
	}
}
