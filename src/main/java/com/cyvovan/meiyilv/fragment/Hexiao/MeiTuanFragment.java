/*
 * Fragment for redeeming a voucher code. Digits come from an on-screen keypad. The flags flag and
 * flag1 route each key press to either the voucher-code field or the phone field. Both fields run
 * a text watcher that regroups their content into blocks of four separated by spaces, and every
 * request strips those spaces before sending. Pressing the keypad's check button calls the server
 * with the code. When a numeric mobile is known, a confirmation dialog's positive button runs
 * submitMethord, which redeems the code and opens the record screen. A second flow keeps mNowTime
 * inside a 14-day window, loads that day's codes into an autocomplete list, and submits a chosen
 * code with an optional consumer mobile.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.fragment.Submit.SubmitFragment;
import com.cyvovan.meiyilv.fragment.SubmitListHelpFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.DataTimePicker.DateTimePickDialogUtil;
import com.cyvovan.meiyilv.widget.MyAlertDialog;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提交认证码
 *
 */
public class MeiTuanFragment extends SubFragment implements GestureDetector.OnGestureListener, AdapterView.OnItemClickListener, TextWatcher, View.OnTouchListener {
	/**
	 * Used only as the log tag for the long-press message.
	 */
	private static final String	TAG	= "SubmitListFragment";
	/**
	 * The detector only receives events forwarded by onTouch from mMain; every gesture callback
	 * here returns false, so its only visible effect is the long-press log line.
	 */
	private GestureDetector		detector = new GestureDetector(this);
	public Context				context;
	private int					FLING_MIN_DISTANCE = 110, TIME_OUT = 1000;
	private LinearLayout		myLayout, mLayout1;
	private RelativeLayout		submit_change_table_rl1, submit_change_table_rl2;
	private View				mChangeTableView1, mChangeTableView2;
	/** 获取开始日期 **/
	private String mNewSubmitDataTime = "";
	/** 根据选择的时间计算出的天数差,最多可验证14天数据 **/
	private int mSelectDataTime = 14;
	/** 存放从服务器获取过来的验证码 **/
	private List<String> mGetCodeData = new ArrayList<String>();
	// 服务器返回的暂不可验证日期提示
	private String mGroupGetBanTimeSubmit = "";
	/** 是否可以点击时间控件 **/
	private boolean	mChangeTimePickerFalg	= false;
	/** 键盘 按钮的EditText的Tag值 **/
	private String	mKeyBoardString			= "";
	/**
	 * The 11-character phone typed on the keypad, copied in mSubmitProductInfo and passed to the
	 * dialog as the phone to show.
	 */
	private String PhoneNum;
	/**
	 * Mobile returned by the last check in mWeiShangChengProductInfo; submitMethord sends it when
	 * the phone field is empty.
	 */
	private String getPhone;
	private Button keyboard_hexiao_button, keyboard_submit_button;
	private EditText submit_EditText_quanhao, et_phone;
	private String nophone = "";
	private String isphone = "";
	private LinearLayout ll_phone;
	/**
	 * When flag is true, keypad keys go to the phone field. When it is false, they go to the code
	 * field only if flag1 is true. The field click listeners and the check callback always set the
	 * two together.
	 */
	private boolean flag = false;
	private boolean flag1 = true;
	@Override
	@SuppressLint("InflateParams")
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "美团/点评核销";
		View v = inflater.inflate(R.layout.fragment_meituan_data, null);
		submit_change_table_rl1 = (RelativeLayout) v.findViewById(R.id.submit_change_table_rl1);
		weishangText = (TextView) v.findViewById(R.id.weishangText);
		weishangText2 = (TextView) v.findViewById(R.id.weishangText2);

		et_phone = (EditText)v.findViewById(R.id.et_phone);
		ll_phone = (LinearLayout)v.findViewById(R.id.ll_phone);
		submit_EditText_quanhao = (EditText)v.findViewById(R.id.submit_EditText_quanhao);
		keyboard_hexiao_button = (Button)v.findViewById(R.id.keyboard_hexiao_button);
		keyboard_submit_button = (Button)v.findViewById(R.id.keyboard_submit_button);
		v_code = (View)v.findViewById(R.id.v_code);
		v_phone = (View)v.findViewById(R.id.v_phone);

		mLayout1 = (LinearLayout) v.findViewById(R.id.test1);
		context = getActivity();

