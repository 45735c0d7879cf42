/*
 * Edits the remark of one customer. The CustomerCellModel passed to the constructor fills the text
 * box in initData, and the top bar's 保存 button calls save. save sends the type, user id and
 * trimmed text through HttpHelper.setRemark. Only when the reply's suc is true does it write the
 * remark into the model, update the local database row, post "CHANGEICON" on EventBus and pop
 * back.
 */
package com.cyvovan.meiyilv.fragment.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.CustomerCellModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 客户备注：保存到服务器（app_client/set_remark）和本地客户缓存，回到客户列表刷新
 */
@SuppressLint("ValidFragment")
public class SetRemarkFragment extends SubFragment {

	@ViewInject(R.id.edt_idea)
	private EditText edt_idea;

	private CustomerCellModel cellModel;

	public SetRemarkFragment() {
	}

	public SetRemarkFragment(CustomerCellModel cellModel) {
		this.cellModel = cellModel;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "备注";
		return inflater.inflate(R.layout.fragment_customer_remark, null);
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setRightBarItem("保存");
		showRightBarItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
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
		edt_idea.setText(cellModel.getRemark());
	}

	private void save() {
		// Declared final so the callback stores exactly the text that was sent to the server.
		final String remark = edt_idea.getText().toString().trim();
		HttpHelper.getInstance().setRemark(cellModel.getType(), cellModel.getUser_id(), remark, new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				// The model is changed only after the server accepts, so a failed save leaves both
				// the model and the local row as they were, and the screen stays open.
				if (obj.get("suc").getAsBoolean()) {
					cellModel.setRemark(remark);
					try {
						// A database error is only printed, because the server copy is already
						// saved; the toast, event and navigation still go ahead.
						db.update(cellModel);
					} catch (DbException e) {
						e.printStackTrace();
					}
					CommonUtil.displayToast(getActivity(), "保存成功");
					// The plain string "CHANGEICON" is itself the event, posted before popFragment
					// so it goes out while this screen is closing.
					EventBus.getDefault().post("CHANGEICON");
					popFragment();
				} else {
					CommonUtil.displayToast(getActivity(), "保存失败");
				}
			}
		});
	}
}
