/*
 * Runs the login screen, where the user signs in with a phone number and an SMS code. The get-code
 * button asks the server for a code, which is kept in memory, and starts a 60-second countdown
 * that disables the button. The login button checks the number against the pattern and the typed
 * code against the kept code, then calls the server login. A successful login saves the user's ids
 * and token to shared preferences and to the local database, binds the device id, and moves to the
 * main screen. Each button press also adds a usage row to the user_s table.
 */
package com.cyvovan.meiyilv.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.LoginHelpActivity;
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
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The layout is inflated with a null parent, which is why the inflate-params lint warning is
 * suppressed.
 */
@SuppressLint("InflateParams")
public class LoginActivity extends NavigationActivity {

	/**
	 * Accepts exactly 11 digits: a 1, a second digit from 3 to 9, then 8 more digits. For example,
	 * 13000000000 matches, while 12000000000 and 1300000000 (10 digits) do not.
	 */
	public static final String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";

	private final String TAG = "LoginActivity";

	@ViewInject(R.id.userid_textview)
	private TextView useridTextView;

	@ViewInject(R.id.password_textview)
	private TextView passwordTextView;

	@ViewInject(R.id.login_btn)
	private Button loginBtn;

	@ViewInject(R.id.mGetCodeButton)
	private Button mGetCodeButton;

	/**
	 * Read once in initWidget and later saved to preferences and sent to bindDevice. It can be
	 * empty or null, which is why binding is skipped in that case.
	 */
	private String deviceId;

	private AsyncHttpClient client = new AsyncHttpClient();

	private String mUserId;
	/**
	 * Opened and closed again inside each usage-logging block, so it is not kept open between
	 * clicks.
	 */
	private SQLiteDatabase dataBase;

	private TextView tv_answer;

	/**
	 * Set to true only after a successful code request. doLogin refuses to call the server until
	 * then.
	 */
	private boolean mLoginFalgCode = false;

	/**
	 * Holds the code returned in the "data" field of the code response. doLogin compares the
	 * password field against it.
	 */
	private String mGetCodeString;

	@Override
	public void setRootView() {
		super.setRootView();

	}