		// Tapping the code field switches the keypad to code entry: digits go to the code field,
		// the check button replaces the submit button, the phone row is hidden and its underline
		// swapped.
		submit_EditText_quanhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				flag1 = true;
				flag = false;
				keyboard_hexiao_button.setVisibility(View.VISIBLE);
				keyboard_submit_button.setVisibility(View.GONE);
				ll_phone.setVisibility(View.GONE);
				mKeyBoardRl.setVisibility(View.VISIBLE);
				v_code.setVisibility(View.VISIBLE);
				v_phone.setVisibility(View.INVISIBLE);

			}
		});
		// Tapping the phone field switches the keypad to phone entry: digits go to the phone
		// field, the submit button replaces the check button and the phone row is shown.
		et_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					flag1 = false;
					flag = true;
					keyboard_submit_button.setVisibility(View.VISIBLE);
					keyboard_hexiao_button.setVisibility(View.GONE);
					ll_phone.setVisibility(View.VISIBLE);
					v_code.setVisibility(View.INVISIBLE);
					v_phone.setVisibility(View.VISIBLE);
					mKeyBoardRl.setVisibility(View.VISIBLE);
			}
		});
		// hid is the user id sent with voucher checks; it is an empty string when no "uid" was
		// saved under "login".
		hid = context.getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", "");

		return v;
	}

	/**
	 * Configures the top bar. The right item opens the record screen after logging the visit, and
	 * the help item opens the help screen.
	 */
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		setRightBarItem("核销记录");
		setRightBarItemHidden(false);
		setHelpBarItemHidden(false);
		// 点击查看核销记录跳转
		showRightBarItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTime() gives milliseconds; for a 13-digit value, substring(0, 10) drops the
				// last three digits, leaving whole seconds for the stored time column.
				String dataString = "" +new Date().getTime();
				dataBase = DataBaseUtils.getDataBase(context);
				String insertSql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
				dataBase.execSQL(insertSql, new Object[] { "meiverificate","record", dataString.substring(0, 10), "type"});
				// The database is fetched anew on each click and closed right after the single
				// insert.
				dataBase.close();
				Bundle bundle = new Bundle();
				bundle.putString("TAG", "ScoreFragment");
				SubmitFragment fragment = new SubmitFragment();
				fragment.setArguments(bundle);
				pushFragment(MeiTuanFragment.this, fragment);
			}
		});
		showHelpItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("TAG", "SubmitListFragment");
				SubmitListHelpFragment fragment = new SubmitListHelpFragment();
				fragment.setArguments(bundle);
				pushFragment(MeiTuanFragment.this, fragment);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@ViewInject(R.id.new_submit_text_tishi)
	private TextView					mGroupTiShiTextView;

	@ViewInject(R.id.submit_EditText_group)
	private AutoCompleteTextView		mGroupEditTextCode;

	@ViewInject(R.id.submit_EditText_group_mobile)
	private EditText					mGroupMobileEditText;			// 消费手机号码
	@ViewInject(R.id.Submit_group_button)
	private Button						mGroupSubmitButton;

	@ViewInject(R.id.submit_change_table_rl1)
	private RelativeLayout				mChangeTableLayout1;

	@ViewInject(R.id.submit_change_table_rl2)
	private RelativeLayout				mChangeTableLayout2s;

	@ViewInject(R.id.group_time_left_img)
	private Button						mTimeMinusButton;

	@ViewInject(R.id.group_time_main_text)
	private TextView					mTimePackerTextView;

	@ViewInject(R.id.group_time_right_img)
	private Button						mTimePlusButton;

	/**
	 * Bound to the same id as et_phone. The keypad, the watchers and mSubmitProductInfo use this
	 * field, while submitMethord reads et_phone.
	 */
	@ViewInject(R.id.et_phone)
	private EditText					mPhoneEditText;

	@ViewInject(R.id.new_submit_group_product_info)
	private TextView mProductInfoTextView;

	/**
	 * Rebuilt around mGetCodeData each time that list is refilled or shrinks, then set on the
	 * autocomplete field.
	 */
	private ArrayAdapter<String>		mAutoCompleteTextAdapter;

	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout				mProgressBarRl;

	@ViewInject(R.id.keyboard_hidden_image)
	private ImageView					mKeyBoardHiddenImage;

	@ViewInject(R.id.keyBoardRl)
	private RelativeLayout				mKeyBoardRl;

	@ViewInject(R.id.main)
	private RelativeLayout				mMain;

	/**
	 * Both hid and mUserId hold the stored "uid". hid goes with voucher checks; mUserId goes with
	 * code lists and submissions.
	 */
	private String						hid;

	private String						mUserId;

	// 本地用户数据
	private UserModel					userM;

	/**
	 * Response map of the last submitMethord call; the check callbacks declare their own local
	 * data instead.
	 */
	private JsonMap<String, Object>	data;
	// 核销人员手机号码
	private String	phone;
	private TextView					weishangText, weishangText2, tuangouText, tuangouText2;
	// 输入键盘
	@ViewInject(R.id.keyboard_0_button)
	private Button						mKeyBoard_0;
	@ViewInject(R.id.keyboard_1_button)
	private Button						mKeyBoard_1;
	@ViewInject(R.id.keyboard_2_button)
	private Button						mKeyBoard_2;
	@ViewInject(R.id.keyboard_3_button)
	private Button						mKeyBoard_3;
	@ViewInject(R.id.keyboard_4_button)
	private Button						mKeyBoard_4;
	@ViewInject(R.id.keyboard_5_button)
	private Button						mKeyBoard_5;
	@ViewInject(R.id.keyboard_6_button)
	private Button						mKeyBoard_6;
	@ViewInject(R.id.keyboard_7_button)
	private Button						mKeyBoard_7;
	@ViewInject(R.id.keyboard_8_button)
	private Button						mKeyBoard_8;
	@ViewInject(R.id.keyboard_9_button)
	private Button						mKeyBoard_9;
	@ViewInject(R.id.keyboard_delete_button)
	private Button						mKeyBoard_delete;
	@ViewInject(R.id.keyboard_submit_button)
	private Button						mKeyBoard_submit;
	@ViewInject(R.id.submit_EditText_quanhao)
	private EditText					mSubmitEditText;
	/**
	 * Underline views for the code and phone fields; the watchers hide them once the text is
	 * edited again.
	 */
	private View v_code,v_phone;
	/**
	 * Runs after the views exist. It hides the system keyboard and loads the local UserModel; on a
	 * DbException the trace is printed and userM stays unset. It then reads the user id, routes
	 * touches on mMain to onTouch, and sets mNowTime to today so the date buttons and code
	 * requests have a starting day.
	 */
	@Override
	protected void initData() {
		super.initData();
		// 隐藏软键盘
		hiddenKeyBoard();
		// 读取本地用户数据
		DbUtils db = DbUtils.create(context);
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(context).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		mUserId = context.getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", "");
		mMain.setOnTouchListener(this);
		// 获取日期类型：当前日期
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		mNowTime = formatter.format(curDate);
	}

	/**
	 * Puts a grouping watcher on each input field. After any change longer than three characters,
	 * the text is rewritten as digits in blocks of four with spaces between them, and the cursor
	 * is shifted past any newly added spaces.
	 */
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mSubmitEditText.requestFocus();
		mSubmitEditText.addTextChangedListener(new TextWatcher() {
			// Per-edit state shared by the three callbacks: lengths before and after, whether to
			// reformat, the cursor target, a copy of the text, and the space count before the
			// edit.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// beforeTextChanged emptied buffer, so after this append it holds exactly the new
				// text.
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformat only when the length changed and exceeds three characters. Inside the
				// nested callbacks fired by setText in afterTextChanged, isChanged is still true,
				// so this branch resets it and the nested pass does nothing.
				if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
					isChanged = true;
				}else{
					isChanged = false;
				}
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				// From the second edit on, buffer still holds the previous text, so it is emptied
				// here and the underline is hidden.
				if (buffer.length() > 0) {
					v_code.setVisibility(View.INVISIBLE);
					buffer.delete(0, buffer.length());
				}
				// Spaces present before the edit; afterTextChanged compares this with the spaces
				// it inserts to know how far to move the cursor.
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					// The cursor target starts at the end of the current text.
					location = mSubmitEditText.getText().length();
					// m advances only when nothing was removed, so runs of adjacent spaces are all
					// deleted.
					int m = 0;
					while (m<buffer.length()) {
						if (buffer.charAt(m) == ' ') {
							buffer.deleteCharAt(m);
						}else{
							m++;
						}
					}
					// A space goes in at every index where i % 5 == 4. For example, "123456789012"
					// becomes "1234 56789012", then "1234 5678 9012".
					int i = 0;
					int konggeNumberC = 0;
					while (i < buffer.length()) {
						if (i % 5 == 4) {
							buffer.insert(i, ' ');
							konggeNumberC++;
						}
						i++;
					}
					// Typing a fifth digit after "1234" (no spaces) gives "1234 5" with one space,
					// so the cursor moves from 5 to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Keeps the cursor inside the rewritten text so setSelection cannot go out of
					// range.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText fires this watcher again while isChanged is still true, which is
					// what stops that nested pass from regrouping.
					mSubmitEditText.setText(str);
					mSubmitEditText.setSelection(location);
	
					isChanged = false;
				}
			}
		});
		// Same grouping as the code field, so a phone number is shown in blocks of four; callers
		// remove the spaces before validating or sending it.
		mPhoneEditText.requestFocus();
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
					isChanged = true;
				}else{
					isChanged = false;
				}
		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					v_phone.setVisibility(View.INVISIBLE);
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}


			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = mPhoneEditText.getText().length();
					int m = 0;
					while (m<buffer.length()) {
						if (buffer.charAt(m) == ' ') {
							buffer.deleteCharAt(m);
						}else{
							m++;
						}
					}
					int i = 0;
					int konggeNumberC = 0;
					while (i < buffer.length()) {
						if (i % 5 == 4) {
							buffer.insert(i, ' ');
							konggeNumberC++;
						}
						i++;
					}
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					mPhoneEditText.setText(str);
					mPhoneEditText.setSelection(location);
				
					isChanged = false;
				}

			}
		});
	}

	/**
	 * Builds a layout animation in which each child scales from nothing to full size about its
	 * centre over 1500 ms, with each child's start delayed by 0.1 of that duration (150 ms).
	 */
	protected LayoutAnimationController getAnimationController() {
		int duration = 1500;
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TAG, "触发长按回调");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returning true consumes every touch on mMain after handing it to the detector.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * 重新获取团购验证码信息
	 *
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void mChangeTableStatus(boolean change) {
		// The argument is ignored: this always reloads as a first load, so the date, the newest
		// verifiable day and the ban message are all taken again from the server.
		mGetSubmitCodeInfo(true);
	}

	/**
	 * Click dispatcher for the redeem panel: reload, one day back or forward, date picker, and
	 * submit of the selected code.
	 */
	@OnClick({ R.id.submit_change_table_rl1, R.id.Submit_group_button, R.id.group_time_left_img, R.id.group_time_right_img, R.id.group_time_main_text, R.id.new_submit_group_yesterday_layout })
	private void gotoFragment(View v) {
		switch (v.getId()) {
		// 切换按钮
		case R.id.submit_change_table_rl1:
			mChangeTableStatus(true);
			break;
		case R.id.group_time_left_img:
			// 数据减少
			if (mSelectDataTime < 1) {
				Toast.makeText(context, "最多可验证14天数据", Toast.LENGTH_SHORT).show();
			} else {
				mSelectDataTime--;
				mTimePackerTextView.setText(getDateStr(mNowTime, -1));
				mNowTime = getDateStr(mNowTime, -1);
				mGetSubmitCodeInfo(false);
			}
			break;
		case R.id.group_time_right_img:
			// 数据增加
			if (mSelectDataTime > 13) {
				// Before the first load has set mNewSubmitDataTime, the message names mNowTime;
				// after it, the server's ban date.
				if (mNewSubmitDataTime.length() == 0) {
					Toast.makeText(context, mNowTime + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, mGroupGetBanTimeSubmit + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
				}
			} else {
				mSelectDataTime++;
				mTimePackerTextView.setText(getDateStr(mNowTime, 1));
				mNowTime = getDateStr(mNowTime, 1);
				mGetSubmitCodeInfo(false);
			}
			break;
		case R.id.group_time_main_text:
			// 时间控件选择
			if (mChangeTimePickerFalg) {
				DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(getActivity(), mNowTime);
				dateTimePicKDialogOld.dateTimePicKDialog(mTimePackerTextView, getTimeCallBack);
				break;
			}
			break;
		// 确认提交按钮
		case R.id.Submit_group_button:
			mSubmitCodeRequestInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Parse results written by compareDataTime.
	 */
	private Date	bt, et;
	//提交认证码
	private void submitMethord() {
		// Final redemption, run from the dialog's positive button. It sends the code without
		// spaces and the phone without spaces. On status "1" it clears both fields and opens the
		// record screen; on "0" it shows the server message.
		mProgressBarRl.setVisibility(View.VISIBLE);
		final String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
		phone = et_phone.getText().toString().replaceAll(" ", "");
		// An empty phone field falls back to the mobile that the check in
		// mWeiShangChengProductInfo returned.
		if(phone.equals("")||phone.equals(null)){
			phone = getPhone;
		}
		HttpHelper.getInstance().mGetDianpingRequestInfo(mUserId, CountNum,phone,phone, new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject ret) {
				super.onJsonRet(ret);
				String	request = ret.toString();
				mProgressBarRl.setVisibility(View.GONE);
				Log.d("LUO", request+"-------"+mUserId+"-----"+CountNum+"phone---"+phone);
				data = aym.util.json.JsonParseHelper.getJsonMap(request);
				// status is compared as a string; any value other than "1" or "0" leaves the
				// fields and the progress overlay as they are.
				if (data.getStringNoNull("status").equals("1")) {
					Toast.makeText(context, data.getStringNoNull("msg") + "", Toast.LENGTH_SHORT).show();
					mSubmitEditText.setText("");
					mPhoneEditText.setText("");
					Bundle bundle = new Bundle();
					bundle.putString("TAG", "ScoreFragment");
					SubmitFragment fragment = new SubmitFragment();
					fragment.setArguments(bundle);
					pushFragment(MeiTuanFragment.this, fragment);
				}else if(data.getStringNoNull("status").equals("0")) {
					mProgressBarRl.setVisibility(View.GONE);
					Toast.makeText(context, data.getStringNoNull("msg"),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressBarRl.setVisibility(View.GONE);
				Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/** 获取日期 **/
	private String	mNowTime, mPickerTime;

	/**
	 * 计算日期差
	 *
	 * @param smdate
	 * @param bdate
	 * @return
	 * @throws ParseException
	 */
	public static int daysBetween(String smdate, String bdate) throws ParseException {
		// Parses both yyyy-MM-dd strings and divides the millisecond difference by one day,
		// truncating toward zero. If bdate is the day after smdate the result is 1; swapped, it is
		// -1. Text in another format throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 电话号码验证
	 *
	 * @param mobile
	 * 手机号码
	 * @return 验证通过返回true
	 */
	public static boolean isMobile(String mobile) {
		// Requires the whole string to match REGEX_MOBILE: 11 digits starting with 13 through 19.
		// "13800000000" passes; a leading "12", spaces or a twelfth digit fail.
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile(REGEX_MOBILE); // 验证手机号
		m = p.matcher(mobile);
		b = m.matches();
		return b;
	}

	public static final String	REGEX_MOBILE	= "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";

	/**
	 * 增加或减少天数
	 *
	 * @param
	 * @return
	 */
	public static String getDateStr(String data, int dayAdd) {
		// Shifts a yyyy-MM-dd date by dayAdd whole days of milliseconds and formats it back. With
		// -1 it gives the previous day and with 1 the next day, as the date buttons use it.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date newDate2 = new Date(nowDate.getTime() + dayAdd * 24 * 60 * 60 * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateOk = simpleDateFormat.format(newDate2);
		return dateOk;
	}

	/**
	 * When the watched text is emptied, the product info from an earlier lookup is cleared and
	 * hidden.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() == 0) {
			mProductInfoTextView.setText("");
			mProductInfoTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked suggestion is mapped back to its index in mGetCodeData, because filtering
		// can change adapter positions. With duplicate codes, the first match is used.
		mGetProductInfo(mGetCodeData.indexOf(parent.getItemAtPosition(position)));
	}

	/**
	 * 对服务器返回的验证码序列号进行分析 存放code值
	 *
	 * @param dataList
	 * @return
	 */
	private List<String> mCodeData(List<JsonMap<String, Object>> dataList) {
		// 清空数组中的数据
		mGetCodeData.clear();
		// Refills the shared list in place with each entry's "sales_code" and returns that same
		// list, which the adapter is then built on.
		for (int i = 0; i < dataList.size(); i++) {
			mGetCodeData.add(dataList.get(i).getStringNoNull("sales_code").toString());
		}
		return mGetCodeData;
	}

	/**
	 * 删除提交成功的Code信息
	 *
	 * @param codeNumber
	 * 提交序列号
	 */
	private void removeCodeList(String codeNumber) {
		// Drops codes equal to codeNumber after a successful submission, so they no longer appear
		// as suggestions.
		for (int i = 0; i < mGetCodeData.size(); i++) {
			if (mGetCodeData.get(i).equals(codeNumber)) {
				mGetCodeData.remove(i);
			}
		}
	}

	/**
	 * 通过回调监听获取的时间与当前时间是否一致
	 */
	DateTimePickDialogUtil.getTimeInter	getTimeCallBack	= new DateTimePickDialogUtil.getTimeInter() {
		/**
		 * 首先由mPickerTime得到选择的时间，而mNewSubmitDataTime为最新可验证时间
		 * ，通过相比较能得到可验证的时间,同时保存选择日期后的时间差是否大于14，大于14则不可验证
		 */
		@Override
		public void response(String timeString) {
			mPickerTime = timeString;
			try {
				if (Math.abs(daysBetween(mNewSubmitDataTime, mPickerTime)) <= 14) {
					if (compareDataTime(mNewSubmitDataTime, mPickerTime)) {
					} else {
						Toast.makeText(context, "最多可验证14天数据", Toast.LENGTH_SHORT).show();
						mNowTime = mNewSubmitDataTime;
						mTimePackerTextView.setText(mNowTime);
						mSelectDataTime = 14;
						return;
					}
				} else {
					Toast.makeText(context, "最多可验证14天数据", Toast.LENGTH_SHORT).show();
					mNowTime = mNewSubmitDataTime;
					mTimePackerTextView.setText(mNowTime);
					mSelectDataTime = 14;
					return;
				}
				// 最新日期和选择的日期天数通过累计相加
				mSelectDataTime += daysBetween(mNowTime, mPickerTime);
				mNowTime = mPickerTime;
				mTimePackerTextView.setText("" + mNowTime);
				mGetSubmitCodeInfo(false);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 获取以前的提交码信息
	 *
	 * @param isFrist
	 * 是否是第一次进入页面： true：第一次进入页面需要修改最新可验证日期
	 */
	private void mGetSubmitCodeInfo(final boolean isFrist) {
		// Loads the codes for mNowTime. On a first load it also takes the ban message and the
		// newest verifiable day from the response, and that day becomes both mNowTime and the
		// picker's upper bound.
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().SubmitGroupGetCode(mUserId, mNowTime, new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject ret) {
				super.onJsonRet(ret);
				String sss = ret.toString();
				if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
					if (isFrist) {
						mGroupGetBanTimeSubmit = JsonParseHelper.getJsonMap(sss).getStringNoNull("msg");
						mGroupTiShiTextView.setText(mGroupGetBanTimeSubmit + "后数据暂时不可验证");
						mNowTime = JsonParseHelper.getJsonMap(sss).getStringNoNull("data");
						// mNewSubmitDataTime is the upper bound that the picker callback checks
						// chosen days against.
						mNewSubmitDataTime = mNowTime;
						mTimePackerTextView.setText(mNowTime);
					}
					// "code_info" entries become the suggestion list; a new adapter is set so the
					// dropdown shows the refreshed list.
					mCodeData(JsonParseHelper.getJsonMap_List_JsonMap(sss, "code_info"));
					mAutoCompleteTextAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, mGetCodeData);
					mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
					mProgressBarRl.setVisibility(View.GONE);
				} else {
					mTimePackerTextView.setText(mNowTime);
					mGroupTiShiTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"));
					Toast.makeText(context, JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
					mProgressBarRl.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressBarRl.setVisibility(View.GONE);
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取商品信息
	 *
	 * @param getCodePosion
	 * 提交码在数组中的位置
	 */
	private void mGetProductInfo(int getCodePosion) {
		// Looks up the product text for the code at this index in mGetCodeData and shows the
		// response's "data" under the code field.
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().mGetProductInfo(mGetCodeData.get(getCodePosion), new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject ret) {
				super.onJsonRet(ret);
				String s = ret.toString();
				mProductInfoTextView.setVisibility(View.VISIBLE);
				mProductInfoTextView.setText(JsonParseHelper.getJsonMap(s).getStringNoNull("data"));
				mProgressBarRl.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressBarRl.setVisibility(View.GONE);
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交验证码核销
	 */
	private void mSubmitCodeRequestInfo() {
		// The consumer mobile is optional. An empty field skips validation, but a non-empty one
		// must pass isMobile before anything is sent.
		String mobilePhone = mGroupMobileEditText.getText().toString();
		if ((mobilePhone.length() != 0) && (!isMobile(mobilePhone))) {
			Toast.makeText(context, "消费者手机号码有误", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().mGetSubmitRequestInfo(mUserId, mGroupEditTextCode.getText().toString(), mGroupMobileEditText.getText().toString(), new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject ret) {
				super.onJsonRet(ret);
				String sss = ret.toString();
				// 提交成功,删除服务器返回的数据。更新AutoTextView内容
				if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
					// Removes the submitted code before clearing the field, because the field's
					// text is the value to remove.
					removeCodeList(mGroupEditTextCode.getText().toString());
					mGroupEditTextCode.setText("");
					mProductInfoTextView.setText("");
					mProductInfoTextView.setVisibility(View.GONE);
					mGroupMobileEditText.setText("");
					// 更新数据
					if (mGetCodeData.size() == 0) {
					} else {
						mAutoCompleteTextAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, mGetCodeData);
						mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
					}

					mProgressBarRl.setVisibility(View.GONE);

				} else {
					Toast.makeText(context, JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
					mProgressBarRl.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressBarRl.setVisibility(View.GONE);
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	// 判断日期和 当前显示的时间进行比较返回true：当前可验证时间(date1)不早于被选择时间(date2)
	private boolean compareDataTime(String date1, String date2) {
		// Returns true when date1 is the same day as date2 or later. For example, the newest day
		// against the day before it gives true, and the reverse gives false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			bt = sdf.parse(date1);
			et = sdf.parse(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 比较日期大小，返回true表示之前的日期不早于选择的日期，返回false则不是
		return !bt.before(et);
	}

	/**
	 * 提交数据信息对话框
	 *
	 * @param shopName
	 * 店铺名称
	 * @param productName
	 * 产品名称
	 * @param productPrice
	 * 产品现价
	 * @param saleMobile
	 * 业务员手机号码
	 */
	private void creatDialog(String shopName, String productName, String productPrice, String saleMobile) {
		// Builds the confirmation dialog: shop as title, product name, price and phone. The
		// positive button runs submitMethord and then dismisses; the negative button only
		// dismisses.
		final MyAlertDialog ad = new MyAlertDialog(context);
		ad.setTitle(shopName);
		ad.setMessage(productName);
		ad.setPrice(productPrice);
		ad.setPhone(saleMobile);
		ad.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitMethord();
				ad.dismiss();
			}
		});

		ad.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	}

	/*
	 * 关闭键盘事件
	 */
	public static void closeBoard(Context mcontext) {
		// toggleSoftInput flips the soft keyboard's current state, and it is only called while the
		// input method reports it is active.
		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Opened on each record-button click and closed after its insert.
	 */
	private SQLiteDatabase dataBase;


	/**
	 * 给键盘设置点击事件
	 *
	 */
	@OnClick({ R.id.submit_EditText, R.id.iv_keyboard_delete, R.id.iv_keyboard_phone_delete, R.id.keyboard_hidden_image, R.id.keyboard_1_button, R.id.keyboard_2_button, R.id.keyboard_3_button, R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button, R.id.keyboard_7_button, R.id.keyboard_8_button, R.id.keyboard_9_button, R.id.keyboard_0_button, R.id.keyboard_dot_button, R.id.keyboard_hexiao_button, R.id.keyboard_submit_button })
	private void gotoKeyboard(View v) {
		// Handles the custom keypad and its field buttons. Each digit and the dot key append to
		// the phone field when flag is true, otherwise to the code field when flag1 is true; when
		// both are false the key does nothing.
		switch (v.getId()) {
		case R.id.keyboard_1_button:
			if(flag){
				setPhoneEditTextMethord("1");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("1");
				}
			}
			break;
		case R.id.keyboard_2_button:
			if(flag){
				setPhoneEditTextMethord("2");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("2");
				}
			}
			break;
		case R.id.keyboard_3_button:
			if(flag){
				setPhoneEditTextMethord("3");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("3");
				}
			}
			break;
		case R.id.keyboard_4_button:
			if(flag){
				setPhoneEditTextMethord("4");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("4");
				}
			}
			break;
		case R.id.keyboard_5_button:
			if(flag){
				setPhoneEditTextMethord("5");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("5");
				}
			}
			break;
		case R.id.keyboard_6_button:
			if(flag){
				setPhoneEditTextMethord("6");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("6");
				}
			}
			break;
		case R.id.keyboard_7_button:
			if(flag){
				setPhoneEditTextMethord("7");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("7");
				}
			}
			break;
		case R.id.keyboard_8_button:
			if(flag){
				setPhoneEditTextMethord("8");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("8");
				}
			}
			break;
		case R.id.keyboard_9_button:
			if(flag){
				setPhoneEditTextMethord("9");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("9");
				}
			}
			break;
		case R.id.keyboard_0_button:
			if(flag){
				setPhoneEditTextMethord("0");
			}else {
				if (flag1) {
					setSubmitEditTextMethord("0");
				}
			}
			break;
			case R.id.keyboard_dot_button:
				if(flag){
					setPhoneEditTextMethord(".");
				}else {
					if (flag1) {
						setSubmitEditTextMethord(".");
					}
				}
				break;
			// Tapping the code field hides the system keyboard and shows the custom keypad in its
			// place.
			case R.id.submit_EditText:
			hiddenKeyBoard();
			mKeyBoardRl.setVisibility(View.VISIBLE);
			break;
		// Each delete key removes the character before the cursor in its own field, whichever
		// field the keypad is routing to.
		case R.id.iv_keyboard_delete:
			deleteText(mSubmitEditText);
			break;
		case R.id.iv_keyboard_phone_delete:
			deleteText(mPhoneEditText);
			break;
		case R.id.keyboard_hidden_image:
			// 收起键盘
			hiddenKeyBoard();
			mKeyBoardRl.setVisibility(View.GONE);
			break;
			// The check button looks up the code; the submit button first checks the typed phone,
			// then looks up the code.
			case R.id.keyboard_hexiao_button:
				mWeiShangChengProductInfo();
				break;
		case R.id.keyboard_submit_button:
			mSubmitProductInfo();
			break;
		default:
			break;

		}
	}

	/**
	 * 校验输入的手机号后查询消费券信息
	 */
	private void mSubmitProductInfo() {
		// Phone-entry path. The typed phone, without spaces, must be 11 characters and the code
		// must not be empty before the voucher is checked with hid. On success, a numeric phone
		// opens the dialog showing that phone.
		final String CountNum3 = mSubmitEditText.getText().toString().replaceAll(" ","");
		final String PhoneNum2 = mPhoneEditText.getText().toString().replaceAll(" ","");

		// Only the length is checked here, so keypad dots can pass; isNumeric below rejects them.
		// "1380000000." has 11 characters but fails that check.
		if(PhoneNum2.length()==11){
			PhoneNum =PhoneNum2;
			Log.d("LUO",CountNum3);
			if (CountNum3.isEmpty()) {
				Toast.makeText(context,"您没有输入消费券序列号", Toast.LENGTH_SHORT).show();
			} else {
				mProgressBarRl.setVisibility(View.VISIBLE);
				HttpHelper.getInstance().mGetDianPingCheckRequestInfo(hid, CountNum3,
						new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject ret) {
						super.onJsonRet(ret);
						String sss = ret.toString();
						Log.d("LUO",hid);
						Log.d("LUO",sss);
						if (JsonParseHelper.getJsonMap(sss)
								.getBoolean("suc")) {
							JsonMap<String, Object> data = new JsonMap<String,Object>();
							data = JsonParseHelper.getJsonMap(sss).getJsonMap("data");
							// phone takes the server mobile here, but submitMethord reads it again
							// from et_phone before sending.
							phone = data.getStringNoNull("mobile");


							if(PhoneNum!=null&&!PhoneNum.equals("")){

								if(isNumeric(PhoneNum)){
									isphone = PhoneNum;
									// 弹出dialog显示信息
									creatDialog(
											data.getStringNoNull("type"),
											data.getStringNoNull("name"),
											data.getStringNoNull("price") + "元",
												PhoneNum);
										mProgressBarRl.setVisibility(View.GONE);


								}else{
									nophone = phone;
									flag = true;

									mProgressBarRl.setVisibility(View.GONE);
									Toast.makeText(context,"请输入电话号码",Toast.LENGTH_SHORT).show();

								}
							}else{
								nophone = phone;
								flag = true;
								Toast.makeText(context,"请输入电话号码",Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);

							}

						} else {
							Toast.makeText(context,"消费券序列号有误", Toast.LENGTH_SHORT).show();
							mProgressBarRl.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(context, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}else{
			Toast.makeText(context,"请正确输入电话号码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询消费券信息，手机号无效时切换到手机号输入
	 */
	private void mWeiShangChengProductInfo() {
		// Code-only path. It checks the code with the server. A returned mobile made only of
		// digits opens the dialog with that mobile; an empty or non-numeric mobile switches the
		// keypad to phone entry so the staff can type one.
		final String CountNum2 = mSubmitEditText.getText().toString().replaceAll(" ","");
		if(flag){
			mPhoneEditText.getText().toString().replaceAll(" ","");
		}

		Log.d("LUO",CountNum2);
		if (CountNum2.isEmpty()) {
			ToastUtil.showToast(context, "您没有输入消费券序列号");
		} else {
			mProgressBarRl.setVisibility(View.VISIBLE);
			HttpHelper.getInstance().mGetDianPingCheckRequestInfo(hid, CountNum2,
					new MyHttpCallBack() {

				@Override
				public void onJsonRet(JsonObject ret) {
					super.onJsonRet(ret);
					String sss = ret.toString();
					Log.d("LUO",hid);
					Log.d("LUO",sss);
					if (JsonParseHelper.getJsonMap(sss)
							.getBoolean("suc")) {
						JsonMap<String, Object> data = new JsonMap<String,Object>();
						data = JsonParseHelper.getJsonMap(sss).getJsonMap("data");
						getPhone = data.getStringNoNull("mobile");
						Log.d("LUO","getPhone---"+getPhone);

						// The empty check must come first, because isNumeric("") is true and an
						// empty mobile would otherwise reach the dialog.
						if(getPhone!=null&&!getPhone.equals("")){
							if(isNumeric(getPhone)){
								Log.d("LUO","是否---"+isNumeric(getPhone));
								isphone = getPhone;
								// 弹出dialog显示信息
								creatDialog(
										data.getStringNoNull("type"),
										data.getStringNoNull("name"),
										data.getStringNoNull("price") + "元",
										getPhone);
								mProgressBarRl.setVisibility(View.GONE);
							}else{
								nophone = getPhone;
								// Puts the screen in the same state as tapping the phone field, so
								// the next keypad digits fill the phone field.
								ll_phone.setVisibility(View.VISIBLE);
								keyboard_submit_button.setVisibility(View.VISIBLE);
								keyboard_hexiao_button.setVisibility(View.GONE);
								mKeyBoardRl.setVisibility(View.VISIBLE);
								flag = true;
								flag1 = false;

								Toast.makeText(context,"请输入电话号码",Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);
							}
						}else{
							nophone = getPhone;
							ll_phone.setVisibility(View.VISIBLE);
							keyboard_submit_button.setVisibility(View.VISIBLE);
							keyboard_hexiao_button.setVisibility(View.GONE);
							mKeyBoardRl.setVisibility(View.VISIBLE);
							flag = true;
							flag1 = false;

							Toast.makeText(context,"请输入电话号码",Toast.LENGTH_SHORT).show();
							mProgressBarRl.setVisibility(View.GONE);
						}

					} else {
						Toast.makeText(context,"" + JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
						mProgressBarRl.setVisibility(View.GONE);
					}
				}

				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {

				}

				@Override
				public void onFailure(HttpException error,
						String msg) {
					mProgressBarRl.setVisibility(View.GONE);
					Toast.makeText(context, "网络请求失败",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hiddenKeyBoard() {
		// The system keyboard is hidden through the focused view's window token; with no focused
		// view nothing is done.
		if (getActivity().getCurrentFocus() != null)
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 向券号输入框追加键盘输入
	 *
	 */
	private void setSubmitEditTextMethord(String tag) {
		// Appends at the end whatever the cursor position. setText runs the grouping watcher, so
		// the text is read back before the cursor is placed: "1234" plus "5" reads back as "1234
		// 5", so the cursor goes to 6.
		mKeyBoardString = mSubmitEditText.getText().toString();
		mKeyBoardString += tag;
		mSubmitEditText.setText(mKeyBoardString);
		mKeyBoardString = mSubmitEditText.getText().toString();
		mSubmitEditText.requestFocus();
		mSubmitEditText.setSelection(mKeyBoardString.length());

	}

	/**
	 * Phone-field version of the same append; reading the text back keeps the cursor at the end
	 * after the watcher inserts spaces.
	 */
	private void setPhoneEditTextMethord(String tag){
		mKeyBoardString = mPhoneEditText.getText().toString();
		mKeyBoardString += tag;
		mPhoneEditText.setText(mKeyBoardString);
		mKeyBoardString = mPhoneEditText.getText().toString();
		mPhoneEditText.requestFocus();
		mPhoneEditText.setSelection(mKeyBoardString.length());
	}
	/**
	 * 获取输入框焦点位置
	 *
	 * @param mEditText
	 * @return
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		return mEditText.getSelectionStart();
	}

	/**
	 * 键盘删除事件
	 *
	 * @param mEditText
	 */
	private void deleteText(EditText mEditText) {
		// Deletes the one character before the cursor and then moves the cursor to the end. The
		// deletion also passes through the field's grouping watcher.
		String content = mEditText.getText().toString();
		// 如果此时EditText内容不为空，且光标前有字符
		if (!StringUtils.isEmpty(content) && getEditTextCursorIndex(mEditText) > 0) {
			mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
			mEditText.requestFocus();
			mEditText.setSelection(mEditText.getText().toString().length());
		}
	}


	/**
	 * 判断字符串是否全为数字
	 *
	 */
	public boolean isNumeric(String str){
		// "[0-9]*" also matches the empty string, so "" and "123" return true while "12a" or
		// "1380000000." return false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return false;
		}
		return true;
	}
}
