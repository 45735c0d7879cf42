/*
 * Shows a feedback form with the top bar visible and the tab bar hidden, and sends the trimmed
 * text typed into it to the server when the submit button is pressed. On a reply whose "suc" flag
 * is true it thanks the user with a toast and pops back to the previous screen; otherwise it shows
 * a failure toast and stays, so the text can be sent again.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 意见反馈fragment
 */
public class SubmitAdviceFragment extends SubFragment {

	@Override
	@SuppressLint("InflateParams")
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Inflated with no parent, which the lint suppression above allows; the title set next is
		// the top bar text.
		View v = inflater.inflate(R.layout.fragment_mine_setting_submitadvice,
				null);
		title = "意见反馈";
		return v;
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@ViewInject(R.id.edt_advice)
	private EditText edt_advice;
	@ViewInject(R.id.btn_submitAdvice)
	private Button btn_submitAdvice;

	@OnClick(R.id.btn_submitAdvice)
	private void submitAdvice(View v) {
		// Leading and trailing spaces are dropped before sending.
		String content = edt_advice.getText().toString().trim();
		if (content != null) {
			HttpHelper.getInstance().sendOpinion(content, new MyHttpCallBack() {
				@Override
				public void onJsonRet(JsonObject obj) {
					super.onJsonRet(obj);
					if (obj.get("suc").getAsBoolean()) {
						CommonUtil.displayToast(activity,
								"发送成功~感谢您的支持!");
						popFragment();
					} else {
						CommonUtil.displayToast(activity,
								"发送失败,请稍后再试~!");

					}
				}

			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
