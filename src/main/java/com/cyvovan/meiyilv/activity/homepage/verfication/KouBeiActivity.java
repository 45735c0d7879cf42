/*
 * Runs a checkout screen that takes a spaced amount and a phone number from an in-layout numeric
 * keypad and forwards them to ScanActivity, and also handles a date-stepped group-code check.
 * setContent looks up the views that initData and onResume then use, so it has to run before them.
 * The flags flag and flag1 decide which of the two fields the keypad writes into, and a text
 * watcher on each field regroups its digits into blocks of four. For the group codes,
 * mGetSubmitCodeInfo loads the codes for mNowTime into mGetCodeData, which backs the autocomplete
 * adapter. Picking a code fetches its product text, and the submit button posts the code and an
 * optional mobile number.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.Hexiao.ScanActivity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own touch and gesture listener for mMain. Its list-click and text-watcher
 * callbacks act on the group-code autocomplete state.
 */
public class KouBeiActivity extends NavigationActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * This tag is read only by the long-press log call.
	 */
	private static final String TAG = "SubmitListFragment";
	private String mUserId;


	/**
	 * Set in mSubmitProductInfo to the 11-digit phone with spaces removed, and read again inside
	 * that method's network callback.
	 */
	private String PhoneNum;
	@ViewInject(R.id.main)
	private RelativeLayout mMain;
	@ViewInject(R.id.submit_change_table_rl2)
	private RelativeLayout mChangeTableLayout2s;
	@ViewInject(R.id.Submit_group_button)
	private Button mGroupSubmitButton;
	@ViewInject(R.id.submit_EditText_group)
	private AutoCompleteTextView mGroupEditTextCode;
	@ViewInject(R.id.submit_EditText_quanhao)
	private EditText mSubmitEditText;
	@ViewInject(R.id.et_phone)
	private EditText mPhoneEditText;

	@ViewInject(R.id.submit_EditText_group_mobile)
	private EditText mGroupMobileEditText;
	@ViewInject(R.id.new_submit_group_product_info)
	private TextView mProductInfoTextView;
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressBarRl;
	@ViewInject(R.id.group_time_left_img)
	private Button mTimeMinusButton;
	@ViewInject(R.id.group_time_right_img)
	private Button mTimePlusButton;
	@ViewInject(R.id.group_time_main_text)
	private TextView mTimePackerTextView;
	@ViewInject(R.id.new_submit_text_tishi)
	private TextView mGroupTiShiTextView;
	@ViewInject(R.id.submit_change_table_rl1)
	private RelativeLayout mChangeTableLayout1;
	private View mChangeTableView1;
	private View mChangeTableView2;

	private String mNowTime;
	private String mPickerTime;
	private ArrayAdapter<String> mAutoCompleteTextAdapter;
	/**
	 * Stays empty until mGetSubmitCodeInfo(true) succeeds and stores the server's date. The date
	 * picker uses it as the latest allowed day, and the right arrow uses it to pick which toast to
	 * show.
	 */
	private String mNewSubmitDataTime = "";
	/**
	 * Step counter for the date arrows. The left arrow stops at 0 and the right arrow stops above
	 * 13, so arrow clicks keep it in 0..14, with 14 meaning the latest day. For example, three
	 * left clicks from 14 leave it at 11.
	 */
	private int mSelectDataTime = 14;
	/**
	 * bt and et are written only by compareDataTime, which holds the two parsed dates there.
	 */
	private Date bt;
	private Date et;

	/**
	 * The one list instance behind the autocomplete adapter. mCodeData refills it in place,
	 * removeCodeList shrinks it, and onItemClick and mGetProductInfo read from it by index.
	 */
	private List<String> mGetCodeData = new ArrayList<String>();
	private JsonMap<String, Object> data;

	/**
	 * Holds the server's "msg" from the first code fetch. The right arrow shows it in its toast
	 * once mNewSubmitDataTime has been set.
	 */
	private String mGroupGetBanTimeSubmit = "";

	/**
	 * Tapping the date text opens the picker dialog only while this is true.
	 */
	private boolean mChangeTimePickerFalg = false;
	@ViewInject(R.id.keyBoardRl)
	private RelativeLayout mKeyBoardRl;
	@ViewInject(R.id.keyboard_delete_button)
	private Button mKeyBoard_delete;
	@ViewInject(R.id.keyboard_submit_button)
	private Button mKeyBoard_submit;
	@ViewInject(R.id.keyboard_0_button)
	private Button mKeyBoard_0;
	@ViewInject(R.id.keyboard_1_button)
	private Button mKeyBoard_1;
	@ViewInject(R.id.keyboard_2_button)
	private Button mKeyBoard_2;
	@ViewInject(R.id.keyboard_3_button)
	private Button mKeyBoard_3;
	@ViewInject(R.id.keyboard_4_button)
	private Button mKeyBoard_4;
	@ViewInject(R.id.keyboard_5_button)
	private Button mKeyBoard_5;
	@ViewInject(R.id.keyboard_6_button)
	private Button mKeyBoard_6;
	@ViewInject(R.id.keyboard_7_button)
	private Button mKeyBoard_7;
	@ViewInject(R.id.keyboard_8_button)
	private Button mKeyBoard_8;
	@ViewInject(R.id.keyboard_9_button)
	private Button mKeyBoard_9;
	@ViewInject(R.id.keyboard_hidden_image)
	private ImageView mKeyBoardHiddenImage;

	/**
	 * Scratch text used by the two keypad append methods and reloaded on every key press.
	 */
	private String mKeyBoardString = "";
	private LinearLayout mLayout1;
	private Button keyboard_hexiao_button;
	private Button keyboard_submit_button;

	/**
	 * Holds the mobile number returned by the server in mSubmitProductInfo. It is copied into
	 * nophone when the typed phone is not numeric.
	 */
	private String phone = "";
	private String hid;
	/**
	 * nophone and isphone are both sent by submitMethord. isphone gets the typed phone just before
	 * the confirm dialog opens, and nophone gets the server's mobile otherwise.
	 */
	private String nophone = "";
	private String isphone = "";
	private UserModel userM;
	private View v_money;
	private TextView tuangouText, tuangouText2, weishangText, weishangText2;
	private View v_phone;
	private LinearLayout myLayout;
	private RelativeLayout submit_change_table_rl1, submit_change_table_rl2;
	private EditText submit_EditText_quanhao;
	private EditText et_phone;
	/**
	 * When flag is true, keypad digits go to the phone field. Otherwise, when flag1 is true, they
	 * go to the amount field. The two field click listeners set the pair to opposite values, and
	 * the amount field is the starting target.
	 */
	private boolean flag = false;
	private boolean flag1 = true;
	private SQLiteDatabase dataBase;

	/**
	 * Both input fields are emptied every time the activity comes back to the foreground,
	 * including on return from ScanActivity.
	 */
	public void onResume() {

		super.onResume();
		submit_EditText_quanhao.setText("");
		et_phone.setText("");
	}

	@Override
	public void setContent() {

		super.setContent();
		// The layout is inflated into navigationContent, and the views found below come from it by
		// id. initData and onResume use these references, so they are null until this method has
		// run.
		View v = inFlater.inflate(R.layout.fragment_koubei_data, null);
		navigationContent.addView(v);
		this.setTitleName("阿里口碑收款");
		this.setRightName("验券记录");
		submit_change_table_rl1 = (RelativeLayout) v
				.findViewById(R.id.submit_change_table_rl1);
		weishangText = (TextView) v.findViewById(R.id.weishangText);
		weishangText2 = (TextView) v.findViewById(R.id.weishangText2);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		submit_EditText_quanhao = (EditText) v
				.findViewById(R.id.submit_EditText_quanhao);
		keyboard_hexiao_button = (Button) v.findViewById(R.id.keyboard_hexiao_button);
		v_money = v.findViewById(R.id.v_money);
		v_phone = v.findViewById(R.id.v_phone);
		mLayout1 = (LinearLayout) v.findViewById(R.id.test1);
	}

	@Override
	public void initData() {

		super.initData();
		// Tapping the amount field sends keypad input to it, shows its marker v_money, hides the
		// phone marker and shows the keypad.
		submit_EditText_quanhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				flag1 = true;
				flag = false;
				v_money.setVisibility(View.VISIBLE);
				v_phone.setVisibility(View.INVISIBLE);
				mKeyBoardRl.setVisibility(View.VISIBLE);
			}
		});
		// Does the same as the amount field's listener, but for the phone field and its marker
		// v_phone.
		et_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				flag = true;
				flag1 = false;
				v_money.setVisibility(View.INVISIBLE);
				v_phone.setVisibility(View.VISIBLE);
				mKeyBoardRl.setVisibility(View.VISIBLE);
			}
		});
		// hid and mUserId both read the same "uid" login preference, with "" as the default.
		hid = getSharedPreferences("login", MODE_PRIVATE)
				.getString("uid", "");
		// The system soft keyboard is hidden so that only the in-layout keypad is used for entry.
		hiddenKeyBoard(this);
		// Loads the stored UserModel for ResHelper's user id through xUtils. If a DbException
		// occurs, it is only logged and userM stays null.
		DbUtils db = DbUtils.create(this);
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(this)
					.getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		mUserId = getSharedPreferences("login", MODE_PRIVATE)
				.getString("uid", "");
		// Touches on the root layout are sent to the gesture detector through onTouch.
		mMain.setOnTouchListener(this);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// Sets mNowTime to today's date in yyyy-MM-dd form. A successful first code fetch replaces
		// it with the server's date.
		mNowTime = formatter.format(curDate);

		mSubmitEditText.requestFocus();
		mSubmitEditText.setCursorVisible(true);
		// Groups the amount field into blocks of four digits. beforeTextChanged records the old
		// length and space count and clears the buffer. onTextChanged copies the full text into
		// the buffer and sets isChanged when the length changed and exceeds 3. afterTextChanged
		// then rebuilds the grouped string.
		mSubmitEditText.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				beforeTextLength = s.length();
				if (buffer.length() > 0) {

					v_money.setVisibility(View.INVISIBLE);
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int m = 0; m < s.length(); m++) {

					if (s.charAt(m) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				onTextLength = s.length();

				buffer.append(s.toString());

				// The setText call in afterTextChanged fires these callbacks again while isChanged
				// is still true. That nested pass takes this branch, resets the flag and returns,
				// so the nested afterTextChanged does nothing and the reformat cannot loop.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {

					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void afterTextChanged(Editable editable) {

				if (isChanged) {

					// The cursor target starts at the end of the current text. It is then moved
					// forward by any spaces this pass adds.
					location = mSubmitEditText.getText().length();

					int index = 0;
					// All spaces are stripped first. index moves on only when no character was
					// deleted, so runs of consecutive spaces are all removed.
					while (index < buffer.length()) {

						if (buffer.charAt(index) == ' ') {

							buffer.deleteCharAt(index);
						} else {

							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {

						// Spaces are inserted at positions 4, 9, 14 and so on, and index++ then
						// steps past each new space. For example, "123456789" becomes "1234 5678
						// 9", with two spaces added.
						if (index % 5 == 4) {

							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// If more spaces exist after regrouping than before the edit, the cursor moves
					// right by the difference. It is then clamped to the range 0 to the string
					// length before setSelection.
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

					mSubmitEditText.setText(str);
					mSubmitEditText.setSelection(location);
					isChanged = false;
				}
			}
		});
		mPhoneEditText.requestFocus();
		mPhoneEditText.setCursorVisible(true);
		// Applies the same four-digit grouping to the phone field and hides v_phone during edits.
		// An 11-digit phone such as 13812345678 is shown as "1381 2345 678", which is 13
		// characters.
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				beforeTextLength = s.length();
				if (buffer.length() > 0) {

					v_phone.setVisibility(View.INVISIBLE);
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int m = 0; m < s.length(); m++) {

					if (s.charAt(m) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				onTextLength = s.length();

				buffer.append(s.toString());

				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {

					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void afterTextChanged(Editable editable) {

				if (isChanged) {

					location = mPhoneEditText.getText().length();

					int index = 0;
					while (index < buffer.length()) {

						if (buffer.charAt(index) == ' ') {

							buffer.deleteCharAt(index);
						} else {

							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {

						if (index % 5 == 4) {

							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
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

	protected void onRightClick(View view) {

		super.onRightClick(view);
		// The current time in milliseconds, as a 13-digit string. Its first 10 characters are the
		// whole seconds, and that is what the log row stores.
		String n = new Date().getTime() + "";
		// Writes one visit row into the user_s table and closes the database before opening the
		// ticket history for mUserId.
		dataBase = DataBaseUtils.getDataBase(this);
		String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
		dataBase.execSQL(sql, new Object[] { "verificateinput", "record",
				n.substring(0, 10), "type" });
		dataBase.close();
		Intent intent = new Intent(this, CheckTicketHistoryActivity.class);
		intent.putExtra("hid", mUserId);
		startActivity(intent);
	}

	/**
	 * Builds a layout animation that scales each child from nothing to full size about its centre
	 * over 1500 ms. Each child starts 10% of that duration after the previous one.
	 */
	protected LayoutAnimationController getAnimationController() {

		int duration = 1500;
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(duration);
		LayoutAnimationController lac = new LayoutAnimationController(sa, 0.1f);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return lac;
	}

	/**
	 * The gesture callbacks all return false and act on nothing except a long-press log, so the
	 * detector consumes no gestures.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		Log.d(TAG, "触发长按回调");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}


	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Always returns true after the detector sees the event, so mMain consumes every touch it
		// receives.
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * Created when the field is initialised, with this activity as the OnGestureListener.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private int FLING_MIN_DISTANCE = 110;

	private int TIME_OUT = 1000;

	/**
	 * Ignores its argument and fetches codes with first set to true. That loads the server date
	 * and the cutoff message shown in mGroupTiShiTextView.
	 */
	@TargetApi(16)
	private void mChangeTableStatus(boolean change) {

		mGetSubmitCodeInfo(true);
	}

	/**
	 * xUtils binds these view ids to this handler. Both arrows move mNowTime by one day and
	 * refetch the codes for the new date.
	 */
	@OnClick({ R.id.group_time_left_img, R.id.group_time_main_text,
			R.id.group_time_right_img, R.id.Submit_group_button,
			R.id.submit_change_table_rl1, R.id.submit_change_table_rl2 })
	private void gotoFragment(View v) {

		switch (v.getId()) {
		case R.id.group_time_left_img:
			// When the counter is already 0 the earliest step is reached, so only a toast is
			// shown. Otherwise the date moves back one day and the counter drops by one.
			if (mSelectDataTime < 1) {
				Toast.makeText(KouBeiActivity.this, "最多可验近14天数据", Toast.LENGTH_SHORT).show();
			} else {
				mSelectDataTime--;
				mTimePackerTextView.setText(getDateStr(mNowTime, -1));
				mNowTime = getDateStr(mNowTime, -1);
				mGetSubmitCodeInfo(false);
			}
			break;
		case R.id.group_time_main_text:
			if (mChangeTimePickerFalg) {
				DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(
						this, mNowTime);
				dateTimePicKDialogOld.dateTimePicKDialog(mTimePackerTextView, getTimeCallBack);
			}

			break;
		case R.id.group_time_right_img:
			// A counter above 13 means the current date is the latest allowed. The toast names
			// mNowTime if no server date has been stored, or the server message if one has.
			if (mSelectDataTime > 13) {
				if (mNewSubmitDataTime.length() == 0) {
					Toast.makeText(KouBeiActivity.this, mNowTime + "后数据暂不可验证",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(KouBeiActivity.this, mGroupGetBanTimeSubmit + "后数据暂不可验证",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				mSelectDataTime++;
				mTimePackerTextView.setText(getDateStr(mNowTime, 1));
				mNowTime = getDateStr(mNowTime, 1);
				mGetSubmitCodeInfo(false);
			}
			break;

		case R.id.Submit_group_button:
			mSubmitCodeRequestInfo();
			break;

		case R.id.submit_change_table_rl1:
			mChangeTableStatus(true);
			break;

		default:
			break;
		}
	}

	/**
	 * The picked date is accepted only when it lies within 14 days of the server date and not
	 * after it. The counter then shifts by the days moved; for example, picking three days earlier
	 * than mNowTime adds -3. A rejected pick resets to the server date and a counter of 14.
	 */
	DateTimePickDialogUtil.getTimeInter getTimeCallBack = new DateTimePickDialogUtil.getTimeInter() {

		@Override
		public void response(String time) {

			mPickerTime = time;
			try {
				if (Math.abs(daysBetween(mNewSubmitDataTime, mPickerTime)) <= 14
						&& compareDataTime(mNewSubmitDataTime, mPickerTime)) {

					mSelectDataTime = daysBetween(mNowTime, mPickerTime)
							+ mSelectDataTime;
					mNowTime = mPickerTime;
					mTimePackerTextView.setText(mNowTime);
					mGetSubmitCodeInfo(false);
				} else {
					Toast.makeText(KouBeiActivity.this, "最多可验近14天数据",
							Toast.LENGTH_SHORT).show();
					mNowTime = mNewSubmitDataTime;
					mTimePackerTextView.setText(mNowTime);
					mSelectDataTime = 14;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shows the progress bar and posts the user id, the amount field without spaces, isphone and
	 * nophone. Status "1" clears both fields and opens the history screen, status "0" shows the
	 * server message, and a network failure hides the bar.
	 */
	private void submitMethord() {

		mProgressBarRl.setVisibility(View.VISIBLE);
		String CountNum = mSubmitEditText.getText().toString()
				.replaceAll(" ", "");
		HttpHelper.getInstance().SubmitDataInfo(mUserId, CountNum, isphone,
				nophone, new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject obj) {

						super.onJsonRet(obj);
						String request = obj.toString();
						mProgressBarRl.setVisibility(View.GONE);
						data = JsonParseHelper.getJsonMap(request);
						if (data.getStringNoNull("status").equals("1")) {
							Toast.makeText(KouBeiActivity.this,
									data.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
							mSubmitEditText.setText("");
							mPhoneEditText.setText("");
							Intent intent = new Intent(KouBeiActivity.this,
									CheckTicketHistoryActivity.class);
							intent.putExtra("hid", mUserId);
							startActivity(intent);
						} else if (data.getStringNoNull("status").equals("0")) {
							mProgressBarRl.setVisibility(View.GONE);
							Toast.makeText(KouBeiActivity.this,
									data.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					public void onFailure(HttpException error, String msg) {

						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(KouBeiActivity.this, "网络错误",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Parses both yyyy-MM-dd strings and divides the millisecond gap by 86,400,000, with integer
	 * division truncating toward zero. The result is positive when bdate is later; for example,
	 * one week later gives 7.
	 */
	public static int daysBetween(String smdate, String bdate)
			throws ParseException {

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
	 * Matches exactly 11 digits: a 1, then a second digit from 3 to 9, then eight more digits. An
	 * empty string does not match.
	 */
	public static boolean isMobile(String mobile) {

		String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";

		return Pattern.matches(REGEX_MOBILE, mobile);
	}

	/**
	 * Parses day and shifts it by dayAddNum whole days of 86,400,000 ms, then formats it back. The
	 * product is computed in int, so it stays exact only for an absolute dayAddNum up to 24. The
	 * callers here pass only 1 or -1.
	 */
	public static String getDateStr(String day, int dayAddNum) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date newDate2 = new Date(nowDate.getTime() + 24 * 60 * 60 * 1000
				* dayAddNum);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateOk = simpleDateFormat.format(newDate2);
		return dateOk;
	}

	/**
	 * Dispatches keypad and field-delete clicks by view id. Digit keys go to the phone field when
	 * flag is set, or to the amount field when flag1 is set.
	 */
	@OnClick({ 2131690792, 2131690485, 2131690486, 2131690487, 2131690489,
			2131690490, 2131690491, 2131690493, 2131690494, 2131690495,
			2131690497, 2131690481, 2131690500, 2131690478, 2131690498,
			2131690483, 2131690499 })
	private void gotoKeyboard(View v) {

		switch (v.getId()) {
		case R.id.iv_keyboard_delete:
			deleteText(mSubmitEditText);
			break;
		case R.id.iv_keyboard_phone_delete:
			deleteText(mPhoneEditText);
			break;
		case R.id.keyboard_hidden_image:
			hiddenKeyBoard(this);
			mKeyBoardRl.setVisibility(View.GONE);
			break;
		case R.id.keyboard_1_button:
			if (flag) {
				setPhoneEditTextMethord("1");
			} else if (flag1) {
				setSubmitEditTextMethord("1");
			}
			break;
		case R.id.keyboard_2_button:
			if (flag) {
				setPhoneEditTextMethord("2");
			} else if (flag1) {
				setSubmitEditTextMethord("2");
			}
			break;
		case R.id.keyboard_3_button:
			if (flag) {
				setPhoneEditTextMethord("3");
			} else if (flag1) {
				setSubmitEditTextMethord("3");
			}
			break;
		case R.id.keyboard_4_button:
			if (flag) {
				setPhoneEditTextMethord("4");
			} else if (flag1) {
				setSubmitEditTextMethord("4");
			}
			break;
		case R.id.keyboard_5_button:
			if (flag) {
				setPhoneEditTextMethord("5");
			} else if (flag1) {
				setSubmitEditTextMethord("5");
			}
			break;
		case R.id.keyboard_6_button:
			if (flag) {
				setPhoneEditTextMethord("6");
			} else if (flag1) {
				setSubmitEditTextMethord("6");
			}
			break;
		case R.id.keyboard_7_button:
			if (flag) {
				setPhoneEditTextMethord("7");
			} else if (flag1) {
				setSubmitEditTextMethord("7");
			}
			break;
		case R.id.keyboard_8_button:
			if (flag) {
				setPhoneEditTextMethord("8");
			} else if (flag1) {
				setSubmitEditTextMethord("8");
			}
			break;
		case R.id.keyboard_9_button:
			if (flag) {
				setPhoneEditTextMethord("9");
			} else if (flag1) {
				setSubmitEditTextMethord("9");
			}
			break;
		case R.id.keyboard_0_button:
			if (flag) {
				setPhoneEditTextMethord("0");
			} else if (flag1) {
				setSubmitEditTextMethord("0");
			}
			break;
		// Allows the dot only while the amount field's text has no "." yet. If the amount field is
		// empty it gets "0." so the amount never starts with a bare dot.
		case R.id.keyboard_dot_button:
			String ss = submit_EditText_quanhao.getText().toString().trim();
			if (!ss.contains(".")) {
				if (flag) {
					setPhoneEditTextMethord(".");
				} else if (flag1) {
					if (ss.isEmpty()) {
						setSubmitEditTextMethord("0.");
					} else {
						setSubmitEditTextMethord(".");
					}
				}
			}
			break;
		// The amount is sent without spaces. The phone keeps its grouping spaces, so a length of
		// 13 corresponds to 11 digits shown as "1381 2345 678".
		case R.id.keyboard_hexiao_button:
			String total_amount = submit_EditText_quanhao.getText().toString()
					.replaceAll(" ", "").trim();
			String mobile = et_phone.getText().toString().trim();
			if (mobile.isEmpty()) {
				Toast.makeText(KouBeiActivity.this, "请输入电话号码",
						Toast.LENGTH_SHORT).show();
			} else if (mobile.length() == 13) {
				Intent intent = new Intent(KouBeiActivity.this,
						ScanActivity.class);
				intent.putExtra("total_amount", total_amount);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			} else {
				Toast.makeText(KouBeiActivity.this, "电话号码格式有误",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submit_EditText:
			hiddenKeyBoard(this);
			mKeyBoardRl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard through the window token of mSubmitEditText, if the input method is
	 * active.
	 */
	private void hiddenKeyBoard(Activity activity) {

		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mSubmitEditText.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Appends text to the amount field. setText triggers the grouping watcher, so the text is read
	 * again before the cursor is put at the end.
	 */
	private void setSubmitEditTextMethord(String text) {

		mKeyBoardString = mSubmitEditText.getText().toString();
		mKeyBoardString += text;
		mSubmitEditText.setText(mKeyBoardString);
		mKeyBoardString = mSubmitEditText.getText().toString();
		mSubmitEditText.requestFocus();
		mSubmitEditText.setSelection(mKeyBoardString.length());
	}

	private int getEditTextCursorIndex(EditText mEditText) {

		return mEditText.getSelectionStart();
	}

	/**
	 * Removes the character just before the cursor when the field is non-empty and the cursor is
	 * past position 0. The cursor is then placed at the end.
	 */
	private void deleteText(EditText mEditText) {

		if (!StringUtils.isEmpty(mEditText.getText().toString())
				&& getEditTextCursorIndex(mEditText) > 0) {
			mEditText.getText().delete(
					getEditTextCursorIndex(mEditText) - 1,
					getEditTextCursorIndex(mEditText));
			mEditText.requestFocus();
			mEditText.setSelection(mEditText.getText().toString().length());
		}
	}

	private void setPhoneEditTextMethord(String text) {

		mKeyBoardString = mPhoneEditText.getText().toString();
		mKeyBoardString += text;
		mPhoneEditText.setText(mKeyBoardString);
		mKeyBoardString = mPhoneEditText.getText().toString();
		mPhoneEditText.requestFocus();
		mPhoneEditText.setSelection(mKeyBoardString.length());
	}

	/**
	 * The pattern [0-9]* also matches an empty string.
	 */
	public boolean isNumeric(String str) {

		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Requires exactly 11 phone digits once spaces are removed. If the code is empty, only a toast
	 * is shown. Otherwise it fetches the product for the code: a numeric phone goes to isphone and
	 * opens the confirm dialog, and a non-numeric phone stores the server mobile in nophone and
	 * points the keypad at the phone field.
	 */
	private void mSubmitProductInfo() {

		String CountNum = mSubmitEditText.getText().toString()
				.replaceAll(" ", "");
		String PhoneNum1 = mPhoneEditText.getText().toString()
				.replaceAll(" ", "");
		if (PhoneNum1.length() == 11) {
			PhoneNum = PhoneNum1;
			Log.d("LUO", CountNum);
			if (CountNum.isEmpty()) {
				Thread t2 = new Thread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(KouBeiActivity.this, "您没有输入消费券序列号",
								Toast.LENGTH_SHORT).show();
					}
				});
				t2.start();
			} else {
				mProgressBarRl.setVisibility(View.VISIBLE);
				HttpHelper.getInstance().mGetWeiShangChengProductInfo(
						hid, CountNum, new MyHttpCallBack() {
							@Override
							public void onJsonRet(JsonObject obj) {

								super.onJsonRet(obj);
								String sss = obj.toString();
								Log.d("LUO", hid);
								Log.d("LUO", sss);
								if (JsonParseHelper.getJsonMap(sss).getBoolean(
										"suc")) {
									JsonMap<String, Object> jm = new JsonMap<String, Object>();
									jm = JsonParseHelper.getJsonMap(sss)
											.getJsonMap("data");

									phone = jm.getStringNoNull("mobile");
									if (PhoneNum != null
											&& !PhoneNum.equals("")) {

										if (isNumeric(PhoneNum)) {

											isphone = PhoneNum;
											creatDialog(
													jm.getStringNoNull("type"),
													jm.getStringNoNull("name"),
													jm.getStringNoNull("price")
															+ "元", PhoneNum);

											mProgressBarRl
													.setVisibility(View.GONE);

										} else {

											nophone = phone;
											flag = true;

											mProgressBarRl
													.setVisibility(View.GONE);
											Toast.makeText(KouBeiActivity.this,
													"请输入电话号码",
													Toast.LENGTH_SHORT).show();
										}
									} else {

										nophone = phone;
										flag = true;

										Toast.makeText(KouBeiActivity.this,
												"请输入电话号码",
												Toast.LENGTH_SHORT).show();
										mProgressBarRl.setVisibility(View.GONE);
									}

								} else {

									Toast.makeText(KouBeiActivity.this,
											"消费券序列号有误", Toast.LENGTH_SHORT)
											.show();
									mProgressBarRl.setVisibility(View.GONE);
								}
							}

							@Override
							public void onFailure(HttpException error,
												  String msg) {

								mProgressBarRl.setVisibility(View.GONE);
								Toast.makeText(KouBeiActivity.this, "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

							}
						});

			}

		} else {

			Toast.makeText(this, "请正确输入电话号码", Toast.LENGTH_SHORT).show();
			mPhoneEditText.setText("");
		}
	}

	/**
	 * Returns false only when banTime is strictly before pickerTime. A picked date on or before
	 * banTime therefore returns true.
	 */
	private boolean compareDataTime(String banTime, String pickerTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			bt = sdf.parse(banTime);
			et = sdf.parse(pickerTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (bt.before(et)) {
			return false;
		}

		return true;
	}


	/**
	 * Emptying the watched text hides and clears the product info line.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		if (s.toString().length() == 0) {
			mProductInfoTextView.setText("");
			mProductInfoTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// Maps the clicked item back to its index in mGetCodeData by value, so a duplicate code
		// resolves to its first occurrence.
		mGetProductInfo(mGetCodeData.indexOf(parent.getItemAtPosition(position)));
	}

	/**
	 * Clears and refills the shared list in place with each entry's "sales_code", so existing
	 * holders of mGetCodeData see the new codes.
	 */
	private List<String> mCodeData(List<JsonMap<String, Object>> data) {

		mGetCodeData.clear();
		for (int i = 0; i < data.size(); i++) {
			mGetCodeData.add(data.get(i).getStringNoNull("sales_code")
					.toString());
		}
		return mGetCodeData;
	}

	private void removeCodeList(String key) {

		for (int i = 0; i < mGetCodeData.size(); i++) {
			if (mGetCodeData.get(i).equals(key)) {
				mGetCodeData.remove(i);
			}
		}
	}

	/**
	 * On success with first set, the server's "msg" becomes the cutoff hint. Its "data" becomes
	 * both mNowTime and mNewSubmitDataTime, which anchors the date window. On every success, a new
	 * adapter is built over the refreshed code list.
	 */
	private void mGetSubmitCodeInfo(boolean first) {

		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().SubmitGroupGetCode(mUserId, mNowTime,
				new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject obj) {

						super.onJsonRet(obj);
						String sss = obj.toString();
						if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {

							if (first) {

								mGroupGetBanTimeSubmit = JsonParseHelper
										.getJsonMap(sss).getStringNoNull("msg");
								mGroupTiShiTextView
										.setText(mGroupGetBanTimeSubmit
												+ "后数据暂时不可验证");
								mNowTime = JsonParseHelper.getJsonMap(sss)
										.getStringNoNull("data");
								mNewSubmitDataTime = mNowTime;
								mTimePackerTextView.setText(mNowTime);
							}
							mCodeData(JsonParseHelper.getJsonMap_List_JsonMap(
									sss, "code_info"));
							mAutoCompleteTextAdapter = new ArrayAdapter<String>(
									KouBeiActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									mGetCodeData);
							mGroupEditTextCode
									.setAdapter(mAutoCompleteTextAdapter);
							mProgressBarRl.setVisibility(View.GONE);
						} else {
							// A reply without "suc" keeps the current date label and shows the
							// server message both in the hint and as a toast.
							mTimePackerTextView.setText(mNowTime);
							mGroupTiShiTextView.setText(JsonParseHelper
									.getJsonMap(sss).getStringNoNull("msg"));
							Toast.makeText(
									KouBeiActivity.this,
									JsonParseHelper.getJsonMap(sss)
											.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
							mProgressBarRl.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					public void onFailure(HttpException error, String msg) {

						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(KouBeiActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void mGetProductInfo(int position) {

		mProgressBarRl.setVisibility(View.VISIBLE);
		// Requests the product description for the code at the given index in mGetCodeData and
		// shows the reply's "data" text.
		HttpHelper.getInstance().mGetProductInfo(
				mGetCodeData.get(position), new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject obj) {

						super.onJsonRet(obj);
						String sss = obj.toString();
						mProductInfoTextView.setVisibility(View.VISIBLE);
						mProductInfoTextView.setText(JsonParseHelper
								.getJsonMap(sss).getStringNoNull("data"));
						mProgressBarRl.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					public void onFailure(HttpException error, String msg) {

						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(KouBeiActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Public copy of the same mobile pattern that isMobile declares locally.
	 */
	public static final String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";

	private void mSubmitCodeRequestInfo() {

		String mobile = mGroupMobileEditText.getText().toString();
		// The customer mobile is optional: an empty field passes, and any other value must satisfy
		// isMobile.
		if ((mobile.length() == 0 || isMobile(mobile))) {
			mProgressBarRl.setVisibility(View.VISIBLE);
			HttpHelper.getInstance().mGetSubmitRequestInfo(
					mUserId,
					mGroupEditTextCode.getText().toString(),
					mGroupMobileEditText.getText().toString(),
					new MyHttpCallBack() {

						@Override
						public void onJsonRet(JsonObject obj) {

							super.onJsonRet(obj);
							String sss = obj.toString();
							if (JsonParseHelper.getJsonMap(sss).getBoolean(
									"suc")) {
								// After a successful check-off, the used code is removed from the
								// list and the inputs are cleared. The adapter is rebuilt only
								// while codes remain.
								removeCodeList(mGroupEditTextCode.getText()
										.toString());
								mGroupEditTextCode.setText("");
								mProductInfoTextView.setText("");
								mProductInfoTextView.setVisibility(View.GONE);
								mGroupMobileEditText.setText("");
								if (mGetCodeData.size() != 0) {
									mAutoCompleteTextAdapter = new ArrayAdapter<String>(
											KouBeiActivity.this,
											android.R.layout.simple_dropdown_item_1line,
											mGetCodeData);
									mGroupEditTextCode
											.setAdapter(mAutoCompleteTextAdapter);
								}
								mProgressBarRl.setVisibility(View.GONE);
							} else {
								Toast.makeText(
										KouBeiActivity.this,
										JsonParseHelper.getJsonMap(sss)
												.getStringNoNull("msg"),
										Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

							mProgressBarRl.setVisibility(View.GONE);
							Toast.makeText(KouBeiActivity.this, "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

						}
					});

		} else {
			Toast.makeText(KouBeiActivity.this, "消费者手机号码有误",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the custom dialog with type, name, price and phone. The positive button runs
	 * submitMethord and then dismisses, and the negative button only dismisses.
	 */
	private void creatDialog(String shop, String productinfo, String price,
							 String phone) {

		final MyAlertDialog ad = new MyAlertDialog(
				this);
		ad.setTitle(shop);
		ad.setMessage(productinfo);
		ad.setPrice(price);
		ad.setPhone(phone);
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

	/**
	 * Toggles the soft keyboard through the context's input method service when it reports itself
	 * active.
	 */
	public static void closeBoard(Context mcontext) {

		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onLeftClick(View view) {

		// The left navigation button closes this screen.
		super.onLeftClick(view);
		this.finish();
	}
}
