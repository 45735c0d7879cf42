/*
 * Login screen: it puts its layout into the shared navigation frame with the top bar hidden,
 * checks that both fields are filled in, and sends the user id and a hashed password through
 * HttpHelper. When the JSON reply succeeds, it stores the token, user id and login name in
 * resHelper. It then inserts or updates the user row in the local database, binds a push device
 * token if one is known, and switches to MainActivity. The progress dialog that opens before the
 * request is closed in the callback's onFinish.
 */
package com.cyvovan.meiyilv;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

@SuppressLint("InflateParams")
public class LoginActivity extends NavigationActivity  {
	/**
	 * These fields stay null until ViewUtils.inject runs in setContent.
	 */
	@ViewInject(R.id.userid_textview) private TextView useridTextView;
	@ViewInject(R.id.password_textview) private TextView passwordTextView;
	@ViewInject(R.id.login_btn) private Button loginBtn;
	private final String TAG = "LoginActivity";
	@Override
	public void setRootView() {
		super.setRootView();

	}
       
	@Override
	public void setContent() {
        // The layout is inflated with no parent, so its root layout params only take effect when
        // addView attaches it to navigationContent.
        final View view= inFlater.inflate(R.layout.activity_login, null);
        navigationContent.addView(view);
        // Injection has to come after inflation, because the @ViewInject fields and the @OnClick
        // handler below are resolved inside this view.
        ViewUtils.inject(this,view);
        navigationBar.setVisibility(View.GONE);
	} 

	@Override
	public void initWidget() {
		super.initWidget();
	}
	
	@Override
	public void initData() {
		super.initData();
		// Push is enabled only when it is off, and the registration callback held by GzApp is
		// passed in.
		PushAgent mPushAgent=PushAgent.getInstance(getApplicationContext());
		if (!mPushAgent.isEnabled()) {
			mPushAgent.enable(GzApp.mRegisterCallback);
		}
	}
	
	@Override
	public void registerBroadcast() {
		
	}

	@Override
	public void unRegisterBroadcast() {
		
	}
	
	@OnClick(R.id.login_btn)
	private void doLogin(View v) {
		// The user id is checked first, so when both fields are empty only the user-id prompt
		// appears.
		if (TextUtils.isEmpty(useridTextView.getText())) {
			CommonUtil.displayToast(getApplicationContext(), "请输入登录用户名");
			return;
		} else if (TextUtils.isEmpty(passwordTextView.getText())) {
			CommonUtil.displayToast(getApplicationContext(), "请输入登录密码");
			return;
		}
		// The dialog opens before the request and is dismissed in onFinish below.
		final ProgressDialog progress=CommonUtil.getprogress(LoginActivity.this, "登录中...", true);
		// Only the value returned by CommonUtil.getMD5String for the password goes to the server;
		// the text typed by the user is never passed on.
		HttpHelper.getInstance().doLogin(useridTextView.getText().toString(), CommonUtil.getMD5String(passwordTextView.getText().toString()), new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject obj) {
				// The reply must carry a boolean "suc". When it is false, the server's "msg" text
				// is added to the failure toast.
				Boolean suc=obj.get("suc").getAsBoolean();
				if (!suc) {
					CommonUtil.displayToast(getApplicationContext(), "登录失败 "+obj.get("msg").getAsString());
					return;
				} else {
					JsonObject userObj=obj.get("data").getAsJsonObject();
					Gson gson=new Gson();
					
					// Gson maps the "data" object onto UserModel fields.
					UserModel userM = gson.fromJson(userObj, UserModel.class);
					if(userM != null){
						String token=userM.getToken();
						String userid=userM.getUser_id(); 
						String loginUserid=userM.getUsername();
						// Both the token and the user id are required. An empty login name does
						// not block the login and is stored as it is.
						if (TextUtils.isEmpty(token)||TextUtils.isEmpty(userid)) {
							CommonUtil.displayToast(getApplicationContext(), "获取登录口令失败");
							return;
						}
						resHelper.setValueForKey(token, "token");
						resHelper.setValueForKey(userid, "userid");
						resHelper.setValueForKey(loginUserid, "user_login_id");
						// The code first looks for rows with the same user_id, then updates if one
						// exists and saves otherwise, so logging in again as the same user adds no
						// second row. A DbException is only printed, and the login still goes on.
						DbUtils db = DbUtils.create(LoginActivity.this);
						try {
							List<UserModel> list =db.findAll(Selector.from(UserModel.class).where("user_id", "=",userid));
							if(list != null && list.size()>0){
								db.update(userM);
							} else {
								db.save(userM);
							}
							
						} catch (DbException e) {
							e.printStackTrace();
						} 
						
						
						// A device token cached in resHelper is used first, and the Umeng
						// registration id is the fallback. If both are empty, no binding happens,
						// but the login still completes.
						String deviceToken = resHelper.getDeviceToken();
						if (TextUtils.isEmpty(deviceToken)) {
							deviceToken=UmengRegistrar.getRegistrationId(getApplicationContext());
						}
						if (!TextUtils.isEmpty(deviceToken)) {
							resHelper.setValueForKey(deviceToken, "devicetoken");
							// The bind reply is only logged, and gotoMain does not wait for it.
							HttpHelper.getInstance().bindDevice(deviceToken, new MyHttpCallBack() {

								@Override
								public void onJsonRet(JsonObject obj) {
									Log.d(TAG, obj.toString());
								}
								
							});
						}
						
						gotoMain();
						
					} else {
						CommonUtil.displayToast(getApplicationContext(), "数据解析失败");
						return;
					}
				}
			}

			@Override
			public void onFinish() {
				// This runs after the request whatever the outcome, so the dialog closes on
				// success and on failure alike.
				if (progress!=null) {
					progress.dismiss();
				}
			}
			
		
		});   

	} 
	
	private void gotoMain() {
		// Only the fully successful path reaches this point; every failure above returns and
		// leaves the user on the login screen.
		skipActivity(LoginActivity.this,MainActivity.class);

	}



	



}
