/*
 * Runs a two-panel screen that checks codes with a server; a horizontal swipe or a tap on either
 * header switches panels. The first panel takes a serial number and, when needed, a phone number
 * from an on-screen digit keypad: flag and flag1 decide which field receives the digits, a lookup
 * fills a confirmation dialog, and confirming it sends the final request and opens SubmitFragment.
 * The second panel fetches the codes for a selected date, offers them as suggestions, shows
 * product details for a chosen code and submits it with an optional mobile number. Dates move one
 * day at a time or through a picker, within 14 days before the latest date the server reports.
 * Requests show mProgressBarRl, and their onJsonRet or onFailure callbacks hide it again.
 */
package com.cyvovan.meiyilv.fragment.Submit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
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
 * Acts as its own gesture and touch listener so horizontal flings over mMain switch panels, and as
 * the TextWatcher and item-click listener of the group code suggestion field.
 */
public class SubmitListFragment extends SubFragment implements View.OnTouchListener, GestureDetector.OnGestureListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private static final String TAG = "SubmitListFragment";
	private String hid;
	/**
	 * Built with this fragment as its listener; onTouch feeds it every event from mMain, and it
	 * calls back into onDown and onFling.
	 */
	private GestureDetector detector = new GestureDetector(this);
	/**
	 * FLING_MIN_DISTANCE is the horizontal distance in pixels that onFling compares against the
	 * distance between the start and end touch points.
	 */
	private int FLING_MIN_DISTANCE = 110, TIME_OUT = 1000;
	@ViewInject(R.id.keyboard_hidden_image)
	private ImageView mKeyBoardHiddenImage;
	/**
	 * 界面切换
	 */
	@ViewInject(R.id.submit_change_table_rl1)
	private RelativeLayout mChangeTableLayout1;
	@ViewInject(R.id.submit_change_table_rl2)
	private RelativeLayout mChangeTableLayout2s;
	private View mChangeTableView1;
	private View mChangeTableView2;
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressBarRl;
	/**
	 * mLayout1 is the serial-number panel and mLayout2 the code-list panel; mChangeTableStatus
	 * keeps exactly one of them visible.
	 */
	@ViewInject(R.id.test1)
	private ScrollView mLayout1;
	@ViewInject(R.id.test2)
	private LinearLayout mLayout2;

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "核销";
		View v = inflater.inflate(R.layout.fragment_submit_data, null);
		submit_change_table_rl1 = (RelativeLayout) v.findViewById(R.id.submit_change_table_rl1);
		weishangText = (TextView) v.findViewById(R.id.weishangText);
		weishangText2 = (TextView) v.findViewById(R.id.weishangText2);
		submit_change_table_rl2 = (RelativeLayout) v.findViewById(R.id.submit_change_table_rl2);
		tuangouText = (TextView) v.findViewById(R.id.tuangouText);
		tuangouText2 = (TextView) v.findViewById(R.id.tuangouText2);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		submit_EditText_quanhao = (EditText) v.findViewById(R.id.submit_EditText_quanhao);

		keyboard_hexiao_button = (Button) v.findViewById(R.id.keyboard_hexiao_button);
		keyboard_submit_button = (Button) v.findViewById(R.id.keyboard_submit_button);

		// Tapping the serial field sends keypad digits to it (flag1 true, flag false), shows the
		// lookup button and hides the phone field until a lookup asks for a number.
		submit_EditText_quanhao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				flag1 = true;
				flag = false;
				keyboard_hexiao_button.setVisibility(View.VISIBLE);
				keyboard_submit_button.setVisibility(View.GONE);
				et_phone.setVisibility(View.GONE);
				mKeyBoardRl.setVisibility(View.VISIBLE);
			}
		});

		// Tapping the phone field sends keypad digits to it; because gotoKeyboard checks flag
		// first, the phone field wins whenever flag is true.
		et_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				flag = true;
				flag1 = false;
				keyboard_submit_button.setVisibility(View.VISIBLE);
				keyboard_hexiao_button.setVisibility(View.GONE);
				et_phone.setVisibility(View.VISIBLE);
				mKeyBoardRl.setVisibility(View.VISIBLE);
			}
		});

		SharedPreferences mLoginSharedPreferences = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);

		// Falls back to an empty string when no uid is stored; initData reads the same key into
		// mUserId, so hid and mUserId hold the same value.
		hid = mLoginSharedPreferences.getString("uid", "");
		return v;
	}

	/**
	 * The right bar item opens SubmitFragment with TAG "ScoreFragment", the same screen a
	 * successful submitMethord opens; the help item opens SubmitListHelpFragment.
	 */
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);

		/**
		 * 设置显示右边的bar and set the text
		 */
		setRightBarItem("核销记录");
		setRightBarItemHidden(false);
		setHelpBarItemHidden(false);
		showRightBarItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("TAG", "ScoreFragment");
				SubmitFragment fragment = new SubmitFragment();
				fragment.setArguments(bundle);
				pushFragment(SubmitListFragment.this, fragment);
			}
		});
		showHelpItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("TAG", "SubmitListFragment");
				SubmitListHelpFragment fragment = new SubmitListHelpFragment();
				fragment.setArguments(bundle);
				pushFragment(SubmitListFragment.this, fragment);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Runs after the view exists. It loads the stored UserModel, reads mUserId and attaches the
	 * touch listener to mMain. It also seeds mNowTime with today's date, which the first code
	 * fetch later replaces with the server's date.
	 */
	@Override
	protected void initData() {
		super.initData();
		hiddenKeyBoard();
		/**
		 * 读取userModel
		 */
		// 获得用户数据

		DbUtils db = DbUtils.create(getActivity());
		try {
			// On DbException the trace is printed and userM keeps its previous value, which is
			// null on first entry.
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 获得uid
		SharedPreferences mLoginSharedPreferences = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		mUserId = mLoginSharedPreferences.getString("uid", "");

		/**
		 * 设置切换table
		 */
		mMain.setOnTouchListener(this);

		// mNowTime uses the same "yyyy-MM-dd" pattern that getDateStr, daysBetween and
		// compareDataTime parse, so the string can be passed between them unchanged.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// 获取当前时间
		mNowTime = formatter.format(curDate);

	}

	@ViewInject(R.id.keyBoardRl)
	private RelativeLayout mKeyBoardRl;
	/**
	 * Matches exactly 11 digits: a 1, a second digit from 3 to 9, then nine more digits. No spaces
	 * are allowed, so only unformatted input passes.
	 */
	public static final String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
	private RelativeLayout submit_change_table_rl1;
	private TextView weishangText;
	private TextView weishangText2;
	private RelativeLayout submit_change_table_rl2;
	private TextView tuangouText;
	private TextView tuangouText2;

	/**
	 * 团购核销
	 */
	@ViewInject(R.id.new_submit_group_product_info)
	private TextView mProductInfoTextView; // 团购信息
	@ViewInject(R.id.new_submit_text_tishi)
	private TextView mGroupTiShiTextView; // 时间说明
	@ViewInject(R.id.submit_EditText_group)
	private AutoCompleteTextView mGroupEditTextCode; // 核销码
	@ViewInject(R.id.submit_EditText_group_mobile)
	private EditText mGroupMobileEditText; // 用户手机号
	@ViewInject(R.id.Submit_group_button)
	private Button mGroupSubmitButton; // 核销按钮
	/**
	 * 微商城核销
	 */
	@ViewInject(R.id.et_phone)
	private EditText mPhoneEditText; // 用户手机号
	@ViewInject(R.id.submit_EditText_quanhao)
	private EditText mSubmitEditText; // 消费券序列号
	/**
	 * Filled by findViewById in inflaterView rather than by injection; used to reveal the phone
	 * field when a lookup needs a number.
	 */
	private EditText et_phone;
	private EditText submit_EditText_quanhao;
	@ViewInject(R.id.keyboard_0_button)
	private Button mKeyBoard_0; // 键盘0
	@ViewInject(R.id.keyboard_1_button)
	private Button mKeyBoard_1; // 键盘1
	@ViewInject(R.id.keyboard_2_button)
	private Button mKeyBoard_2; // 键盘2
	@ViewInject(R.id.keyboard_3_button)
	private Button mKeyBoard_3; // 键盘3
	@ViewInject(R.id.keyboard_4_button)
	private Button mKeyBoard_4; // 键盘4
	@ViewInject(R.id.keyboard_5_button)
	private Button mKeyBoard_5; // 键盘5
	@ViewInject(R.id.keyboard_6_button)
	private Button mKeyBoard_6; // 键盘6
	@ViewInject(R.id.keyboard_7_button)
	private Button mKeyBoard_7; // 键盘7
	@ViewInject(R.id.keyboard_8_button)
	private Button mKeyBoard_8; // 键盘8
	@ViewInject(R.id.keyboard_9_button)
	private Button mKeyBoard_9; // 键盘9
	@ViewInject(R.id.keyboard_delete_button)
	private Button mKeyBoard_delete; // 键盘delete
	@ViewInject(R.id.keyboard_submit_button)
	private Button mKeyBoard_submit; // 核销
	/**
	 * Same id as the injected mKeyBoard_submit; inflaterView and the lookup callbacks toggle its
	 * visibility against keyboard_hexiao_button.
	 */
	private Button keyboard_submit_button; // 虚拟键盘核销按钮

	@ViewInject(R.id.main)
	private RelativeLayout mMain;

	/**
	 * 时间选择
	 */
	@ViewInject(R.id.group_time_left_img)
	private Button mTimeMinusButton; // 减号
	@ViewInject(R.id.group_time_right_img)
	private Button mTimePlusButton; // 加号
	@ViewInject(R.id.group_time_main_text)
	private TextView mTimePackerTextView; // 时间选择显示
	/**
	 * Date currently shown and used for code requests; the arrows and the picker move it, and the
	 * first successful fetch overwrites it.
	 */
	private String mNowTime; // 当前显示时间
	private String mPickerTime; // 选取的日期
	/**
	 * Latest date reported by the server, stored on the first successful fetch; while empty, the
	 * plus-arrow toast uses mNowTime instead.
	 */
	private String mNewSubmitDataTime = ""; // 当前最新核销时间
	/**
	 * Number of days mNowTime may still move back: 14 at the latest date, one less per minus
	 * press, down to 0. For example, three minus presses leave 11, and three plus presses bring it
	 * back to 14.
	 */
	private int mSelectDataTime = 14; // 可选择核销时间

	/**
	 * Wires the group code field to this fragment's watcher and item listener, then gives the
	 * serial and phone fields the same space-grouping watcher.
	 */
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mGroupEditTextCode.addTextChangedListener(this);
		mGroupEditTextCode.setOnItemClickListener(this);

		// Both fields request focus in turn; the later request, on mPhoneEditText at 366, is the
		// one that holds.
		mSubmitEditText.requestFocus();
		// Rewrites the serial text into groups of four characters separated by single spaces and
		// puts the cursor at the end of the result. It keeps per-edit state between the three
		// callbacks.
		mSubmitEditText.addTextChangedListener(new TextWatcher() {
			
			int beforeTextLength = 0;
			int onTextLength = 0;
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0, konggeNumberC;
			boolean isChanged = false;
			int location = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the length before the edit, empties the buffer and counts the existing
				// spaces into konggeNumberB, so afterTextChanged can tell how many spaces the
				// regrouping adds.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformatting is requested only when the length changed and is above 3. The
				// isChanged test also stops the nested callback that setText at 359 causes: that
				// inner pass resets isChanged and does nothing, and the outer pass already built
				// its string.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				} else {
					isChanged = true;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (isChanged) {
					location = mSubmitEditText.getText().length();
					int index = 0;
					// Advances index only when nothing was removed, so runs of adjacent spaces are
					// fully stripped.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}
					index = 0;
					konggeNumberC = 0;
					// Because each insertion shifts the buffer, spaces end up at positions 4, 9,
					// 14 and so on. For example, "123456789" becomes "1234 56789", then "1234 5678
					// 9", with konggeNumberC = 2.
					while (index < buffer.length()) {
						if (index % 5 == 4) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}
					// The cursor starts at the end of the edited text and moves right by the
					// number of added spaces. For example, typing 9 after "1234 5678" gives length
					// 10 with one old space; the result has two, so location becomes 11, the new
					// end.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps location to 0..length so setSelection at 360 cannot go out of range;
					// for example, deleting the 5 from "1234 5" leaves location 5 but the rebuilt
					// text "1234" has length 4.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					// setText fires this watcher again; the isChanged guard at 319 keeps that
					// inner call from reformatting.
					mSubmitEditText.setText(str);
					mSubmitEditText.setSelection(location);
					isChanged = false;
				}
			}
		});

		// Taking focus here leaves the phone field focused when the screen opens.
		mPhoneEditText.requestFocus();

		// Same four-character grouping as the serial field. An 11-digit phone becomes "dddd dddd
		// ddd", so mSubmitProductInfo strips the spaces before checking for length 11.
		mPhoneEditText.addTextChangedListener(new TextWatcher() {

			int beforeTextLength = 0;
			int onTextLength = 0;
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0, konggeNumberC;
			boolean isChanged = false;
			int location = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				} else {
					isChanged = true;
				}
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
					konggeNumberC = 0;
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

	/**
	 * Builds a layout animation in which each child scales from 0 to full size around its centre
	 * over 1500 ms, and each child starts 0.1 × 1500 = 150 ms after the previous one, in layout
	 * order.
	 */
	protected LayoutAnimationController getAnimationController() {
		int duration = 1500;
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(duration);

		LayoutAnimationController controller = new LayoutAnimationController(scaleAnimation, 0.1f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Only the x distance between the down and up events counts; velocity is ignored. A swipe more
	 * than 110 px to the left shows the code-list panel and triggers a fetch, and more than 110 px
	 * to the right shows the serial panel.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
			mChangeTableStatus(false);
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
			mChangeTableStatus(true);
		}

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

	/**
	 * Hides the system soft keyboard on any touch-down. It returns true only when some view has
	 * focus and the hide call reports a change.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		boolean flg = focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		return flg;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 监听onTouch事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes ACTION_DOWN, which Android needs in order to keep delivering the
		// rest of the gesture to this listener, so the detector can recognise flings.
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * True only while the code-list panel is showing; the date text opens the picker only in that
	 * state.
	 */
	private boolean mChangeTimePickerFalg = false;

	/**
	 * setBackground(Drawable) requires API 16, which the annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void mChangeTableStatus(boolean change) {
		// true shows the serial panel and gives its header the selected background and white text;
		// the other header gets the unselected background and app-colour text.
		if (change) {
			mChangeTimePickerFalg = false;
			mLayout2.setVisibility(View.GONE);
			mLayout1.setVisibility(View.VISIBLE);
			Drawable btnDrawable = getActivity().getResources().getDrawable(R.drawable.hexiao_selected);
			submit_change_table_rl1.setBackground(btnDrawable);
			weishangText.setTextColor(getResources().getColor(R.color.white));
			weishangText2.setTextColor(getResources().getColor(R.color.white));

			Drawable selectPrice = getResources().getDrawable(R.drawable.hexiao_noselected);
			submit_change_table_rl2.setBackground(selectPrice);
			tuangouText.setTextColor(getResources().getColor(R.color.app_color));
			tuangouText2.setTextColor(getResources().getColor(R.color.app_color));
		} else {
			// Every switch to the code-list panel calls mGetSubmitCodeInfo(true). On success this
			// resets mNowTime and the date text to the server's latest date.
			mChangeTimePickerFalg = true;
			mLayout1.setVisibility(View.GONE);
			mLayout2.setVisibility(View.VISIBLE);

			Drawable btnDrawable = getResources().getDrawable(R.drawable.hexiao_noselected);
			submit_change_table_rl1.setBackground(btnDrawable);
			weishangText.setTextColor(getResources().getColor(R.color.app_color));
			weishangText2.setTextColor(getResources().getColor(R.color.app_color));

			Drawable selectPrice = getResources().getDrawable(R.drawable.hexiao_selected);
			submit_change_table_rl2.setBackground(selectPrice);
			tuangouText.setTextColor(getResources().getColor(R.color.white));
			tuangouText2.setTextColor(getResources().getColor(R.color.white));

			/**
			 * 获取团购核销码
			 */
			mGetSubmitCodeInfo(true);

		}
	}

	/**
	 * 点击事件处理
	 * 
	 * @param v
	 */
	@OnClick({ R.id.group_time_left_img, R.id.group_time_right_img,
			R.id.group_time_main_text, R.id.Submit_group_button, R.id.submit_change_table_rl1,
			R.id.submit_change_table_rl2 })
	private void gotoFragment(View v) {
		// Handles the two date arrows, the date text, the group submit button and both panel
		// headers.
		switch (v.getId()) {
		case R.id.group_time_left_img:
			// Stops once all 14 steps back are used (count 0) and shows the 14-day limit toast.
			if (mSelectDataTime < 1) {
				Toast.makeText(getActivity(), "最多可验近14天数据", Toast.LENGTH_SHORT).show();
				break;
			}
			mSelectDataTime--;
			// Both calls work from the unchanged mNowTime, so the text and the field get the same
			// previous day before the codes for it are fetched.
			mTimePackerTextView.setText(getDateStr(mNowTime, -1));
			mNowTime = getDateStr(mNowTime, -1);
			mGetSubmitCodeInfo(false);

			break;
		case R.id.group_time_right_img:

			// At count 14 the shown date is the latest allowed. The toast names mNowTime until the
			// server date is known, and after that the server-supplied text in
			// mGroupGetBanTimeSubmit.
			if (mSelectDataTime > 13) {
				if (mNewSubmitDataTime.length() == 0) {
					Toast.makeText(getActivity(), mNowTime + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), mGroupGetBanTimeSubmit + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			mSelectDataTime++;
			mTimePackerTextView.setText(getDateStr(mNowTime, 1));
			mNowTime = getDateStr(mNowTime, 1);
			mGetSubmitCodeInfo(false);

			break;

		case R.id.group_time_main_text:
			// Taps on the date text are ignored while the serial panel is showing.
			if (!mChangeTimePickerFalg) {
				break;
			}
			DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(getActivity(), mNowTime);
			// getTimeCallBack is passed along as the callback for the chosen date.
			dateTimePicKDialogOld.dateTimePicKDialog(mTimePackerTextView, getTimeCallBack);
			break;
		case R.id.Submit_group_button:
			mSubmitCodeRequestInfo();
			break;
		case R.id.submit_change_table_rl1:
			mChangeTableStatus(true);
			break;
		case R.id.submit_change_table_rl2:
			mChangeTableStatus(false);
			break;
		default:
			break;
		}
	}

	private LinearLayout myLayout;

	/**
	 * Final serial submission, run only from the confirmation dialog's positive button. It sends
	 * the serial without spaces together with whatever isphone and nophone the most recent lookup
	 * stored.
	 */
	private void submitMethord() {
		mProgressBarRl.setVisibility(View.VISIBLE);
		// 去除空格後的修改
		String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
		// These fields are not cleared between submissions, so each request carries the values
		// from the latest lookup.
		HttpHelper.getInstance().SubmitDataInfo(mUserId, CountNum,isphone,nophone, new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				String request = obj.toString();

				mProgressBarRl.setVisibility(View.GONE);
				data = JsonParseHelper.getJsonMap(request);
				// status "1" clears both fields and opens SubmitFragment; status "0" shows the
				// server's msg. Any other status only hides the progress bar, which was already
				// done at 614.
				if (data.getStringNoNull("status").equals("1")) {

					/**
					 * 成功以后跳转到核销列表
					 */
					Toast.makeText(getActivity(), data.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
					mSubmitEditText.setText("");
					mPhoneEditText.setText("");
					Bundle bundle = new Bundle();
					bundle.putString("TAG", "ScoreFragment");
					SubmitFragment fragment = new SubmitFragment();
					fragment.setArguments(bundle);
					pushFragment(SubmitListFragment.this, fragment);

				} else if (data.getStringNoNull("status").equals("0")) {
					mProgressBarRl.setVisibility(View.GONE);
					Toast.makeText(getActivity(), data.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
				mProgressBarRl.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Parses both dates at local midnight and truncates the millisecond difference by 86,400,000
	 * toward zero. The result is negative when bdate is earlier; for example, the 1st to the 15th
	 * of a month gives 14, and the reverse gives -14.
	 */
	public static int daysBetween(String smdate, String bdate) throws ParseException {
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
	 * Compiles REGEX_MOBILE on every call and requires the whole string to match; the group mobile
	 * field has no grouping watcher, so its raw text is checked as typed.
	 */
	public static boolean isMobile(final String mobile) {
		Pattern p = Pattern.compile(REGEX_MOBILE);
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * Adds dayAddNum whole days in milliseconds to the parsed midnight and formats the result. If
	 * parsing fails, nowDate stays null and getTime throws NullPointerException.
	 */
	public static String getDateStr(String day, int dayAddNum) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The product is computed in int arithmetic; 24 days is 2,073,600,000 ms and fits, while
		// 25 days exceeds Integer.MAX_VALUE. Callers here pass only ±1.
		Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 24 * 60 * 60 * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 日期的格式
		String dateOk = simpleDateFormat.format(newDate2);
		return dateOk;
	}

	/**
	 * Fires for the group code field only; clearing it also clears and hides the product info
	 * shown for the previous code.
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

	/**
	 * The dropdown shows a filtered view, so the position does not match the list index; the
	 * chosen string is looked up with indexOf (first match) in mGetCodeData before its product
	 * info is fetched.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/**
		 * 核销码的点击事件
		 */
		mGetProductInfo(mGetCodeData.indexOf(parent.getItemAtPosition(position)));

	}

	/**
	 * Backing list shared by every suggestion adapter built here; mCodeData refills it and
	 * removeCodeList shrinks it.
	 */
	private List<String> mGetCodeData = new ArrayList<String>();

	/**
	 * Replaces the list contents with each entry's "sales_code", in server order, and returns the
	 * same list object.
	 */
	private List<String> mCodeData(List<JsonMap<String, Object>> data) {
		mGetCodeData.clear();
		for (int i = 0; i < data.size(); i++) {
			mGetCodeData.add(data.get(i).getStringNoNull("sales_code").toString());
		}
		return mGetCodeData;
	}

	/**
	 * Removes matching codes in place. Because i still advances after a removal, the entry that
	 * moves into slot i is skipped, so of two adjacent equal codes only the first is removed.
	 */
	private void removeCodeList(String key) {
		for (int i = 0; i < mGetCodeData.size(); i++) {
			if (mGetCodeData.get(i).equals(key)) {
				mGetCodeData.remove(i);
			}
		}
	}

	/**
	 * 获取团购可核销码
	 */
	private void mGetSubmitCodeInfo(final boolean first) {
		// Requests the codes for mNowTime. With first true, a successful reply replaces mNowTime
		// with the server's "data" date after the request was already sent with the earlier value.
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().SubmitGroupGetCode(mUserId, mNowTime, new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				String sss = obj.toString();
				if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
					// Runs only on the first fetch after a panel switch: stores the server's msg
					// as the cutoff text shown in the hint and in the plus-arrow toast, and
					// records the returned date as both current and latest.
					if (first) {// 第一次刷新显示
						mGroupGetBanTimeSubmit = JsonParseHelper.getJsonMap(sss).getStringNoNull("msg");
						mGroupTiShiTextView.setText(mGroupGetBanTimeSubmit + "后数据暂时不可验证");
						mNowTime = JsonParseHelper.getJsonMap(sss).getStringNoNull("data");
						mNewSubmitDataTime = mNowTime;
						mTimePackerTextView.setText(mNowTime);
					}

					mCodeData(JsonParseHelper.getJsonMap_List_JsonMap(sss, "code_info"));

					// A new adapter wraps the same mGetCodeData list on every successful fetch.
					mAutoCompleteTextAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_dropdown_item_1line, mGetCodeData);

					mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
					mProgressBarRl.setVisibility(View.GONE);
				} else {
					// On a "suc" false reply the date stays where the arrows or picker put it, and
					// the server's msg replaces the hint text.
					mTimePackerTextView.setText(mNowTime);
					mGroupTiShiTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"));
					Toast.makeText(getActivity(), JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"),
							Toast.LENGTH_SHORT).show();
					mProgressBarRl.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				mProgressBarRl.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * 获取商品信息
	 */
	private void mGetProductInfo(final int position) {
		// Looks up the code at the given index in mGetCodeData and shows the reply's "data"
		// string; the "suc" flag is not checked.
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().mGetProductInfo(mGetCodeData.get(position), new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				String sss = obj.toString();
				mProductInfoTextView.setVisibility(View.VISIBLE);
				mProductInfoTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("data"));
				mProgressBarRl.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				mProgressBarRl.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 提交核销码
	 */
	private void mSubmitCodeRequestInfo() {
		// The mobile number is optional, but when present it must match REGEX_MOBILE; the code
		// text is sent as typed, with no local check.
		String mobile = mGroupMobileEditText.getText().toString();
		if (mobile.length() != 0) {
			if (!isMobile(mobile)) {
				Toast.makeText(getActivity(), "消费者手机号码有误", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper
				.getInstance()
				.mGetSubmitRequestInfo(mUserId, mGroupEditTextCode.getText().toString(),
						mGroupMobileEditText.getText().toString(), new MyHttpCallBack() {

							@Override
							public void onJsonRet(JsonObject obj) {
								super.onJsonRet(obj);
								String sss = obj.toString();
								// On success the code is removed from the suggestions first,
								// because the next step clears the field that supplies it.
								if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
									/**
									 * 从自动填充除去当前核销码，清空输入内容
									 */
									removeCodeList(mGroupEditTextCode.getText().toString());

									mGroupEditTextCode.setText("");
									mProductInfoTextView.setText("");
									mProductInfoTextView.setVisibility(View.GONE);
									mGroupMobileEditText.setText("");

									// When the list is now empty the existing adapter stays in
									// place; it wraps the same list object.
									if (mGetCodeData.size() != 0) {
										mAutoCompleteTextAdapter = new ArrayAdapter<String>(getActivity(),
												android.R.layout.simple_dropdown_item_1line, mGetCodeData);

										mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
									}

									mProgressBarRl.setVisibility(View.GONE);
								} else {
									Toast.makeText(getActivity(), JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"),
											Toast.LENGTH_SHORT).show();
									mProgressBarRl.setVisibility(View.GONE);
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);

							}
						});
	}

	/**
	 * "[0-9]*" also matches the empty string, so "" counts as numeric here.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private String PhoneNum;
	/**
	 * Runs from the keypad submit button after a phone number was requested. It needs an
	 * 11-character phone with spaces removed and a non-empty serial, then repeats the serial
	 * lookup and uses the typed phone for the dialog.
	 */
	private void mSubmitProductInfo() {
		String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
		String PhoneNum1 = mPhoneEditText.getText().toString().replaceAll(" ", "");
		// Any other length shows a toast and clears the phone field, which also resets its
		// grouping.
		if (PhoneNum1.length() == 11) {
			PhoneNum=PhoneNum1;
			Log.d("LUO", CountNum);
			if (CountNum.isEmpty()) {
				Toast.makeText(getActivity(), "您没有输入消费券序列号", Toast.LENGTH_SHORT).show();
			} else {
				mProgressBarRl.setVisibility(View.VISIBLE);
				// 去除空格後的修改

				HttpHelper.getInstance().mGetWeiShangChengProductInfo(hid, CountNum, new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject obj) {
						super.onJsonRet(obj);
						String sss = obj.toString();
						Log.d("LUO", hid);
						Log.d("LUO", sss);
						if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
							JsonMap<String, Object> map = new JsonMap<String, Object>();
							map = JsonParseHelper.getJsonMap(sss).getJsonMap("data");
							phone = map.getStringNoNull("mobile");
							// PhoneNum already holds the 11-character value from 880, so in this
							// flow the isNumeric test at 908 decides the outcome.
							if (PhoneNum == null|| PhoneNum.equals("")) {
								nophone = phone;
								flag = true;
								Toast.makeText(getActivity(),
										"请输入电话号码", Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);
							} else {

								// Digits only: the typed number becomes isphone and is shown in
								// the dialog. Otherwise the server's mobile goes into nophone and
								// the user is asked again.
								if (isNumeric(PhoneNum)) {
									//客户填写输入得号码
									isphone = PhoneNum;
									creatDialog(map.getStringNoNull("type"),
											map.getStringNoNull("name"),
											map.getStringNoNull("price") + "元",
											PhoneNum);
									mProgressBarRl.setVisibility(View.GONE);
								} else {
									nophone = phone;
									flag = true;
									mProgressBarRl.setVisibility(View.GONE);
									Toast.makeText(getActivity(),
											"请输入电话号码", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(getActivity(), "消费券序列号有误", Toast.LENGTH_SHORT).show();
							mProgressBarRl.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
						mProgressBarRl.setVisibility(View.GONE);

					}
				});
			}
		} else {
			// Any phone length other than 11 ends the flow before a request is made.
			Toast.makeText(getActivity(), "请正确输入电话号码", Toast.LENGTH_SHORT).show();
			mPhoneEditText.setText("");
		}
	}

	// 微商城查询序列号
	private String phone = "";
	private String nophone = "";
	private String isphone = "";
	/**
	 * Runs from the keypad lookup button. It checks that the serial is not empty, asks the server
	 * about it, and either opens the confirmation dialog with the mobile already on file or
	 * reveals the phone field and switches digit input to it.
	 */
	private void mWeiShangChengProductInfo() {
		String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
		if (flag) {
			mPhoneEditText.getText().toString().replaceAll(" ", "");
		}
		Log.d("LUO", CountNum);
		if (CountNum.isEmpty()) {
			ToastUtil.showToast(getActivity(), "您没有输入消费券序列号");
		} else {

			mProgressBarRl.setVisibility(View.VISIBLE);
			// 去除空格後的修改

			HttpHelper.getInstance().mGetWeiShangChengProductInfo(hid, CountNum, new MyHttpCallBack() {

				@Override
				public void onJsonRet(JsonObject obj) {
					super.onJsonRet(obj);
					String sss = obj.toString();
					Log.d("LUO", hid);
					Log.d("LUO", sss);
					if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {

						JsonMap<String, Object> map = new JsonMap<String, Object>();
						map = JsonParseHelper.getJsonMap(sss).getJsonMap("data");
						phone = map.getStringNoNull("mobile");

						// The phone field and submit button are revealed here, and flag = true
						// sends later keypad digits to the phone field.
						if (phone == null || phone.equals("")) { // 判断是否绑定用户
							nophone = phone;
							et_phone.setVisibility(View.VISIBLE);
							keyboard_submit_button.setVisibility(View.VISIBLE);
							keyboard_hexiao_button.setVisibility(View.GONE);
							mKeyBoardRl.setVisibility(View.VISIBLE);
							flag = true;
							Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
							mProgressBarRl.setVisibility(View.GONE);
						} else {

							// A stored mobile made only of digits goes straight to the dialog as
							// isphone; anything else is treated like a missing number.
							if (isNumeric(phone)) {
								isphone = phone;
								creatDialog(map.getStringNoNull("type"),
										map.getStringNoNull("name"),
										map.getStringNoNull("price") + "元",
										phone);
								mProgressBarRl.setVisibility(View.GONE);
							} else {
								nophone = phone;
								et_phone.setVisibility(View.VISIBLE);
								keyboard_submit_button.setVisibility(View.VISIBLE);
								keyboard_hexiao_button.setVisibility(View.GONE);
								mKeyBoardRl.setVisibility(View.VISIBLE);
								flag = true;
								Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);
							}
						}

					} else {

						Toast.makeText(getActivity(), "消费券序列号有误", Toast.LENGTH_SHORT).show();
						mProgressBarRl.setVisibility(View.GONE);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
					mProgressBarRl.setVisibility(View.GONE);

				}
			});
		}
	}

	/**
	 * Hold the dates last parsed by compareDataTime; after a failed parse they keep their previous
	 * values, which are null before any success.
	 */
	private Date bt, et;

	/**
	 * Returns true when pickerTime falls on or before banTime; equal dates count as allowed.
	 */
	private boolean compareDataTime(String banTime, String pickerTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			bt = sdf.parse(banTime);
			et = sdf.parse(pickerTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return !bt.before(et);

	}

	private String mUserId, mGroupGetBanTimeSubmit = "";
	private ArrayAdapter<String> mAutoCompleteTextAdapter;
	private JsonMap<String, Object> data;

	private UserModel userM;

	/**
	 * Accepts a picked date only if it is within 14 days of the latest server date and not after
	 * it. Otherwise it shows the limit toast, jumps back to the latest date and resets the count
	 * to 14.
	 */
	DateTimePickDialogUtil.getTimeInter getTimeCallBack = new DateTimePickDialogUtil.getTimeInter() {

		@Override
		public void response(String time) {
			mPickerTime = time;
			try {
				if (Math.abs(daysBetween(mNewSubmitDataTime, mPickerTime)) <= 14
						&& compareDataTime(mNewSubmitDataTime, mPickerTime)) {
					// Shifts the step count by the days moved, matching what the arrows would do.
					// For example, at the latest date with count 14, picking three days earlier
					// gives daysBetween = -3, so the count becomes 11.
					mSelectDataTime = daysBetween(mNowTime, mPickerTime) + mSelectDataTime;
					mNowTime = mPickerTime;
					mTimePackerTextView.setText(mNowTime);

					// 获取团购核销码
					mGetSubmitCodeInfo(false);
				} else {
					Toast.makeText(getActivity(), "最多可验近14天数据", Toast.LENGTH_SHORT).show();
					mNowTime = mNewSubmitDataTime;
					mTimePackerTextView.setText(mNowTime);
					mSelectDataTime = 14;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	};
	private Button keyboard_hexiao_button;

	/**
	 * Fills the custom dialog with the product type as title, the name as message, the price with
	 * the 元 suffix and the phone to be confirmed.
	 */
	private void creatDialog(String shop, String productinfo, String price, String phone) {
		/**
		 * 弹出对话框，显示消费者手机号、产品名称、价格，确定后提交数据
		 */
		final MyAlertDialog ad = new MyAlertDialog(getActivity());
		// 设置标题
		// 设置产品说明
		// 设置价格
		// 设置消费者电话
		ad.setTitle(shop);
		ad.setMessage(productinfo);
		ad.setPrice(price);
		ad.setPhone(phone);

		// Confirming sends the final submission before dismissing; cancelling only dismisses, so
		// nothing reaches the server.
		ad.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitMethord(); // 确定以后才向服务器断点传值。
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

	// 收起键盘
	public static void closeBoard(Context mcontext) {
		// toggleSoftInput switches the current state of the soft keyboard; when the input method
		// is active but the keyboard is hidden, this call shows it.
		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 键盘操作
	 * 
	 * @param view
	 */
	@OnClick({ R.id.keyboard_0_button, R.id.keyboard_1_button, R.id.keyboard_2_button, R.id.keyboard_3_button,
			R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button, R.id.keyboard_7_button,
			R.id.keyboard_8_button, R.id.keyboard_9_button, R.id.keyboard_delete_button, R.id.keyboard_hidden_image,
			R.id.submit_EditText_quanhao, R.id.keyboard_submit_button, R.id.keyboard_hexiao_button })
	private void gotoKeyboard(View view) {

		// Digit keys write to the phone field while flag is true, otherwise to the serial field
		// while flag1 is true, and are ignored when both are false.
		switch (view.getId()) {
		case R.id.keyboard_hidden_image:
			/**
			 * 退出软件盘
			 */
			hiddenKeyBoard();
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

		// Looks up the serial; the server reply decides whether a phone number is requested or the
		// dialog opens.
		case R.id.keyboard_hexiao_button:
			mWeiShangChengProductInfo();
			break;

		// Validates the phone number and repeats the serial lookup with it.
		case R.id.keyboard_submit_button:
			mSubmitProductInfo();
			break;
		// Delete follows the same routing as the digit keys.
		case R.id.keyboard_delete_button:
			if (flag) {
				deleteText(mPhoneEditText);
			} else if (flag1) {
				deleteText(mSubmitEditText);
			}
			break;
		case R.id.submit_EditText:
			hiddenKeyBoard();
			mKeyBoardRl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	/**
	 * Keypad routing state: flag selects the phone field and flag1 the serial field, and flag
	 * takes precedence. The initial values send digits to the serial field.
	 */
	private boolean flag = false;
	private boolean flag1=true;
	/**
	 * 软键盘退出
	 */
	private void hiddenKeyBoard() {
		// Hides only the system soft keyboard; the custom keypad mKeyBoardRl is shown or hidden
		// separately.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getActivity().getCurrentFocus() != null)
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 微信商城填充
	 * 
	 * @param digit
	 */
	private void setSubmitEditTextMethord(String digit) {
		// Always appends at the end, whatever the cursor position.
		mKeyBoardString = mSubmitEditText.getText().toString();
		mKeyBoardString += digit;
		mSubmitEditText.setText(mKeyBoardString);
		// setText has run the grouping watcher, so the text is read again to place the cursor at
		// the true end. For example, "1234" plus 5 becomes "1234 5", so the cursor goes to 6, not
		// 5.
		mKeyBoardString = mSubmitEditText.getText().toString();
		mSubmitEditText.requestFocus();
		mSubmitEditText.setSelection(mKeyBoardString.length());
	}

	/**
	 * 获取光标位置
	 * 
	 * @return
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		// getSelectionStart returns -1 when the field has no selection; deleteText's "> 0" test
		// rejects that case as well as a cursor at the start.
		return mEditText.getSelectionStart();
	}

	/**
	 * 微商城清除
	 */
	private void deleteText(EditText mEditText) {

		// Removes the single character before the cursor; the grouping watcher then rebuilds the
		// groups. For example, deleting the 5 from "1234 5" leaves "1234 ", which is rebuilt as
		// "1234".
		if (!StringUtils.isEmpty(mEditText.getText().toString()) && getEditTextCursorIndex(mEditText) > 0) {
			mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
			mEditText.requestFocus();
			// After the deletion the cursor moves to the end of the text, even if it was in the
			// middle before.
			mEditText.setSelection(mEditText.getText().toString().length());
		}
	}

	/**
	 * 保存按键操作
	 */
	private String mKeyBoardString = "";

	/**
	 * 电话号码填充
	 * 
	 * @param digit
	 */
	private void setPhoneEditTextMethord(String digit) {
		// Same append-and-reread steps as setSubmitEditTextMethord, applied to the phone field,
		// whose watcher groups the digits the same way.
		mKeyBoardString = mPhoneEditText.getText().toString();
		mKeyBoardString += digit;
		mPhoneEditText.setText(mKeyBoardString);
		mKeyBoardString = mPhoneEditText.getText().toString();
		mPhoneEditText.requestFocus();
		mPhoneEditText.setSelection(mKeyBoardString.length());
	}
}
