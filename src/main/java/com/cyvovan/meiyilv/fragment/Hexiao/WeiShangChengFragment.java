/*
 * Runs a coupon redemption screen with two paths. In the first, a serial and an optional phone are
 * typed through an on-screen keypad. The serial is looked up, a dialog shows the product, and
 * confirming posts the redemption through submitMethord and opens SubmitFragment. In the second,
 * group-buy codes for the selected date mNowTime are fetched into mGetCodeData and feed an
 * auto-complete field, and a chosen code is submitted with an optional mobile. The flags flag and
 * flag1 route keypad input. mSelectDataTime and mNewSubmitDataTime keep date moves inside a
 * 14-step window.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
 * 微商城核销
 */
public class WeiShangChengFragment extends SubFragment implements
		View.OnTouchListener, GestureDetector.OnGestureListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private LinearLayout ll_phone;
	/**
	 * Built with this fragment as its listener; onTouch feeds it the root layout's touches, and
	 * every gesture callback here returns false.
	 */
	private GestureDetector detector = new GestureDetector(this);
	/** 定义左右滑动移动距离 */
	private int FLING_MIN_DISTANCE = 110;
	/** 定义超时时间 */
	private int TIME_OUT = 1000;
	/**
	 * Injected by xUtils; a click on it that reaches gotoFragment reloads the group-buy codes
	 * through mChangeTableStatus.
	 */
	@ViewInject(R.id.submit_change_table_rl1)
	private RelativeLayout mChangeTableLayout1;
	/** 微商城 */
	private TextView weishangText;

	/** 团购 */
	private TextView weishangText2;

	/** 微商城层 */
	private EditText submit_EditText_quanhao;

	/**
	 * Looked up by the same id as et_phone, so watcher formatting and keypad input for the phone
	 * go through this field.
	 */
	@ViewInject(R.id.et_phone)
	private EditText mPhoneEditText;
	/**
	 * Looked up by the same id as submit_EditText_quanhao; its text is the serial, and spaces are
	 * stripped before any request.
	 */
	@ViewInject(R.id.submit_EditText_quanhao)
	private EditText mSubmitEditText;
	/**
	 * Shows the "data" text returned by mGetProductInfo and is emptied and hidden when a group-buy
	 * code is redeemed.
	 */
	@ViewInject(R.id.new_submit_group_product_info)
	private TextView mProductInfoTextView;

	/** 分别为团购到微商城 或者是微商城到 团购切换的 视图layout布局 */
	@ViewInject(R.id.submit_change_table_rl2)
	private RelativeLayout mChangeTableLayout2s;
	/**
	 * Together with mChangeTableView2, these two views are declared but receive no value in this
	 * class.
	 */
	private View mChangeTableView1;
	private View mChangeTableView2;
	/** 定义Linealayout布局 */
	private LinearLayout mLayout1;
	/**
	 * myLayout, PhoneNum and the two submit_change_table fields are plain holders; only
	 * submit_change_table_rl1 and PhoneNum get values here.
	 */
	private LinearLayout myLayout;
	private EditText et_phone;
	private String PhoneNum;

	private RelativeLayout submit_change_table_rl1;

	private RelativeLayout submit_change_table_rl2;

	/** 团购layout布局 */
	private TextView tuangouText;

	/** 团购文字 */
	private TextView tuangouText2;
	/** 团购新加入 */
	@ViewInject(R.id.submit_EditText_group)
	private AutoCompleteTextView mGroupEditTextCode;
	/**
	 * Checked with isMobile before a group-buy submission; an empty value is accepted and sent as
	 * is.
	 */
	@ViewInject(R.id.submit_EditText_group_mobile)
	private EditText mGroupMobileEditText;
	@ViewInject(R.id.Submit_group_button)
	private Button mGroupSubmitButton;
	@ViewInject(R.id.new_submit_text_tishi)
	private TextView mGroupTiShiTextView;
	/**
	 * The minus-day button handled in gotoFragment; it lowers mSelectDataTime and moves mNowTime
	 * one day back.
	 */
	@ViewInject(R.id.group_time_left_img)
	private Button mTimeMinusButton;

	/**
	 * The plus-day button; it refuses once mSelectDataTime exceeds 13.
	 */
	@ViewInject(R.id.group_time_right_img)
	private Button mTimePlusButton;

	@ViewInject(R.id.group_time_main_text)
	private TextView mTimePackerTextView;

	/**
	 * Shown before each request and hidden on each callback branch, so every new response path
	 * needs its own hide call.
	 */
	@ViewInject(R.id.progress_bar_rl)
	private RelativeLayout mProgressBarRl;
	/**
	 * Recreated after every code fetch or redemption, each time wrapping the same mGetCodeData
	 * list.
	 */
	private ArrayAdapter<String> mAutoCompleteTextAdapter;
	/**
	 * Container of the custom numeric keypad; clicks on the serial and phone fields make it
	 * visible.
	 */
	@ViewInject(R.id.keyBoardRl)
	private RelativeLayout mKeyBoardRl;
	/** 根布局文件RelativeLayout */
	@ViewInject(R.id.main)
	private RelativeLayout mMain;
	/** 闭合键盘 */
	@ViewInject(R.id.keyboard_hidden_image)
	private ImageView mKeyBoardHiddenImage;
	/** 1键盘 */
	@ViewInject(R.id.keyboard_1_button)
	private Button mKeyBoard_1;
	/** 2键盘 */
	@ViewInject(R.id.keyboard_2_button)
	private Button mKeyBoard_2;
	/** 3键盘 */
	@ViewInject(R.id.keyboard_3_button)
	private Button mKeyBoard_3;

	/** 4键盘 */
	@ViewInject(R.id.keyboard_4_button)
	private Button mKeyBoard_4;
	/** 5键盘 */
	@ViewInject(R.id.keyboard_5_button)
	private Button mKeyBoard_5;
	/** 6键盘 */
	@ViewInject(R.id.keyboard_6_button)
	private Button mKeyBoard_6;

	/** 7键盘 */
	@ViewInject(R.id.keyboard_7_button)
	private Button mKeyBoard_7;
	/** 8键盘 */
	@ViewInject(R.id.keyboard_8_button)
	private Button mKeyBoard_8;
	/** 9键盘 */
	@ViewInject(R.id.keyboard_9_button)
	private Button mKeyBoard_9;
	/** 0键盘 */
	@ViewInject(R.id.keyboard_0_button)
	private Button mKeyBoard_0;
	/** 删除键盘 */
	@ViewInject(R.id.keyboard_delete_button)
	private Button mKeyBoard_delete;
	/** 提交键盘 */
	@ViewInject(R.id.keyboard_submit_button)
	private Button mKeyBoard_submit;
	/**
	 * Also passed as the "TAG" argument to SubmitListHelpFragment from the help button.
	 */
	private final static String TAG = "SubmitListFragment";
	// 团购
	private String mNewSubmitDataTime = "";
	/**
	 * Steps available within the 14-day window: 14 means the latest date, 0 the oldest; plus
	 * refuses above 13 and minus refuses below 1, so 15 values are reachable.
	 */
	private int mSelectDataTime = 14;
	/**
	 * Codes shown in the auto-complete field; filled by mCodeData and shrunk by removeCodeList,
	 * and shared by reference with each adapter.
	 */
	private List<String> mGetCodeData = new ArrayList<String>();
	/**
	 * The server "msg" from the first code fetch, used in the tip text and in the toast when plus
	 * is refused.
	 */
	private String mGroupGetBanTimeSubmit = "";
	/**
	 * The date picker opens only while this is true; it starts false.
	 */
	private boolean mChangeTimePickerFalg = false;
	/**
	 * Selected date in yyyy-MM-dd; set to today by initData, then replaced by the server date and
	 * moved by the arrows or picker.
	 */
	private String mNowTime;
	/**
	 * Scratch copy of a field's text, used by the two append helpers.
	 */
	private String mKeyBoardString = "";
	/**
	 * Read from the "login" preferences key "uid"; sent with code fetches, group-buy submissions
	 * and redemptions.
	 */
	private String mUserId;
	/** 数据库 缓存 */
	private SQLiteDatabase dataBase;

	/**
	 * Both mSubmitProductInfo and mWeiShangChengProductInfo write this; submitMethord overwrites
	 * it from et_phone before use.
	 */
	private String phone = "";
	private String nophone = "";
	private String isphone = "";

	/** 正则匹配手机号码 */
	public static final String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
	/**
	 * Response map of the last redemption, read for "status" and "msg".
	 */
	private JsonMap<String, Object> data;
	/**
	 * Same "uid" preference as mUserId, read in inflaterView; it is the id sent with serial
	 * lookups.
	 */
	private String hid;
	/**
	 * Underline-style markers: the visible one marks which field the keypad targets.
	 */
	private View v_phone, v_code;
	/**
	 * Keypad routing: digits go to the phone field when flag is true, otherwise to the serial
	 * field when flag1 is true, otherwise nowhere.
	 */
	private boolean flag = false, flag1 = true;
	/**
	 * Mobile returned by the last lookup in mWeiShangChengProductInfo; submitMethord falls back to
	 * it when the phone field is empty.
	 */
	private String getPhone;
	/**
	 * Loaded in initData; stays null if the database lookup throws.
	 */
	private UserModel userM;
	/**
	 * Written by compareDataTime and kept between calls, as is et.
	 */
	private Date bt;
	private Date et;

	/**
	 * Inflates the layout, finds the fields and keypad buttons by hand, wires the two field clicks
	 * that switch the keypad target, and reads hid from preferences.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Title shown in the top bar set up by the base class.
		title = "微商城核销";
		View v = inflater.inflate(R.layout.fragment_meituan_data, null);

		submit_change_table_rl1 = (RelativeLayout) v
				.findViewById(R.id.submit_change_table_rl1);

		weishangText = (TextView) v.findViewById(R.id.weishangText);

		weishangText2 = (TextView) v.findViewById(R.id.weishangText2);

		et_phone = (EditText) v.findViewById(R.id.et_phone);
		ll_phone = (LinearLayout) v.findViewById(R.id.ll_phone);

		submit_EditText_quanhao = (EditText) v
				.findViewById(R.id.submit_EditText_quanhao);
		// The keypad has two action buttons: hexiao starts a lookup from the serial alone, submit
		// starts one that needs an 11-character phone.
		keyboard_hexiao_button = (Button) v
				.findViewById(R.id.keyboard_hexiao_button);
		keyboard_submit_button = (Button) v
				.findViewById(R.id.keyboard_submit_button);
		v_code = v.findViewById(R.id.v_code);
		v_phone = v.findViewById(R.id.v_phone);

		mLayout1 = (LinearLayout) v.findViewById(R.id.test1);

		// Tapping the serial field targets the keypad at it (flag1 true, flag false), shows the
		// hexiao action and hides the phone row.
		submit_EditText_quanhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				flag1 = true;
				flag = false;
				keyboard_hexiao_button.setVisibility(View.VISIBLE);
				keyboard_submit_button.setVisibility(View.GONE);
				v_code.setVisibility(View.VISIBLE);
				v_phone.setVisibility(View.INVISIBLE);
				ll_phone.setVisibility(View.GONE);
				mKeyBoardRl.setVisibility(View.VISIBLE);

			}
		});
		// Tapping the phone field targets the keypad at it and swaps the hexiao action for the
		// submit action.
		et_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				flag = true;
				flag1 = false;
				keyboard_submit_button.setVisibility(View.VISIBLE);
				keyboard_hexiao_button.setVisibility(View.GONE);
				v_code.setVisibility(View.INVISIBLE);
				v_phone.setVisibility(View.VISIBLE);
				ll_phone.setVisibility(View.VISIBLE);
				mKeyBoardRl.setVisibility(View.VISIBLE);

			}
		});

		// Read here rather than in initData because serial lookups use it as soon as the keypad is
		// shown.
		hid = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE)
				.getString("uid", "");

		return v;
	}

	/**
	 * 设置导航条
	 */
	@Override
	public void setNavigationBar() {
		// Hides the tab bar, shows the top bar with a "核销记录" right item and a help item, and wires
		// both.
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);// 判断title是否显示
		setRightBarItem("核销记录");
		setRightBarItemHidden(false);
		setHelpBarItemHidden(false);

		// Logs a record row to the local user_s table, then opens SubmitFragment with "TAG" set to
		// "ScoreFragment".
		showRightBarItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Milliseconds as text; a 13-digit value cut to its first 10 characters keeps
				// whole seconds, and substring needs at least 10 characters.
				String uid = new Date().getTime() + "";
				// The database is opened and closed around this one insert on each click.
				dataBase = DataBaseUtils.getDataBase(getActivity());
				String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
				dataBase.execSQL(sql, new Object[] { "weiverificate", "record",
						uid.substring(0, 10), "type" });
				dataBase.close();

				Bundle bundle = new Bundle();
				bundle.putString("TAG", "ScoreFragment");
				SubmitFragment fragment = new SubmitFragment();
				fragment.setArguments(bundle);
				pushFragment(WeiShangChengFragment.this, fragment);

			}
		});

		// Opens SubmitListHelpFragment with this class's TAG as its argument.
		showHelpItem(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putString("TAG", TAG);
				SubmitListHelpFragment fragment = new SubmitListHelpFragment();
				fragment.setArguments(bundle);
				pushFragment(WeiShangChengFragment.this, fragment);

			}
		});
	}

	/**
	 * Empty override of the base class hook.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		super.initData();
		// Hides the system soft keyboard so only the custom keypad is used for input.
		hiddenKeyBoard();
		// 获得userId
		DbUtils db = DbUtils.create(getActivity());
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(
					getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		mUserId = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE).getString("uid", "");
		// Sends root-layout touches to onTouch, which passes them to detector.
		mMain.setOnTouchListener(this);
		// Today in yyyy-MM-dd, used as the date until the first code fetch replaces it.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		mNowTime = formatter.format(curDate);

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// 券号输入框的处理
		mSubmitEditText.requestFocus();
		// Groups the serial into blocks of four. beforeTextChanged records the old length and its
		// space count. onTextChanged copies the new text into buffer and sets isChanged only when
		// the length changed, exceeds 3 and no rewrite is in progress. afterTextChanged rebuilds
		// the text and resets the cursor. The setText inside it re-enters this watcher, where
		// onTextChanged sees isChanged and clears it, which stops the loop.
		mSubmitEditText.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0, onTextLength = 0, konggeNumberB = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();

			/**
			 * 重点控制
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Clearing buffer here matters: onTextChanged appends, so stale text would
				// otherwise be grouped again. This step also hides v_code on any change after one
				// that left text in buffer.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					v_code.setVisibility(View.INVISIBLE);
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Changes that keep the length, or leave 3 characters or fewer, are not regrouped,
				// so "123" stays as typed.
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
					// Cursor target starts at the end of the text as it is now, before grouping.
					location = mSubmitEditText.getText().length();
					int index = 0;
					// First removes every space, so grouping starts from raw characters.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					// 每4个字符后插入一个空格
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// A space lands at indexes 4, 9, 14, and so on. "12345" becomes "1234 5",
						// and "123456789" becomes "1234 56789" and then "1234 5678 9".
						if (index % 5 == 4) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right by the number of added spaces. Typing "5" after
					// "1234" gives B=0 and C=1, so location goes from 5 to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Deleting can leave the cursor past the end. "1234 5" minus "5" is "1234 "
					// (length 5); regrouping yields "1234", so location 5 is clamped to 4.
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

		// 手机号码
		mPhoneEditText.requestFocus();
		// Same grouping watcher for the phone field. An 11-digit entry such as "12345678901" shows
		// as "1234 5678 901", and mSubmitProductInfo strips the spaces back out before its length
		// check.
		mPhoneEditText.addTextChangedListener(new TextWatcher() {

			int beforeTextLength = 0, onTextLength = 0, konggeNumberB = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();

			/**
			 * 重点控制
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					// Hides the phone marker on any change after one that left text in buffer,
					// mirroring the serial watcher.
					v_phone.setVisibility(View.INVISIBLE);
					buffer.delete(0, buffer.length());

				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Same gate as the serial watcher: no regroup for same-length changes, for 3
				// characters or fewer, or during the watcher's own rewrite.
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

					// 每4个字符后插入一个空格
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Spaces at indexes 4 and 9 split an 11-digit phone into 4-4-3 groups.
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

					// This setText re-enters the watcher, whose onTextChanged sees isChanged and
					// clears it without regrouping.
					mPhoneEditText.setText(str);
					mPhoneEditText.setSelection(location);

					isChanged = false;
				}

			}
		});
	}

	/**
	 * 定义layout布局加载动画
	 */
	protected LayoutAnimationController getAnimationController() {
		// Children scale from 0 to full size about their centre over 1500 ms, each starting 0.1 of
		// that (150 ms) after the previous one in list order.
		int duration = 1500;
		// 定义动画形式
		Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 设置动画持续时间
		anim.setDuration(duration);
		// 定义layout动画效果
		LayoutAnimationController animation = new LayoutAnimationController(
				anim, 0.1f);
		// 设置动画显示顺序
		animation.setOrder(LayoutAnimationController.ORDER_NORMAL);

		return animation;
	}

	/**
	 * Every gesture callback returns false, so the detector consumes nothing; only onLongPress has
	 * an effect, a log line.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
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
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch whatever the detector does with it.
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * 重新加载团购券码数据
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void mChangeTableStatus(boolean mTableFalg) {

		// The flag argument is ignored; the fetch always runs as a first load, taking the server
		// date and tip text.
		mGetSubmitCodeInfo(true);
	}

	/**
	 * Description: 跳转到其他FragMent方法
	 * 
	 * @param v 触发按钮View
	 */
	@OnClick({ 2131690803, 2131690806, 2131690671, 2131690670, 2131690672,
			2131690677 })
	private void gotoFragment(View v) {
		// Dispatches clicks on the table switch, the two day arrows, the date label and the
		// group-buy submit button.
		switch (v.getId()) {

		case R.id.submit_change_table_rl1:
			mChangeTableStatus(true);
			break;

		case R.id.group_time_right_img:
			// At the top of the window (14) the date stays put; the toast names today's date until
			// the server date is known, then the server message.
			if (mSelectDataTime > 13) {
				if (mNewSubmitDataTime.length() == 0) {
					Toast.makeText(getActivity(),
							mNowTime + "" + "后数据暂不可验证", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(),
							mGroupGetBanTimeSubmit + "" + "后数据暂不可验证",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// Example: after the first load at 14, two minus clicks give 12, and then plus is
				// allowed twice before it refuses again.
				mSelectDataTime++;
				// The label and mNowTime are both derived from the old mNowTime, so they must stay
				// in this order to agree.
				mTimePackerTextView.setText(getDateStr(mNowTime, 1));
				mNowTime = getDateStr(mNowTime, 1);
				mGetSubmitCodeInfo(false);
			}
			break;
		case R.id.group_time_left_img:// 时间减一
			// At 0 the oldest date in the window is reached, so 14 steps back is the limit.
			if (mSelectDataTime < 1) {
				Toast.makeText(getActivity(), "最多可验近14天数据",
						Toast.LENGTH_SHORT).show();
			} else {
				mSelectDataTime--;
				mTimePackerTextView.setText(getDateStr(mNowTime, -1));
				mNowTime = getDateStr(mNowTime, -1);
				mGetSubmitCodeInfo(false);
			}
			break;

		case R.id.group_time_main_text:// 设置时间
			// The picker starts at mNowTime and reports back through getTimeCallBack.
			if (mChangeTimePickerFalg) {
				DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(
						getActivity(), mNowTime);
				dateTimePicKDialogOld.dateTimePicKDialog(mTimePackerTextView,
						getTimeCallBack);
			}
			break;
		case R.id.Submit_group_button:// 团购数据提交
			mSubmitCodeRequestInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs when the confirmation dialog's positive button is pressed. It posts the spaceless
	 * serial and phone, and the same phone value fills both phone parameters.
	 */
	private void submitMethord() {
		mProgressBarRl.setVisibility(View.VISIBLE);
		String CountNum = mSubmitEditText.getText().toString()
				.replaceAll(" ", "");
		// A typed phone takes precedence; an empty field falls back to the mobile from the last
		// mWeiShangChengProductInfo lookup.
		phone = et_phone.getText().toString().replaceAll(" ", "");
		if (phone.equals("") || phone.equals(null)) {
			phone = getPhone;
		}
		HttpHelper.getInstance().SubmitDataInfo(mUserId, CountNum, phone,
				phone, new MyHttpCallBack() {

					@Override
					public void onJsonRet(JsonObject obj) {
						super.onJsonRet(obj);
						String request = obj.toString();
						// The overlay is hidden before the status check, so statuses other than
						// "1" and "0" end here without a toast.
						mProgressBarRl.setVisibility(View.GONE);
						data = JsonParseHelper.getJsonMap(request);

						// Status "1" clears both fields and opens the record list, the same target
						// as the top bar's right item.
						if (data.getStringNoNull("status").equals("1")) {
							Toast.makeText(getActivity(),
									data.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
							mSubmitEditText.setText("");
							mPhoneEditText.setText("");
							Bundle bundle = new Bundle();
							bundle.putString("TAG", "ScoreFragment");
							SubmitFragment fragment = new SubmitFragment();
							fragment.setArguments(bundle);
							pushFragment(WeiShangChengFragment.this, fragment);
						} else if (data.getStringNoNull("status").equals("0")) {
							mProgressBarRl.setVisibility(View.GONE);
							Toast.makeText(getActivity(),
									data.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					// On network failure both fields keep their text so the user can retry.
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "网络错误",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 计算两个日期相差的天数
	 */
	public static int daysBetween(String smdate, String bdate)
			throws ParseException {
		// Both strings are parsed as yyyy-MM-dd in the default time zone. The millisecond gap is
		// divided by 86,400,000 and truncated, so only whole 24-hour spans count: 2 days apart
		// gives 172,800,000 / 86,400,000 = 2. An earlier bdate gives a negative count.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		// The long is converted through a string; a value outside int range throws
		// NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 验证手机号码
	 * 
	 * @Description 手机号码验证.
	 */
	public static boolean isMobile(String mobile) {
		// The whole string must be 11 digits, starting with 1 then a digit from 3 to 9, so grouped
		// text with spaces fails.
		return Pattern.matches(REGEX_MOBILE, mobile);
	}

	/**
	 * 日期加减
	 */
	public static String getDateStr(String day, int dayAddNum) {
		// 创建一个格式化日期对象
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// An unparsable day is only logged, leaving nowDate null, so the next line throws
		// NullPointerException.
		Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The offset is computed in int: ±1 day is 86,400,000 ms and fits, and the product stays
		// exact only for an absolute dayAddNum up to 24.
		Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 24 * 60 * 60
				* 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateOk = simpleDateFormat.format(newDate2);
		return dateOk;
	}

	/**
	 * The fragment's own TextWatcher; only afterTextChanged acts.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied text hides and clears the product info line.
		if (s.toString().length() == 0) {
			mProductInfoTextView.setText("");
			mProductInfoTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked suggestion is mapped back to its index in the full list, because positions
		// in a filtered dropdown differ from positions in mGetCodeData.
		mGetProductInfo(mGetCodeData.indexOf(parent.getItemAtPosition(position)));
	}

	private List<String> mCodeData(List<JsonMap<String, Object>> data) {
		// Refilled in place, so adapters already wrapping this list see the same object.
		mGetCodeData.clear();
		for (int i = 0; i < data.size(); i++) {
			mGetCodeData.add(data.get(i).getStringNoNull("sales_code")
					.toString());
		}
		return mGetCodeData;
	}

	/**
	 * 移除相关集合
	 */
	private void removeCodeList(String key) {
		// Removing shifts the next element into slot i, which is then skipped, so of two adjacent
		// equal codes only the first is removed.
		for (int i = 0; i < mGetCodeData.size(); i++) {
			if (((String) mGetCodeData.get(i)).equals(key)) {
				mGetCodeData.remove(i);
			}
		}
	}

	/**
	 * Fetches codes for mNowTime. With mGetStatus true it also adopts the server's "msg" as the
	 * tip and its "data" date as both mNowTime and mNewSubmitDataTime, which anchors the 14-day
	 * window.
	 */
	private void mGetSubmitCodeInfo(final boolean mGetStatus) {
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().SubmitGroupGetCode(mUserId, mNowTime,
				new MyHttpCallBack() {
					@Override
					public void onJsonRet(JsonObject obj) {
						super.onJsonRet(obj);
						String sss = obj.toString();
						// The response string is re-parsed for each field read; "suc" decides
						// between loading codes and showing the message.
						if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
							if (mGetStatus) {
								mGroupGetBanTimeSubmit = JsonParseHelper
										.getJsonMap(sss).getStringNoNull("msg");
								mGroupTiShiTextView
										.setText(mGroupGetBanTimeSubmit + ""
												+ "后数据暂时不可验证");
								mNowTime = JsonParseHelper.getJsonMap(sss)
										.getStringNoNull("data");
								mNewSubmitDataTime = mNowTime;
								mTimePackerTextView.setText(mNowTime);
							}
							// The "sales_code" of each "code_info" entry becomes one suggestion.
							mCodeData(JsonParseHelper.getJsonMap_List_JsonMap(
									sss, "code_info"));
							mAutoCompleteTextAdapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_dropdown_item_1line,
									mGetCodeData);
							mGroupEditTextCode
									.setAdapter(mAutoCompleteTextAdapter);
							mProgressBarRl.setVisibility(View.GONE);
						} else {
							// On a refused fetch the label is reset to mNowTime, and any codes
							// from a previous date stay in the list.
							mTimePackerTextView.setText(mNowTime);
							mGroupTiShiTextView
									.setText(JsonParseHelper.getJsonMap(sss)
											.getStringNoNull("msg"));
							Toast.makeText(
									getActivity(),
									JsonParseHelper.getJsonMap(sss)
											.getStringNoNull("msg"),
									Toast.LENGTH_SHORT).show();
							mProgressBarRl.setVisibility(View.GONE);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取团购产品信息
	 */
	private void mGetProductInfo(int position) {
		// Looks up the product for the code at position and shows the returned "data" text; the
		// result is shown without checking "suc".
		mProgressBarRl.setVisibility(View.VISIBLE);
		HttpHelper.getInstance().mGetProductInfo(mGetCodeData.get(position),
				new MyHttpCallBack() {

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

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressBarRl.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * 团购数据提交
	 */
	private void mSubmitCodeRequestInfo() {
		// The raw text is checked, so the mobile must be typed without spaces. "123" fails
		// isMobile and only shows a toast.
		String mobile = mGroupMobileEditText.getText().toString();

		if (mobile.length() == 0 || isMobile(mobile)) {
			mProgressBarRl.setVisibility(View.VISIBLE);
			HttpHelper.getInstance().mGetSubmitRequestInfo(mUserId,
					mGroupEditTextCode.getText().toString(),
					mGroupMobileEditText.getText().toString(),
					new MyHttpCallBack() {
						@Override
						public void onJsonRet(JsonObject obj) {
							super.onJsonRet(obj);
							String sss = obj.toString();
							if (JsonParseHelper.getJsonMap(sss).getBoolean(
									"suc")) {
								// After a successful redemption the code is dropped from the
								// suggestions and all group-buy inputs are cleared.
								removeCodeList(mGroupEditTextCode.getText()
										.toString());
								mGroupEditTextCode.setText("");
								mProductInfoTextView.setText("");
								mProductInfoTextView.setVisibility(View.GONE);
								mGroupMobileEditText.setText("");
								// The adapter is rebuilt only while codes remain; the old adapter
								// still wraps the same list when it is empty.
								if (mGetCodeData.size() != 0) {
									mAutoCompleteTextAdapter = new ArrayAdapter<String>(
											getActivity(),
											android.R.layout.simple_dropdown_item_1line,
											mGetCodeData);
									mGroupEditTextCode
											.setAdapter(mAutoCompleteTextAdapter);
								}
								mProgressBarRl.setVisibility(View.GONE);
							} else {
								Toast.makeText(
										getActivity(),
										JsonParseHelper.getJsonMap(sss)
												.getStringNoNull("msg"),
										Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mProgressBarRl.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(getActivity(), "消费者手机号码有误", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 微商城产品提交信息
	 */
	private void mSubmitProductInfo() {
		// Runs from the keypad's submit button. The phone must be exactly 11 characters once
		// spaces are removed, and the serial must be non-empty, before the lookup is sent.
		String CountNum = mSubmitEditText.getText().toString()
				.replaceAll(" ", "");
		String PhoneNum1 = mPhoneEditText.getText().toString()
				.replaceAll(" ", "");
		if (PhoneNum1.length() == 11) {
			// Stored in the field so the response callback reads the value the lookup was started
			// with.
			PhoneNum = PhoneNum1;
			Log.d("LUO", CountNum);
			if (CountNum.isEmpty()) {
				Toast.makeText(getActivity(), "您没有输入消费券序列号",
						Toast.LENGTH_SHORT).show();
			} else {
				mProgressBarRl.setVisibility(View.VISIBLE);
				HttpHelper.getInstance().mGetWeiShangChengProductInfo(hid,
						CountNum, new MyHttpCallBack() {
							@Override
							public void onJsonRet(JsonObject obj) {
								super.onJsonRet(obj);
								String sss = obj.toString();
								Log.d("LUO", hid);
								Log.d("LUO", sss);
								if (JsonParseHelper.getJsonMap(sss).getBoolean(
										"suc")) {
									JsonMap<String, Object> data = new JsonMap<String, Object>();
									data = JsonParseHelper.getJsonMap(sss)
											.getJsonMap("data");
									phone = data.getStringNoNull("mobile");
									if (PhoneNum == null || PhoneNum.equals("")) {
										nophone = phone;
										flag = true;
										Toast.makeText(getActivity(),
												"请输入电话号码",
												Toast.LENGTH_SHORT).show();
										mProgressBarRl
												.setVisibility(View.GONE);
									} else if (isNumeric(PhoneNum)) {
										isphone = PhoneNum;
										// The dialog shows the typed phone rather than the
										// server's mobile; submitMethord later reads et_phone
										// again.
										creatDialog(
												data.getStringNoNull("type"),
												data.getStringNoNull("name"),
												data.getStringNoNull("price")
														+ "元", PhoneNum);
										mProgressBarRl
												.setVisibility(View.GONE);
									} else {
										nophone = phone;
										flag = true;
										mProgressBarRl
												.setVisibility(View.GONE);
										Toast.makeText(getActivity(),
												"请输入电话号码",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									// Any lookup without "suc" shows a fixed serial-error toast
									// here, unlike the hexiao path, which shows the server "msg".
									Toast.makeText(getActivity(), "消费券序列号有误",
											Toast.LENGTH_SHORT).show();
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
								Toast.makeText(getActivity(), "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} else {
			Toast.makeText(getActivity(), "请正确输入电话号码", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Runs from the keypad's hexiao button and needs only the serial. If the server returns a
	 * numeric mobile, the confirmation dialog opens with it. Otherwise the phone row and submit
	 * button are shown and keypad input is routed to the phone field.
	 */
	private void mWeiShangChengProductInfo() {
		String CountNum = mSubmitEditText.getText().toString()
				.replaceAll(" ", "");
		if (flag) {
			String PhoneNum1 = mPhoneEditText.getText().toString()
					.replaceAll(" ", "");
		}
		Log.d("LUO", CountNum);

		if (CountNum.isEmpty()) {
			// Uses ToastUtil here, while the other empty-serial check uses Toast directly.
			ToastUtil.showToast(getActivity(), "您没有输入消费券序列号");

		} else {
			mProgressBarRl.setVisibility(View.VISIBLE);
			HttpHelper.getInstance().mGetWeiShangChengProductInfo(hid,
					CountNum, new MyHttpCallBack() {
						@Override
						public void onJsonRet(JsonObject obj) {
							super.onJsonRet(obj);
							String sss = obj.toString();
							Log.d("LUO", hid);
							Log.d("LUO", sss);
							if (JsonParseHelper.getJsonMap(sss)
									.getBoolean("suc")) {
								JsonMap<String, Object> data = new JsonMap<String, Object>();
								data = JsonParseHelper.getJsonMap(sss)
										.getJsonMap("data");
								getPhone = data.getStringNoNull("mobile");
								// An empty or missing mobile switches the screen to phone entry:
								// flag true makes the keypad type into the phone field.
								if (getPhone == null || getPhone.equals("")) {
									nophone = getPhone;
									ll_phone.setVisibility(View.VISIBLE);
									keyboard_submit_button
											.setVisibility(View.VISIBLE);
									keyboard_hexiao_button
											.setVisibility(View.GONE);
									mKeyBoardRl.setVisibility(View.VISIBLE);
									flag = true;
									Toast.makeText(getActivity(), "请输入电话号码",
											Toast.LENGTH_SHORT).show();
									mProgressBarRl.setVisibility(View.GONE);
								} else if (isNumeric(getPhone)) {
									isphone = getPhone;
									// The dialog carries getPhone, which submitMethord uses as its
									// fallback when the phone field is still empty.
									creatDialog(data.getStringNoNull("type"),
											data.getStringNoNull("name"),
											data.getStringNoNull("price") + "元",
											getPhone);
									mProgressBarRl.setVisibility(View.GONE);
								} else {
									nophone = getPhone;
									ll_phone.setVisibility(View.VISIBLE);
									keyboard_submit_button
											.setVisibility(View.VISIBLE);
									keyboard_hexiao_button
											.setVisibility(View.GONE);
									mKeyBoardRl.setVisibility(View.VISIBLE);
									flag = true;
									Toast.makeText(getActivity(), "请输入电话号码",
											Toast.LENGTH_SHORT).show();
									mProgressBarRl.setVisibility(View.GONE);
								}

							} else {
								Toast.makeText(
										getActivity(),
										JsonParseHelper.getJsonMap(sss)
												.getStringNoNull("msg"),
										Toast.LENGTH_SHORT).show();
								mProgressBarRl.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mProgressBarRl.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		}

	}

	/**
	 * 创建dialog
	 */
	private void creatDialog(String type, String message, String price,
			final String PhoneNum) {
		// Builds the confirmation dialog from the lookup's type, name, price text and phone;
		// confirming redeems through submitMethord before dismissing.
		final MyAlertDialog ad = new MyAlertDialog(getActivity());
		ad.setTitle(type);
		ad.setMessage(message);
		ad.setPrice(price);
		ad.setPhone(PhoneNum);
		ad.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitMethord();

				ad.dismiss();

			}
		});
		// Cancelling only dismisses; the fields keep their text.
		ad.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	}

	/**
	 * 切换输入法显示状态
	 */
	public static void closeBoard(Context mcontext) {
		// toggleSoftInput shows or hides the input method depending on its current state, and does
		// nothing when it is not active.
		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 键盘显示
	 */
	@OnClick({ R.id.keyboard_hidden_image, R.id.keyboard_1_button,
			R.id.keyboard_2_button, R.id.keyboard_3_button,
			R.id.keyboard_4_button, R.id.keyboard_5_button,
			R.id.keyboard_6_button, R.id.keyboard_7_button,
			R.id.keyboard_8_button, R.id.keyboard_9_button,
			R.id.keyboard_0_button, R.id.keyboard_dot_button,
			R.id.keyboard_delete_button, R.id.keyboard_submit_button,
			R.id.submit_EditText_quanhao, R.id.keyboard_hexiao_button,
			R.id.iv_keyboard_delete, R.id.iv_keyboard_phone_delete })
	private void gotoKeyboard(View v) {
		// Dispatches the custom keypad: the delete icons act on a fixed field, the action buttons
		// start lookups, and the digit and dot keys follow flag and flag1.
		switch (v.getId()) {
		case R.id.iv_keyboard_delete:
			deleteText(mSubmitEditText);

			break;
		case R.id.iv_keyboard_phone_delete:
			deleteText(mPhoneEditText);
			break;
		case R.id.keyboard_hexiao_button:
			mWeiShangChengProductInfo();
			break;
		case R.id.keyboard_submit_button:
			mSubmitProductInfo();
			break;
		case R.id.keyboard_hidden_image:// 隐藏键盘
			hiddenKeyBoard();
			// Hiding the keypad leaves flag and flag1 unchanged, so the next digit still goes to
			// the same field.
			mKeyBoardRl.setVisibility(View.GONE);

			break;
		case R.id.keyboard_0_button:

			// Each key checks the phone target first, so if both flags were true, input would go
			// to the phone field.
			if (flag) {
				setPhoneEditTextMethord("0");
			} else if (flag1) {
				setSubmitEditTextMethord("0");
			}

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
		// The dot is appended like a digit; in the phone it later fails isNumeric.
		case R.id.keyboard_dot_button:

			if (flag) {
				setPhoneEditTextMethord(".");
			} else if (flag1) {
				setSubmitEditTextMethord(".");
			}

			break;

		case R.id.keyboard_delete_button:
			// Deletes the character before the cursor in whichever field the keypad targets.
			if (flag) {
				deleteText(mPhoneEditText);
			} else if (flag1) {
				deleteText(mSubmitEditText);
			}

			break;

		// Hides the system keyboard and shows the custom keypad instead.
		case R.id.submit_EditText:
			hiddenKeyBoard();
			mKeyBoardRl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Description: 关闭键盘
	 */
	private void hiddenKeyBoard() {
		// Runs only while some view holds focus, since its window token is needed to hide the
		// keyboard.
		if (getActivity().getCurrentFocus() != null)
		((InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 向券号输入框追加字符
	 */
	private void setSubmitEditTextMethord(String digit) {
		// Appends at the end whatever the cursor position. setText runs the grouping watcher, so
		// the text is re-read before the cursor is placed: "1234" plus "5" becomes "1234 5" and
		// the cursor goes to 6.
		mKeyBoardString = mSubmitEditText.getText().toString();
		mKeyBoardString = mKeyBoardString + digit;
		mSubmitEditText.setText(mKeyBoardString);
		mKeyBoardString = mSubmitEditText.getText().toString();
		mSubmitEditText.requestFocus();
		mSubmitEditText.setSelection(mKeyBoardString.length());
	}

	/**
	 * 获取EditText光标
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		// With a selection, this is its start, so deletion removes the character before the
		// selection.
		return mEditText.getSelectionStart();
	}

	/**
	 * 删除EditText键盘内容
	 */
	private void deleteText(EditText mEditText) {
		// Empty text or a cursor at 0 deletes nothing. After a deletion the cursor goes to the
		// end, and the watcher may regroup, for example "1234 5" to "1234".
		if (StringUtils.isEmpty(mEditText.getText().toString())) {

		} else if (getEditTextCursorIndex(mEditText) > 0) {
			mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1,
					getEditTextCursorIndex(mEditText));
			mEditText.requestFocus();
			mEditText.setSelection(mEditText.getText().toString().length());
		}
	}

	/**
	 * Phone-field twin of setSubmitEditTextMethord; the re-read picks up the spaces the phone
	 * watcher inserts.
	 */
	private void setPhoneEditTextMethord(String digit) {
		mKeyBoardString = mPhoneEditText.getText().toString();
		mKeyBoardString = mKeyBoardString + digit;
		mPhoneEditText.setText(mKeyBoardString);
		mKeyBoardString = mPhoneEditText.getText().toString();
		mPhoneEditText.requestFocus();
		mPhoneEditText.setSelection(mKeyBoardString.length());
	}

	/***
	 * 正则表达式，判断是否为数字
	 */
	public boolean isNumeric(String str) {
		// The star also matches an empty string, so "" counts as numeric; any space or dot fails.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;

	}

	/**
	 * 切换键盘按钮
	 */
	private Button keyboard_hexiao_button, keyboard_submit_button;
	/**
	 * Handles a picked date. A date more than 14 days from the server date either way, or later
	 * than it, resets to the server date at step 14. An earlier date within range is accepted and
	 * refetched.
	 */
	DateTimePickDialogUtil.getTimeInter getTimeCallBack = new DateTimePickDialogUtil.getTimeInter() {

		@Override
		public void response(String time) {
			// Kept in a field; compareDataTime and daysBetween read the picked value from here.
			mPickerTime = time;
			try {
				if (Math.abs(daysBetween(mNewSubmitDataTime, mPickerTime)) > 14) {
					Toast.makeText(getActivity(), "最多可验近14天数据",
							Toast.LENGTH_SHORT).show();
					mNowTime = mNewSubmitDataTime;
					mTimePackerTextView.setText(mNowTime);
					mSelectDataTime = 14;
				} else {
					// Accepts dates on or before the server date. From step 14 on server date D,
					// picking three days before D gives daysBetween = -3, so mSelectDataTime
					// becomes 11.
					if (compareDataTime(mNewSubmitDataTime, mPickerTime)) {
						mSelectDataTime = daysBetween(mNowTime, mPickerTime)
								+ mSelectDataTime;
						mNowTime = mPickerTime;
						mTimePackerTextView.setText(mNowTime);
						mGetSubmitCodeInfo(false);
					} else {
						Toast.makeText(getActivity(), "最多可验近14天数据",
								Toast.LENGTH_SHORT).show();
						mNowTime = mNewSubmitDataTime;
						mTimePackerTextView.setText(mNowTime);
						mSelectDataTime = 14;
					}

				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	private String mPickerTime;

	/**
	 * Returns true when pickerTime is on or before banTime. A parse failure is only logged, and bt
	 * and et keep their earlier values, which may be null.
	 */
	private boolean compareDataTime(String banTime, String pickerTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			bt = sdf.parse(banTime);
			et = sdf.parse(pickerTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return bt.before(et) ? false : true;
	}

}
