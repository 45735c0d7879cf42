/*
 * Lets the user change their password. initData loads the local UserModel by the stored user id
 * from the xUtils database. The confirm handler requires all three fields to be non-empty after
 * trimming, checks the MD5 of the typed old password against the stored value, and requires both
 * new entries to match. It then sends the stored hash and the MD5 of the new password to the
 * server. A reply whose suc flag is true pops the fragment, and any other reply shows a failure
 * toast.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码
 */
public class ChangePassFragment extends SubFragment {

	@ViewInject(R.id.edt_oldPass)
	private EditText edt_oldPass;

	@ViewInject(R.id.edt_newPass)
	private EditText edt_newPass;
	
	@ViewInject(R.id.edt_newPassAgain)
	private  EditText edt_newPassAgain;
	
	@ViewInject(R.id.btn_confirmPass)
	private Button btn_confirmPass;
	
	private UserModel userM;

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		title = "修改密码";
		View v = inflater.inflate(R.layout.fragment_mine_setting_changepass,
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
	public void onWindowFocusChanged(boolean hasFocus) {
	}


	@Override
	protected void initData() {
		super.initData();

		DbUtils db = DbUtils.create(getActivity());

		try {
			// On a DbException the stack trace is printed and userM keeps whatever value it had
			// before.
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 确认密码修改事件
	 * @param v
	 */
	@OnClick(R.id.btn_confirmPass)
	private void ConfirmPass(View v) {

		// Trimming makes input of only spaces count as empty, and it keeps leading or trailing
		// spaces out of every password that is compared or sent.
		String oldPass = edt_oldPass.getText().toString().trim();
		String newPass = edt_newPass.getText().toString().trim();
		String newPassAgain = edt_newPassAgain.getText().toString().trim();
		// The stored password is compared with getMD5String of the typed text, so it is held in
		// MD5 form and is sent to the server unchanged.
		String oldMD5Pwd = userM.getPassword();

		if (!oldPass.isEmpty() && !newPass.isEmpty() && !newPassAgain.isEmpty()) {

			if (!CommonUtil.getMD5String(oldPass).equals(oldMD5Pwd)) {
				Toast.makeText(getActivity(), "原密码输入错误", Toast.LENGTH_SHORT).show();

			} else {

				// This match is tested only after the old password passes, so a wrong old password
				// is reported first.
				if (!newPass.equals(newPassAgain)) {
					Toast.makeText(getActivity(), "新密码输入不一致,请重新输入", Toast.LENGTH_SHORT)
							.show();
				} else {

					HttpHelper.getInstance().modifyPassword(oldMD5Pwd,
							CommonUtil.getMD5String(newPass),
							new MyHttpCallBack() {

								@Override
								public void onJsonRet(JsonObject obj) {

									super.onJsonRet(obj);

									// On failure the fields keep what was typed, so the user can
									// simply try again.
									if (obj.get("suc").getAsBoolean()) {
										Toast.makeText(getActivity(), "修改密码成功",
												Toast.LENGTH_SHORT).show();
										popFragment();
									} else {

										Toast.makeText(getActivity(),
												"密码修改失败,请稍后再试", Toast.LENGTH_SHORT)
												.show();
									}

								}

							});
				}
			}
		} else {
			Toast.makeText(getActivity(), "输入框不能为空", Toast.LENGTH_SHORT).show();
		}

	}
}