	@Override
	public void setContent() {
		// tv_answer is looked up by hand because it has no @ViewInject field.
		View view = inFlater.inflate(R.layout.activity_login, null);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		navigationContent.addView(view);
		// Must run after the view is added, because it fills the @ViewInject fields and binds the
		// @OnClick handlers from this inflated view.
		ViewUtils.inject(this, view);
		navigationBar.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		super.initData();
		PushAgent mPushAgent = PushAgent
				.getInstance(getApplicationContext());
		if (!mPushAgent.isEnabled()) {
			mPushAgent.enable(MYLApplication.mRegisterCallback);
		}
		// Counts 60 s in 1 s ticks. It is created here, so initData must run before a code request
		// succeeds, since that success calls timeCount.start().
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs phone-state access and can return null.
		deviceId = tm.getDeviceId();

		tv_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A millisecond timestamp such as a 13-digit string is cut to its first 10 digits,
				// which gives whole seconds for the time column.
				String dateTime = new Date().getTime() + "";
				dataBase = DataBaseUtils.getDataBase(LoginActivity.this);
				String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
				dataBase.execSQL(sql, new Object[] { "load", "help",
						dateTime.substring(0, 10), "type" });
				dataBase.close();

				Intent intent = new Intent(LoginActivity.this,
						LoginHelpActivity.class);
				startActivity(intent);
			}
		});
	}

	// 登陆
	@OnClick({ R.id.login_btn })
	private void doLogin(View v) {

		// Logs the login press before any check, so failed attempts are counted too.
		String dateTime = new Date().getTime() + "";
		dataBase = DataBaseUtils.getDataBase(this);
		String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
		dataBase.execSQL(sql, new Object[] { "landingpage", "loading",
				dateTime.substring(0, 10), "type" });
		dataBase.close();

		// The checks run in order: empty number, bad pattern, no code requested yet, code
		// mismatch. Each failure shows its own toast, and only when all pass is loginPage called.
		if (TextUtils.isEmpty(useridTextView.getText().toString())) {
			CommonUtil.displayToast(getApplicationContext(), "请输入手机号码");
		} else {
			if (isMobile(useridTextView.getText().toString())) {
				if (mLoginFalgCode) {
					if (!TextUtils.isEmpty(mGetCodeString)
							&& mGetCodeString.equals(passwordTextView.getText().toString())) {
						loginPage();
					} else {
						CommonUtil.displayToast(getApplicationContext(),
								"验证码错误");
					}
				} else {
					CommonUtil.displayToast(getApplicationContext(),
							"您未获取手机验证码");
				}
			} else {
				CommonUtil.displayToast(getApplicationContext(),
						"手机号码格式有误，请重新输入");
			}
		}
	}

	/**
	 * The progress dialog is closed in onFinish, so it is dismissed whichever way the request
	 * ends.
	 */
	private void loginPage() {
		final ProgressDialog progress = CommonUtil.getprogress(this, "登录中...",
				true);
		HttpHelper.getInstance().doLogin(useridTextView.getText().toString(),
				new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject obj) {

						// When "suc" is false, the "msg" text is shown and nothing is saved.
						Boolean suc = obj.get("suc").getAsBoolean();
						if (!suc) {
							CommonUtil.displayToast(getApplicationContext(),
									"登录失败 " + obj.get("msg").getAsString());
							return;
						}
						// The data object is read twice: Gson maps it to a UserModel for the
						// database, and JsonParseHelper pulls single fields from its string form.
						JsonObject userObj = obj.get("data").getAsJsonObject();
						String ss = userObj.toString();
						Gson gson = new Gson();
						UserModel userM = gson.fromJson(userObj, UserModel.class);

						if (userM != null) {
							String userToken = JsonParseHelper
									.getJsonMap(ss).getStringNoNull("token");
							String userid = JsonParseHelper
									.getJsonMap(ss).getStringNoNull("id");
							String store_id = JsonParseHelper
									.getJsonMap(ss).getStringNoNull("shop_id");
							String brand_id = JsonParseHelper
									.getJsonMap(ss).getStringNoNull(
											"manage_id");
							JsonParseHelper
									.getJsonMap(ss).getStringNoNull("add_type");
							JsonParseHelper
									.getJsonMap(ss).getStringNoNull(
											"yunxin_accid");

							// The preference key "token" and the resHelper "token" both get this
							// yunxin_token value, not the value of the "token" field.
							String token = JsonParseHelper
									.getJsonMap(ss).getStringNoNull(
											"yunxin_token");
							String is_bind = JsonParseHelper
									.getJsonMap(ss).getStringNoNull("is_bind");

							resHelper.setValueForKey(token, "token");
							resHelper.setValueForKey(userid, "userid");
							resHelper.setValueForKey(userid, "user_login_id");

							// add_type is always written as "0" and mobile is taken from the input
							// field, not from the response. All of these values become visible
							// only after commit().
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"login", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putString("uid", userid);
							editor.putString("token", token);
							editor.putString("add_type", "0");

							editor.putString("mobile", useridTextView.getText()
									.toString());
							editor.putString("store_id", store_id);
							editor.putString("brand_id", brand_id);
							editor.putString("deviceId", deviceId);
							editor.putString("is_bind", is_bind);
							Log.d("LUO", "用户id" + userid);
							Log.d("LUO", "电话号码："
									+ useridTextView.getText().toString());
							CommonUtil.getMD5String(userToken);

							editor.commit();
							// Works as an upsert keyed on user_id: an existing row is updated,
							// otherwise the model is inserted. A DbException is only printed, and
							// login still goes on to the main screen.
							DbUtils db = DbUtils.create(LoginActivity.this);
							try {
								List<UserModel> list = db.findAll(Selector.from(
										UserModel.class).where("user_id", "=",
										userid));
								if (list != null && list.size() > 0) {
									db.update(userM);
								} else {
									db.save(userM);
								}

							} catch (DbException e) {
								e.printStackTrace();
							}

							// Binding is started but not awaited. gotoMain runs right away, and
							// the bind reply is only logged.
							if (!TextUtils.isEmpty(deviceId)) {
								HttpHelper.getInstance().bindDevice(deviceId,
										new MyHttpCallBack() {

											@Override
											public void onJsonRet(
													JsonObject obj) {
												Log.d(TAG, obj.toString());
												Log.d("LUO", "绑定设备成功");
												Log.d("LUO", "deviceId----"
														+ deviceId);
											}
										});
							}

							gotoMain();
						} else {
							CommonUtil.displayToast(getApplicationContext(),
									"数据解析失败");
						}
					}

					@Override
					public void onFinish() {
						if (progress != null)
							progress.dismiss();
					}
				});
	}

	/**
	 * Matches the whole string against REGEX_MOBILE, so surrounding spaces make it fail.
	 */
	public static boolean isMobile(String mobile) {
		return Pattern.matches(REGEX_MOBILE, mobile);
	}

	// 获取验证码
	@OnClick({ R.id.mGetCodeButton })
	private void doGetCode(View v) {

		String dateTime = new Date().getTime() + "";
		dataBase = DataBaseUtils.getDataBase(this);
		String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
		dataBase.execSQL(sql, new Object[] { "landingpage", "identifycode",
				dateTime.substring(0, 10), "type" });
		dataBase.close();
		// Only checks that the number is not empty. The pattern is not checked before the code is
		// requested.
		if (TextUtils.isEmpty(useridTextView.getText())) {
			CommonUtil.displayToast(getApplicationContext(), "请输入手机号");
		} else {
			HttpHelper.getInstance().doGetCode(
					useridTextView.getText().toString(),
					new MyHttpCallBack() {

						@Override
						public void onJsonRet(JsonObject obj) {

							String ss = obj.toString();
							boolean success = obj.get("suc").getAsBoolean();
							if (success) {
								// The countdown starts only on success, so a failed request leaves
								// the button clickable.
								timeCount.start();
								mLoginFalgCode = true;
								mGetCodeString = JsonParseHelper
										.getJsonMap(ss).getStringNoNull("data");
							} else {
								Toast.makeText(
										LoginActivity.this,
										JsonParseHelper
												.getJsonMap(ss)
												.getStringNoNull("msg"),
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public void onFinish() {
						}
					});
		}
	}

	/**
	 * **************** 计时器 ***********************************
	 */
	TimeCount timeCount;

	/**
	 * Drives the label and clickability of the get-code button. It is an inner class because it
	 * needs the activity's button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mGetCodeButton.setText("获取验证码");
			mGetCodeButton.setClickable(true);
			mGetCodeButton.setTextColor(Color.rgb(0, 0, 0));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetCodeButton.setClickable(false);
			// The label shows whole seconds left. For example, 59500 ms / 1000 = 59, so the label
			// reads 59 followed by the retry text, until onFinish restores the button.
			mGetCodeButton.setText(millisUntilFinished / 1000 + "重新获取");
			mGetCodeButton.setTextColor(Color.rgb(217, 217, 217));
		}
	}

	private void gotoMain() {

		this.skipActivity(LoginActivity.this, MainActivity.class);
	}

	@Override
	public void registerBroadcast() {

	}

	@Override
	public void unRegisterBroadcast() {

	}

	/**
	 * Writes an "app"/"load" usage row in the same way as the button handlers.
	 */
	public void awake() {
		String dateTime = new Date().getTime() + "";
		dataBase = DataBaseUtils.getDataBase(this);
		String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
		dataBase.execSQL(sql, new Object[] { "app", "load",
				dateTime.substring(0, 10), "type" });
		dataBase.close();
	}
}
