/*
 * Edits one client's profile. It clears the shared customer fields held in MYLApplication, loads
 * the client's nickname and sex from the server into them, and shows them in three rows. Tapping a
 * row records the current value and pushes the matching setting page; the top-right save button
 * posts the nickname. Both the display and the save read the application-wide fields rather than
 * the text views, so whatever those fields hold is what appears and what is sent.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.ConstantUtils;
import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import cz.msebera.android.httpclient.Header;

/**
 * 编辑客户资料：昵称、性别、年龄、微信详细资料截图，各项进入对应的设置页，保存昵称到服务器（app_new_client/update_nick）
 */
public class CustomerInformationFragment extends SubFragment {

	@ViewInject(R.id.tv_nick_name)
	private TextView tv_nick_name;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;

	/**
	 * userId comes from the hosting activity's intent and hid from the stored login uid; both go
	 * with every request.
	 */
	private String userId;
	private String hid;
	private AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Set once the profile request succeeds; save uses it to tell a genuinely empty nickname from
	 * one that never loaded.
	 */
	private boolean infoLoaded;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "客户资料";
		return inflater.inflate(R.layout.fragment_customer_information, null);
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		setRightBarItem("保存");
		showRightBarItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	protected void initData() {
		super.initData();
		userId = getActivity().getIntent().getStringExtra("userId");
		hid = getActivity().getSharedPreferences("login", 0).getString("uid", "");
		// 打开的客户自己的昵称、性别（年龄待设置），不沿用上一位客户的
		MYLApplication.setmCustomerNickNameInfo("");
		MYLApplication.setmCustomerSexInfo("");
		MYLApplication.setmCustomerAgeInfo("");
		// Shows the cleared blanks at once, before the request returns.
		reloadView();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("hid", hid);
		client.post(ConstantUtils.CUSTOMER_SEND_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonMap<String, Object> data = JsonParseHelper.getJsonMap_JsonMap(new String(responseBody), "data");
				MYLApplication.setmCustomerNickNameInfo(data.getStringNoNull("nick_name"));
				// A sex value of "1" maps to 男; any other value maps to 女.
				MYLApplication.setmCustomerSexInfo("1".equals(data.getStringNoNull("sex")) ? "男" : "女");
				// The flag is set before reloadView, so a save right after loading is allowed even
				// when the nickname is empty.
				infoLoaded = true;
				reloadView();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				CommonUtil.displayToast(getActivity(), "网络请求失败");
			}
		});
	}

	@Override
	protected void reloadView() {
		super.reloadView();
		tv_nick_name.setText(MYLApplication.getmCustomerNickNameInfo());
		tv_sex.setText(MYLApplication.getmCustomerSexInfo());
		tv_age.setText(MYLApplication.getmCustomerAgeInfo());
	}

	@OnClick({R.id.rl_nick_name, R.id.rl_sex, R.id.rl_age, R.id.rl_weixin})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_nick_name:
			setmName(tv_nick_name.getText().toString());
			pushFragment(this, new SettingNameFragment());
			break;
		case R.id.rl_sex:
			// The sex label is converted back to the server code before the sex page opens: 男
			// becomes "1", anything else "0".
			setmSex("男".equals(tv_sex.getText().toString()) ? "1" : "0");
			pushFragment(this, new SettingSexFragment());
			break;
		case R.id.rl_age:
			pushFragment(this, new SettingAgeFragment());
			break;
		case R.id.rl_weixin:
			pushFragment(this, new SettingWeixinImageFragment());
			break;
		}
	}

	private void save() {
		String nick = MYLApplication.getmCustomerNickNameInfo();
		// Blocks saving when the profile never loaded and no nickname is held, e.g. after the load
		// request failed; the toast then reports a network failure.
		if (!infoLoaded && (nick == null || nick.length() == 0)) {
			CommonUtil.displayToast(getActivity(), "网络请求失败");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("hid", hid);
		params.put("user_id", userId);
		params.put("nick", nick == null ? "" : nick);
		client.post(ConstantUtils.NAME_EDIT_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The server's msg is shown as is, whether it reports success or not.
				CommonUtil.displayToast(getActivity(), JsonParseHelper.getJsonMap(new String(responseBody)).getStringNoNull("msg"));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				CommonUtil.displayToast(getActivity(), "网络请求失败");
			}
		});
	}
}
