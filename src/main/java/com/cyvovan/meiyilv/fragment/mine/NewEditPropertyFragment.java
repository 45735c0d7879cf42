/*
 * Edits a single profile property whose title, current value and numeric key arrive as the
 * arguments "Title", "Content" and "Key". initData reads these arguments and the user id from the
 * "login" preferences; for keys 6 and 8 it also sets a length limit and shows a hint row.
 * initWidget fills the field with the current value and watches edits, so that save is enabled
 * only when the text is non-empty and differs from that value. Save dispatches on the key to one
 * of four HttpHelper requests, each of which pops the fragment when a JSON reply arrives and shows
 * a toast on network failure. Cancel pops directly, and the delete icon clears the field.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("ValidFragment")
public class NewEditPropertyFragment extends SubFragment {

	private View mFragmentView;
	private UserModel userM;
	private String mUserId;
	
	/**
	 * Key from the arguments, parsed as an int in ConfirmPass to pick the request; only 3, 4, 6
	 * and 8 send anything.
	 */
	private String mGetKeyInfo;
	/**
	 * Original value. Both the text watcher and submitEditText compare against it to decide
	 * whether there is a change to save.
	 */
	private String mGetContentInfo;
	
	@ViewInject(R.id.new_property_title_text)
	private TextView mTitleTextView;
	@ViewInject(R.id.fragment_new_editporperty_delete_edit)
	private EditText mEditText;
	@ViewInject(R.id.new_property_quxiao_text)
	private TextView mQuXiaoTextView;
	@ViewInject(R.id.new_property_baocun_text)
	private TextView mSaveTextView;
	@ViewInject(R.id.delete_image)
	private ImageView mImageView;
	@ViewInject(R.id.new_edit_property_tishi_rl)
	private RelativeLayout mTiShiRelative;
	@ViewInject(R.id.new_edit_property_tishi_text)
	private TextView mTiShiTextView;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_new_edit_property, container, false);
		return mFragmentView;
	}
	
	@Override
	public void initData() {
		FragmentActivity activity = getActivity();
		// Null when no "uid" is stored; the value is passed as is to the requests.
		mUserId = activity.getSharedPreferences("login", FragmentActivity.MODE_PRIVATE).getString("uid", null);
		mTitleTextView.setText(getArguments().getString("Title"));
		mGetContentInfo = getArguments().getString("Content");
		mGetKeyInfo = getArguments().getString("Key");
		// equals is called on the key, so the "Key" argument must be present.
		if(mGetKeyInfo.equals("6")){
			// Caps typing at 5 characters, while mChangeLabelInfo enforces the lower bound of 2 on
			// save.
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
			mTiShiRelative.setVisibility(View.VISIBLE);
			mTiShiTextView.setText("最能表达自己的标签，2-5个字之间");
		}else if(mGetKeyInfo.equals("8")){
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
			// Key 8 shows the hint row but does not set its text here, unlike key 6.
			mTiShiRelative.setVisibility(View.VISIBLE);
		}else{
			mTiShiRelative.setVisibility(View.GONE);
		}
		// The superclass initData runs only after the fields above have been set.
		super.initData();
	}
	
	@Override
	protected void initWidget(View parentView) {
		// Needs initData to have run first, so that mGetContentInfo holds the argument value. The
		// watcher is added after this setText, so the initial fill does not fire it, which is why
		// save is dimmed explicitly on the next line.
		mEditText.setText(mGetContentInfo);
		// Alpha 80 of 255 gives the dimmed white used for a disabled save button throughout the
		// class; full rgb white marks it enabled.
		mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
		mEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the delete icon and disables save. Non-empty text shows the
				// icon and enables save only when it differs from the original; for example, if
				// the original is "abc", typing back to "abc" disables save again.
				if(s.toString().length() == 0){
					mSaveTextView.setClickable(false);
					mImageView.setVisibility(View.INVISIBLE);
					mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
				}else{
					mImageView.setVisibility(View.VISIBLE);
					if(s.toString().equals(mGetContentInfo)){
						mSaveTextView.setClickable(false);
						mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
					}else{
						mSaveTextView.setClickable(true);
						mSaveTextView.setTextColor(Color.rgb(255, 255, 255));
					}
				}
			}
		});
	}
	
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(true);
		setTopBarShow(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	//修改昵称
	private void mChangeNickNameInfo(){
		// On a JSON reply the superclass handler runs first and then the editor pops; a failure
		// only shows a toast and keeps the editor open. The other save methods follow the same
		// pattern.
		HttpHelper.getInstance().NewEditPropertyNickNameInfo(mUserId, mEditText.getText().toString(), new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				popFragment();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//修改电话
	private void mChangeMobileInfo(){
		HttpHelper.getInstance().NewEditPropertyMobileInfo(mUserId, mEditText.getText().toString(), new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				popFragment();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//修改签名
	private void mChangeQianMingInfo(){
		HttpHelper.getInstance().NewEditQianMingInfo(mUserId, mEditText.getText().toString(), new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				popFragment();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//更新标签
	private void mChangeLabelInfo(){
		// Length is counted in characters of the Editable; for example, a single character shows
		// the "2-5" toast and sends nothing.
		if(mEditText.getText().length() >= 2 && mEditText.getText().length() <= 5){
			HttpHelper.getInstance().NewEditLable(mUserId, mEditText.getText().toString(), new MyHttpCallBack() {
				@Override
				public void onJsonRet(JsonObject obj) {
					super.onJsonRet(obj);
					popFragment();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(getActivity(), "请输入2-5个字", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * One handler serves cancel, save and the delete icon, told apart by view id.
	 */
	@OnClick({R.id.new_property_quxiao_text,R.id.new_property_baocun_text,R.id.delete_image})
	private void ConfirmPass(View view){
		switch (view.getId()) {
		case R.id.new_property_quxiao_text:
			popFragment();
			break;
		case R.id.new_property_baocun_text:
			// The key must be a decimal integer string here; keys other than 3, 4, 6 and 8 fall
			// through and nothing is sent.
			switch (Integer.parseInt(mGetKeyInfo)) {
			case 3:
				// When the text equals the original, nothing is sent and save is dimmed again.
				if(submitEditText()){
					mChangeNickNameInfo();
				}else{
					mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
				}
				break;
			case 4:
				// Sends without the submitEditText comparison that the other keys use.
				mChangeMobileInfo();
				break;
			case 8:
				if(submitEditText()){
					mChangeQianMingInfo();
				}else{
					mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
				}
				break;
			case 6:
				if(submitEditText()){
					mChangeLabelInfo();
				}else{
					mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
				}
				break;
			}
			break;
		case R.id.delete_image:
			// Clearing fires the watcher, which hides this icon and disables save.
			mEditText.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * True when the field differs from the original value; for example, with a null original any
	 * text gives true, since equals(null) is false.
	 */
	private boolean submitEditText(){
		if(mEditText.getText().toString().equals(mGetContentInfo)){
			return false;
		}else{
			return true;
		}
	}
}
