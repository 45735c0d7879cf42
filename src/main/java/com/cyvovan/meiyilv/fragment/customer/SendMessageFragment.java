/*
 * Sends a text message to one customer. The customer's name and phone arrive through the
 * constructor and initData shows them. One button opens ChooseMessageFragment with argument TAG 3.
 * The send button checks the typed text and hands it to the system messaging app through an
 * ACTION_SENDTO intent addressed to the phone number.
 */
package com.cyvovan.meiyilv.fragment.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 给客户发短信：从信息模板（ChooseMessageFragment）选一条或自己写，用系统短信发给客户
 */
@SuppressLint("ValidFragment")
public class SendMessageFragment extends SubFragment {

	@ViewInject(R.id.tv_customer_name)
	private TextView tv_customer_name;
	@ViewInject(R.id.edt_customer_reply_msg)
	private EditText edt_customer_reply_msg;

	private String name, phone, user_id;

	/**
	 * Required no-argument constructor; with it name, phone and user_id stay null.
	 */
	public SendMessageFragment() {
	}

	public SendMessageFragment(String name, String phone, String user_id) {
		this.name = name;
		this.phone = phone;
		this.user_id = user_id;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "发送短信";
		return inflater.inflate(R.layout.fragment_customer_sendmessage, null);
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

	@Override
	protected void initData() {
		super.initData();
		// Name and phone are joined with two spaces, as "name  phone".
		tv_customer_name.setText(name + "  " + phone);
	}

	@OnClick({R.id.tv_choose_message, R.id.btn_send_message})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_message:
			ChooseMessageFragment fragment = new ChooseMessageFragment();
			Bundle bundle = new Bundle();
			// The value 3 is what ChooseMessageFragment receives as its TAG argument.
			bundle.putInt("TAG", 3);
			fragment.setArguments(bundle);
			pushFragment(this, fragment);
			break;
		case R.id.btn_send_message:
			// The text is trimmed first, so a message of only spaces counts as empty and gets a
			// toast instead of opening the messaging app.
			String content = edt_customer_reply_msg.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				CommonUtil.displayToast(getActivity(), "请输入短信内容");
				return;
			}
			// An smsto: URI opens a draft addressed to phone, and sms_body prefills its text; the
			// message is actually sent from the messaging app, not here.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
			intent.putExtra("sms_body", content);
			startActivity(intent);
			break;
		}
	}
}
