/*
 * Lists the signed-in stylist's profile fields and opens an editor for the one tapped. reloadView
 * loads the UserModel whose id is stored in ResHelper and rebuilds mProperties as nine rows, each
 * a property key, a label and a value. It then notifies PropertyAdapter. The static userM keeps
 * the loaded user where other screens can reach it. Tapping a row passes that row's
 * UserPropertyModel to EditUserPropertyFragment with a cannotnull flag.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.model.UserPropertyModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 编辑个人资料：列出登录发型师（数据库中的UserModel）的各项资料，点击一项进入EditUserPropertyFragment修改
 */
public class OldEditUserInfoFragment extends SubFragment {

	/** 正在编辑的发型师，EditUserPropertyFragment保存后据此更新数据库 */
	public static UserModel userM;

	@ViewInject(R.id.edituserinfo_listview)
	private ListView mListView;

	/**
	 * Backing list for PropertyAdapter. It is cleared and refilled in place rather than replaced,
	 * so the adapter always reads the current rows.
	 */
	private ArrayList<UserPropertyModel> mProperties = new ArrayList<UserPropertyModel>();

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "编辑资料";
		return inflater.inflate(R.layout.fragment_mine_edituserinfo, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// The adapter must be set before reloadView runs, because reloadView casts getAdapter() to
		// BaseAdapter to notify it.
		mListView.setAdapter(new PropertyAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserPropertyModel property = mProperties.get(position);
				EditUserPropertyFragment fragment = new EditUserPropertyFragment(property);
				Bundle bundle = new Bundle();
				// cannotnull is true only for the "name" row; every other row gets false.
				bundle.putBoolean("cannotnull", property.getProperty().equals("name"));
				fragment.setArguments(bundle);
				pushFragment(OldEditUserInfoFragment.this, fragment);
			}
		});
		reloadView();
	}

	@Override
	protected void reloadView() {
		try {
			// If the lookup throws, the error is printed and the static userM keeps whatever value
			// it held before.
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Clearing first keeps a reload from appending a second set of nine rows.
		mProperties.clear();
		// With no user, the list stays empty and no rows are shown.
		if (userM != null) {
			// The order here is the display order; the first string is the key the editor receives
			// and the second is the label shown in the row.
			mProperties.add(new UserPropertyModel("name", "姓名:", userM.getName(), null, null));
			mProperties.add(new UserPropertyModel("sex", "性别:", userM.getSex(), null, null));
			mProperties.add(new UserPropertyModel("worker", "职务:", userM.getWorker(), null, null));
			mProperties.add(new UserPropertyModel("work_long", "工作年限:", userM.getWork_long(), null, null));
			mProperties.add(new UserPropertyModel("weichat", "微信:", userM.getWeichat(), null, null));
			mProperties.add(new UserPropertyModel("hobby", "爱好:", userM.getHobby(), null, null));
			mProperties.add(new UserPropertyModel("style", "擅长:", userM.getStyle(), null, null));
			mProperties.add(new UserPropertyModel("constellation", "星座:", userM.getConstellation(), null, null));
			mProperties.add(new UserPropertyModel("signature", "个性签名:", userM.getSignature(), null, null));
		}
		((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	private class PropertyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mProperties.size();
		}

		@Override
		public Object getItem(int position) {
			return mProperties.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and both text views are overwritten on every call, so no text
			// from an earlier row carries over.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_edituserinfo, null);
			}
			((TextView) convertView.findViewById(R.id.property_name_text)).setText(mProperties.get(position).getName());
			String content = mProperties.get(position).getContent();
			// sex is stored as a code: "1" shows 男, and any other value, including null or empty,
			// shows 女.
			if (mProperties.get(position).getProperty().equals("sex")) {
				content = "1".equals(content) ? "男" : "女";
			}
			((TextView) convertView.findViewById(R.id.property_content_text)).setText(content);
			return convertView;
		}
	}
}
