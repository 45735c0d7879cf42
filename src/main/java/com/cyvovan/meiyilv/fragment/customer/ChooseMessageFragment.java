/*
 * Shows the stored message templates of one type in a list and lets the user pick one to fill a
 * reply box. The type number comes in the arguments under "TAG". initData reads it and queries the
 * SaveMessageModel rows whose type column equals it. From then on the type follows the segmented
 * control: onStart checks the segment that matches tag, and each segment change rewrites tag and
 * reloads the list through loadMessage.
 */
package com.cyvovan.meiyilv.fragment.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.model.SaveMessageModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseMessageFragment extends SubFragment {
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		title = "信息模板";
		View v = inflater.inflate(R.layout.fragment_customer_choosemessage,
				null);
		return v;
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {

	}

	@ViewInject(R.id.segmented06)
	private SegmentedGroup segmented06;
	@ViewInject(R.id.list_customer_message)
	private ListView list_customer_message;
	/**
	 * Current template type, set to 0 to 3 by the segments. The query, the adapter key in
	 * loadMessage and the segment checked in onStart all read it.
	 */
	private int tag;

	private List<SaveMessageModel> listType;

	@Override
	protected void initData() {
		super.initData();

		/* 获得Bundle中的数据 */
		tag = getArguments().getInt("TAG");
		/* 读取选中的模板存进数组 */
		try {
			// If the query throws, listType stays null and loadMessage then shows an empty list.
			listType = db.findAll(Selector.from(SaveMessageModel.class).where(
					"type", "=", tag + ""));
		} catch (DbException e) {
			e.printStackTrace();
		}
		loadMessage(listType);
		segmented06
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// An unknown id leaves tag as it was, so the list is reloaded for the
						// previous type.
						switch (checkedId) {
						case R.id.radBtn_festival:
							tag = 0;
							break;
						case R.id.radBtn_birthday:
							tag = 1;
							break;
						case R.id.radBtn_hate:
							tag = 2;
							break;
						case R.id.radBtn_pay:
							tag = 3;
							break;
						default:
							break;
						}
						List<SaveMessageModel> listChangeType;
						try {

							listChangeType = db.findAll(Selector.from(
									SaveMessageModel.class).where("type", "=",
									tag + ""));
							loadMessage(listChangeType);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				});
		// ListView点击事件
		list_customer_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen text is read back from the clicked row's view, not from the model
				// list.
				TextView tv = (TextView) view.findViewById(R.id.tv_message);
				String content = tv.getText().toString();
				popFragment();
				// The reply box is looked up in the whole activity's view tree after this fragment
				// is popped, not in this fragment's own layout.
				EditText edt = (EditText) getActivity().findViewById(
						R.id.edt_customer_reply_msg);
				edt.setText(content);
			}
		});

	}

	/**
	 * 用SimpleAdapter加载模板消息到ListView
	 * 
	 * @param listType
	 *            type对应的模板信息数组
	 */
	private void loadMessage(List<SaveMessageModel> listType) {
		// Each template becomes a one-entry map keyed by tag as text, and the adapter's from-array
		// uses the same key. With tag 2, every row is {"2": content} and "2" binds to tv_message.
		// A null list gives zero rows.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		for (int i = 0; listType != null && i < listType.size(); i++) {
			map = new HashMap<String, String>();
			map.put(tag + "", listType.get(i).getContent());
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
				R.layout.fragment_customer_savemessage_listitem,
				new String[] { tag + "" }, new int[] { R.id.tv_message });
		list_customer_message.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// RadioGroup.check fires the change listener only when the id differs from the one already
		// checked, and the listener then reruns the query for tag. Values outside 0 to 3 check
		// nothing.
		switch (tag) {
		case 0:
			segmented06.check(R.id.radBtn_festival);
			break;
		case 1:
			segmented06.check(R.id.radBtn_birthday);
			break;
		case 2:
			segmented06.check(R.id.radBtn_hate);
			break;
		case 3:
			segmented06.check(R.id.radBtn_pay);
			break;
		default:
			break;
		}
	}
}
