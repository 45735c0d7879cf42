/*
 * Implements a voucher-verification screen. The user types a voucher serial and, when needed, a
 * customer phone number on an in-page numeric keypad, and the flag and flag1 fields decide which
 * field each key feeds. The verify key checks the serial on the server. A numeric mobile in the
 * reply opens a confirmation dialog whose positive button calls submitMethord; otherwise the phone
 * row appears and the submit key re-checks with the typed number. A second flow keeps a displayed
 * date (mNowTime) inside a 14-day window using the arrows or a picker, loads submittable codes for
 * that date into an autocomplete field and submits one of them; initData must set mNowTime before
 * either flow sends it.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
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
 * Doubles as the gesture, touch, autocomplete item-click and text-change listener for its own
 * views. The spacing formatters on the code and phone fields are separate anonymous watchers added
 * in initWidget, not these class-level callbacks.
 */
public class NuoMiFragment extends SubFragment implements View.OnTouchListener, GestureDetector.OnGestureListener, AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Read only by the long-press log in onLongPress.
     */
    private static final String TAG = "SubmitListFragment";
    /** 底部导航栏核销按钮上面滚动字幕图片 **/
    @ViewInject(R.id.submit_change_table_rl1)
    private RelativeLayout mChangeTableLayout1;
    /** 底部导航栏提交按钮上面滚动字幕图片 **/
    @ViewInject(R.id.submit_change_table_rl2)
    private RelativeLayout mChangeTableLayout2s;
    /** 时间选择按钮 **/
    @ViewInject(R.id.group_time_left_img)
    private Button mTimeMinusButton;
    /** 时间选择按钮 **/
    @ViewInject(R.id.group_time_right_img)
    private Button mTimePlusButton;
    /** 时间选择按钮 **/
    @ViewInject(R.id.group_time_main_text)
    private TextView mTimePackerTextView;
    /** 手机号码输入框 **/
    @ViewInject(R.id.submit_EditText_group_mobile)
    private EditText mGroupMobileEditText;
    /** 产品信息文本框 **/
    @ViewInject(R.id.new_submit_group_product_info)
    private TextView mProductInfoTextView;
    /** 提交代金券提示文本框 **/
    @ViewInject(R.id.new_submit_text_tishi)
    private TextView mGroupTiShiTextView;
    /** 提交按钮 **/
    @ViewInject(R.id.Submit_group_button)
    private Button mGroupSubmitButton;
    /** 提交自动勾选框 **/
    @ViewInject(R.id.submit_EditText_group)
    private AutoCompleteTextView mGroupEditTextCode;
    /** 消费者电话 **/
    private LinearLayout ll_phone;
    /**
     * Uses the same layout ID as et_phone. The keypad and the spacing watcher work through this
     * reference, while submitMethord and mSubmitProductInfo read through et_phone.
     */
    @ViewInject(R.id.et_phone)
    private EditText mPhoneEditText;
    /** 键盘布局 **/
    @ViewInject(R.id.keyBoardRl)
    private RelativeLayout mKeyBoardRl;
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
    @ViewInject(R.id.keyboard_0_button)
    private Button mKeyBoard_0;
    @ViewInject(R.id.keyboard_delete_button)
    private Button mKeyBoard_delete;
    @ViewInject(R.id.keyboard_submit_button)
    private Button mKeyBoard_submit;

    /**
     * Clicking it hides both the system soft keyboard and the custom keypad layout.
     */
    @ViewInject(R.id.keyboard_hidden_image)
    private ImageView mKeyBoardHiddenImage;

    /**
     * Uses the same layout ID as submit_EditText_quanhao. The keypad and the grouping watcher
     * write through this reference, while submitMethord reads the code through the other one.
     */
    @ViewInject(R.id.submit_EditText_quanhao)
    private EditText mSubmitEditText;

    /**
     * Overlay shown before each network request and hidden again in each onFailure and onJsonRet
     * path; onSuccess does nothing in any of these callbacks.
     */
    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressBarRl;

    /**
     * Root layout whose touches go to onTouch and from there into the gesture detector.
     */
    @ViewInject(R.id.main)
    private RelativeLayout mMain;

    /**
     * Built at field initialisation with this fragment as its OnGestureListener, so every gesture
     * callback below is its target.
     */
    private GestureDetector detector = new GestureDetector(this);
    private int FLING_MIN_DISTANCE = 110;
    private int TIME_OUT = 1000;
    /**
     * Parsed reply of the last submitMethord call; its status field selects the success or failure
     * branch.
     */
    private JsonMap<String, Object> data;
    /** 获取时间字符串 **/
    private String mNowTime;
    /** 时间判断盘 **/
    private String mNewSubmitDataTime = "";
    /** 判断是否滑动到固定日期 **/
    private int mSelectDataTime = 14;
    /** 提交自动代金券编号 **/
    private List<String> mGetCodeData = new ArrayList<>();
    /** 判断是否可以提交 **/
    private String mGroupGetBanTimeSubmit = "";
    /** 自动适配适配器 **/
    private ArrayAdapter<String> mAutoCompleteTextAdapter;
    /** 获取存入到SharePreference数据的userID值 **/
    private String mUserId;
    /** 时间判定盘 **/
    private Date bt, et;
    /** 获得日期判定值 **/
    private String mPickerTime;
    /** 判断是否可以点击弹出时间选择器 **/
    private boolean mChangeTimePickerFalg = false;
    /** 用户选择日期回调 **/
    DateTimePickDialogUtil.getTimeInter getTimeCallBack = new DateTimePickDialogUtil.getTimeInter() {
        // Accepts a picked date only if it lies within 14 days of the latest date and not after
        // it; any other pick snaps the display back to the latest date and resets the counter to
        // 14.
        @Override
        public void response(String time) {
            mPickerTime = time;
            try {
                // compareDataTime returns true when the bound is the same day as the pick or
                // later, so this rejects future dates as well as dates more than 14 days back.
                if (Math.abs(daysBetween(mNewSubmitDataTime, mPickerTime)) <= 14
                        && compareDataTime(mNewSubmitDataTime, mPickerTime)) {
                    // Moves the counter by the signed day difference from the old date. Example:
                    // bound D, shown D-2 with counter 12, pick D-5: daysBetween(D-2, D-5) is -3,
                    // so the counter becomes 9, as if the left arrow had been pressed three more
                    // times.
                    mSelectDataTime = daysBetween(mNowTime, mPickerTime) + mSelectDataTime;
                    mNowTime = mPickerTime;
                    mTimePackerTextView.setText(mNowTime);
                    mGetSubmitCodeInfo(false);
                } else {
                    Toast.makeText(getActivity(), "最多可验近14天数据", Toast.LENGTH_SHORT).show();
                    mNowTime = mNewSubmitDataTime;
                    mTimePackerTextView.setText(mNowTime);
                    mSelectDataTime = 14;
                }
            } catch (ParseException e) {
                // A parse failure only prints the trace, leaving the display and counter
                // unchanged.
                e.printStackTrace();
            }

        }
    };
    /**
     * Scratch string shared by the two keypad append methods.
     */
    private String mKeyBoardString = "";
    private EditText et_phone;
    private LinearLayout myLayout;
    private EditText submit_EditText_quanhao;
    private RelativeLayout submit_change_table_rl1, submit_change_table_rl2;
    private TextView weishangText, tuangouText, weishangText2, tuangouText2;
    private View mChangeTableView1, mChangeTableView2;
    private Button keyboard_hexiao_button, keyboard_submit_button;
    private View v_code, v_phone;
    @ViewInject(R.id.test1)
    private LinearLayout mLayout1;
    /**
     * User id read from the "login" preferences under "uid" in inflaterView and sent with both
     * voucher-check requests. mUserId reads the same key in initData.
     */
    private String hid;
    private SQLiteDatabase dataBase;
    /**
     * phone carries the mobile that submitMethord sends. nophone and isphone record the last
     * mobile that needed entry or was accepted.
     */
    private String phone = "", nophone = "", isphone = "", getPhone;
    private String ett_phone;
    /**
     * Matches exactly eleven digits whose first two are 13 to 19, for example a number of the form
     * 138 followed by eight digits.
     */
    public static final String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";

    /**
     * Loaded in initData from the local xUtils database by the id that ResHelper returns; it stays
     * null if the lookup throws.
     */
    private UserModel userM;

    /**
     * Inflates the layout, grabs the views the keypad flow needs, and wires taps on the code and
     * phone fields so the shared keypad switches its target field.
     */
    @Override
    @SuppressLint("InflateParams")
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        title = "糯米核销";
        View v = inflater.inflate(R.layout.fragment_meituan_data, null);
        submit_change_table_rl1 = (RelativeLayout)v.findViewById(R.id.submit_change_table_rl1);
        weishangText = (TextView)v.findViewById(R.id.weishangText);
        weishangText2 = (TextView)v.findViewById(R.id.weishangText2);
        et_phone = (EditText)v.findViewById(R.id.et_phone);
        ll_phone = (LinearLayout)v.findViewById(R.id.ll_phone);
        submit_EditText_quanhao = (EditText)v.findViewById(R.id.submit_EditText_quanhao);
        keyboard_hexiao_button = (Button)v.findViewById(R.id.keyboard_hexiao_button);
        keyboard_submit_button = (Button)v.findViewById(R.id.keyboard_submit_button);
        v_code = (View)v.findViewById(R.id.v_code);
        v_phone = (View)v.findViewById(R.id.v_phone);
        mLayout1 = (LinearLayout)v.findViewById(R.id.test1);
        // Tapping the code field routes keypad digits to it (flag1 true, flag false), shows the
        // verify key instead of the submit key, hides the phone row and moves the underline to the
        // code field.
        submit_EditText_quanhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        // Tapping the phone field routes keypad digits to it, swaps in the submit key and shows
        // the phone row, so the next confirmation runs through mSubmitProductInfo.
        et_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        SharedPreferences preferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        hid = preferences.getString("uid", "");
        return v;

    }

    /**
     * Shows the top bar with a record item and a help item, and hides the bottom tab bar.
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
        // The record item first logs a row to the local user_s table, then opens the record list.
        // Trimming the 13-digit millisecond timestamp to its first 10 characters leaves whole
        // seconds. The database is opened and closed on each click.
        showRightBarItem(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String t = new Date().getTime() + "";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                dataBase.execSQL(sql, new Object[]{"nuoverificate", "record", t.substring(0, 10), "type"});
                dataBase.close();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "ScoreFragment");
                SubmitFragment fragment = new SubmitFragment();
                fragment.setArguments(bundle);
                pushFragment(NuoMiFragment.this, fragment);

            }
        });
        // Opens the help page, passing this screen's tag in the bundle.
        showHelpItem(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "SubmitListFragment");
                SubmitListHelpFragment fragment = new SubmitListHelpFragment();
                fragment.setArguments(bundle);
                pushFragment(NuoMiFragment.this, fragment);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Sets up state the request methods depend on: the user model, mUserId, the touch listener and
     * today's date in mNowTime. The date must be in place before the first code fetch, which sends
     * it.
     */
    @Override
    protected void initData() {
        super.initData();
        hiddenKeyBoard();
        // A DbException is only printed, which leaves userM null.
        DbUtils db = DbUtils.create(getActivity());
        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        mUserId = preferences.getString("uid", "");

        mMain.setOnTouchListener(this);
        //获取当前日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        mNowTime = formatter.format(curDate);
    }

    /**
     * Adds a watcher to the code field and one to the phone field that regroup the digits into
     * blocks of four separated by spaces. Readers strip the spaces again with replaceAll before
     * use.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The phone field's requestFocus further down runs after this one.
        mSubmitEditText.requestFocus();
        // Example: typing the fifth digit gives "12345"; afterTextChanged strips the spaces,
        // inserts one at index 4 to give "1234 5", and moves the cursor one place right past the
        // new space.
        mSubmitEditText.addTextChangedListener(new TextWatcher() {
            private char temp[];
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;// 记录光标的位置
            private int konggeNumberB = 0;// 空格数
            private int konggeNumberC = 0;
            private StringBuffer Buffer = new StringBuffer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Counts the spaces before the edit so afterTextChanged can tell how many it
                // added.
                beforeTextLength = s.length();
                // From the second edit on, Buffer still holds the previous text; clearing it here
                // keeps onTextChanged's append from stacking old and new text. It also hides the
                // code underline.
                if (Buffer.length() > 0) {
                    v_code.setVisibility(View.INVISIBLE);
                    Buffer.delete(0, Buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                Buffer.append(s.toString());
                // Text of three or fewer characters, or an edit that leaves the length unchanged,
                // is not reformatted. The !isChanged test also means the nested call caused by
                // setText below clears the flag instead of starting another pass.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Starts the cursor at the end, which is where keypad input always goes.
                    location = mSubmitEditText.getText().length();// 光标的位置 = 现在输入框的数字长度
                    int index = 0;
                    // Removes every space so the grouping below starts from bare digits.
                    while (index < Buffer.length()) {
                        if (Buffer.charAt(index) == ' ') {
                            Buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    konggeNumberC = 0;
                    // Buffer grows with each insert, so later block boundaries fall at 9, 14 and
                    // so on. Example: "123456789" becomes "1234 56789" and then "1234 5678 9", and
                    // no trailing space is added because the loop ends at the current length.
                    for (int i = 0; i < Buffer.length(); i++) {
                        if (i % 5 == 4) {
                            Buffer.insert(i, ' ');
                            konggeNumberC++;
                        }
                    }
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    temp = new char[Buffer.length()];
                    Buffer.getChars(0, Buffer.length(), temp, 0);
                    String str = Buffer.toString();
                    // Clamps the cursor into the new text; after a deletion the start length can
                    // exceed it.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText re-enters this watcher. isChanged is still true at that moment, so
                    // the nested onTextChanged sets it false and the nested afterTextChanged
                    // skips, which prevents an endless loop.
                    mSubmitEditText.setText(str);
                    mSubmitEditText.setSelection(location);
                    isChanged = false;
                }
            }
        });
        mPhoneEditText.requestFocus();
        // Same four-digit grouping for the phone field. An 11-digit number such as "13812345678"
        // displays as "1381 2345 678", and mSubmitProductInfo strips the spaces before checking
        // for 11 characters.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            private char temp[];
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;// 记录光标的位置
            private int konggeNumberB = 0;// 空格数
            private int konggeNumberC = 0;
            private StringBuffer Buffer = new StringBuffer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (Buffer.length() > 0) {
                    // Hides the phone underline once a previous edit is buffered, as the code
                    // watcher does for its own underline.
                    v_phone.setVisibility(View.INVISIBLE);
                    Buffer.delete(0, Buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                Buffer.append(s.toString());
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mPhoneEditText.getText().length();// 光标的位置 = 现在输入框的数字长度
                    int index = 0;
                    while (index < Buffer.length()) {
                        if (Buffer.charAt(index) == ' ') {
                            Buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    konggeNumberC = 0;
                    for (int i = 0; i < Buffer.length(); i++) {
                        if (i % 5 == 4) {
                            Buffer.insert(i, ' ');
                            konggeNumberC++;
                        }
                    }
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    temp = new char[Buffer.length()];
                    Buffer.getChars(0, Buffer.length(), temp, 0);
                    String str = Buffer.toString();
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
     * Builds a layout animation that scales each child from nothing to full size around its centre
     * over 1500 ms, starting each child 0.1 of that (150 ms) after the previous one, in order.
     */
    protected LayoutAnimationController getAnimationController() {
        Animation anim = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(1500);
        LayoutAnimationController controller = new LayoutAnimationController(
                anim, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Returning false here and in the other gesture callbacks leaves every gesture unhandled, so
     * only the long-press log has an effect.
     */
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

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(TAG, "触发长按回调");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    /**
     * Feeds every touch on the root layout to the detector and returns true, so the root consumes
     * all touches that reach it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    /**
     * 获取数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void mChangeTableStatus(boolean change) {
        mGetSubmitCodeInfo(true);
    }

    /**
     * 跳转fragment
     */
    @OnClick({R.id.group_time_left_img, R.id.group_time_right_img, R.id.group_time_main_text,
             R.id.Submit_group_button, R.id.submit_change_table_rl1, R.id.submit_change_table_rl2})
    private void gotoFragment(View v) {
        switch (v.getId()) {
            case R.id.group_time_right_img: {
                // At the latest date the counter is 14, so the right arrow stops. Before the first
                // fetch, the toast shows mNowTime because no server bound is stored yet.
                if (mSelectDataTime > 13) {
                    if (mNewSubmitDataTime.length() == 0) {
                        Toast.makeText(getActivity(), mNowTime + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mGroupGetBanTimeSubmit + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    mSelectDataTime++;
                    // Advances one day and reloads that day's codes with first=false, which keeps
                    // the stored bound.
                    mTimePackerTextView.setText(getDateStr(mNowTime, 1));
                    mNowTime = getDateStr(mNowTime, 1);
                    mGetSubmitCodeInfo(false);
                }
                break;
            }
            case R.id.group_time_left_img: {
                // Example: from counter 14, fourteen left presses reach 0, and the fifteenth only
                // shows the 14-day toast.
                if (mSelectDataTime < 1) {
                    Toast.makeText(getActivity(), "最多可验近14天数据", Toast.LENGTH_SHORT).show();
                } else {
                    mSelectDataTime--;
                    mTimePackerTextView.setText(getDateStr(mNowTime, -1));
                    mNowTime = getDateStr(mNowTime, -1);
                    mGetSubmitCodeInfo(false);
                }
                break;
            }
            case R.id.group_time_main_text:
                if (mChangeTimePickerFalg) {
                    DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(getActivity(), mNowTime);
                    dateTimePicKDialogOld.dateTimePicKDialog(mTimePackerTextView, getTimeCallBack);
                }
                break;
            case R.id.Submit_group_button:
                // Submits the code chosen in the autocomplete field with the optional mobile.
                mSubmitCodeRequestInfo();
                break;
            case R.id.submit_change_table_rl1:
                mChangeTableStatus(true);
                break;
        }
    }

    /**
     * flag routes keypad digits to the phone field; otherwise flag1 routes them to the code field;
     * with both false, digits are dropped. Field taps and the voucher-check replies set them.
     */
    private boolean flag = false;
    private boolean flag1 = true;

    /**
     * 键盘点击事件
     */
    @OnClick({R.id.iv_keyboard_delete, R.id.keyboard_hexiao_button, R.id.keyboard_hidden_image, R.id.iv_keyboard_phone_delete, R.id.keyboard_1_button, R.id.keyboard_2_button, R.id.keyboard_3_button, R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button, R.id.keyboard_7_button, R.id.keyboard_8_button, R.id.keyboard_9_button, R.id.keyboard_0_button, R.id.keyboard_dot_button, R.id.keyboard_submit_button, R.id.submit_EditText})
    private void gotoKeyboard(View v) {
        switch (v.getId()) {
            case R.id.keyboard_hexiao_button: {

                mWeiShangChengProductInfo();

                break;
            }
            case R.id.keyboard_submit_button: {

                mSubmitProductInfo();

                break;
            }
            case R.id.keyboard_hidden_image: {
                hiddenKeyBoard();
                mKeyBoardRl.setVisibility(View.GONE);
                break;
            }
            case R.id.keyboard_1_button: {
                if (flag) {
                    setPhoneEditTextMethord("1");
                } else if (flag1) {
                    setSubmitEditTextMethord("1");
                }
                break;
            }
            case R.id.keyboard_2_button: {
                if (flag) {
                    setPhoneEditTextMethord("2");
                } else if (flag1) {
                    setSubmitEditTextMethord("2");
                }
                break;
            }
            case R.id.keyboard_3_button: {
                if (flag) {
                    setPhoneEditTextMethord("3");
                } else if (flag1) {
                    setSubmitEditTextMethord("3");
                }
                break;
            }
            case R.id.keyboard_4_button: {
                if (flag) {
                    setPhoneEditTextMethord("4");
                } else if (flag1) {
                    setSubmitEditTextMethord("4");
                }
                break;
            }
            case R.id.keyboard_5_button: {
                if (flag) {
                    setPhoneEditTextMethord("5");
                } else if (flag1) {
                    setSubmitEditTextMethord("5");
                }
                break;
            }
            case R.id.keyboard_6_button: {
                if (flag) {
                    setPhoneEditTextMethord("6");
                } else if (flag1) {
                    setSubmitEditTextMethord("6");
                }
                break;
            }
            case R.id.keyboard_7_button: {
                if (flag) {
                    setPhoneEditTextMethord("7");
                } else if (flag1) {
                    setSubmitEditTextMethord("7");
                }
                break;
            }
            case R.id.keyboard_8_button: {
                if (flag) {
                    setPhoneEditTextMethord("8");
                } else if (flag1) {
                    setSubmitEditTextMethord("8");
                }
                break;
            }
            case R.id.keyboard_9_button: {
                if (flag) {
                    setPhoneEditTextMethord("9");
                } else if (flag1) {
                    setSubmitEditTextMethord("9");
                }
                break;
            }
            case R.id.keyboard_0_button: {
                if (flag) {
                    setPhoneEditTextMethord("0");
                } else if (flag1) {
                    setSubmitEditTextMethord("0");
                }
                break;
            }
            case R.id.keyboard_dot_button: {
                if (flag) {
                    setPhoneEditTextMethord(".");
                } else if (flag1) {
                    setSubmitEditTextMethord(".");
                }
                break;
            }
            case R.id.iv_keyboard_delete: {
                deleteText(mSubmitEditText);
                break;
            }
            case R.id.iv_keyboard_phone_delete: {
                deleteText(mPhoneEditText);
                break;
            }
            case R.id.submit_EditText: {
                hiddenKeyBoard();
                mKeyBoardRl.setVisibility(View.VISIBLE);
                break;
            }

        }
    }

    /**
     * 隐藏软盘
     */
    private void hiddenKeyBoard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (getActivity().getCurrentFocus() != null)
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘点击事件
     */
    private void setSubmitEditTextMethord(String i) {
        mKeyBoardString = mSubmitEditText.getText().toString();
        mKeyBoardString = mKeyBoardString + i;
        mSubmitEditText.setText(mKeyBoardString);
        mKeyBoardString = mSubmitEditText.getText().toString();
        mSubmitEditText.requestFocus();
        mSubmitEditText.setSelection(mKeyBoardString.length());
    }

    /**
     * 获取光标位置
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        // Returns the selection start, which is the cursor when nothing is selected.
        return mEditText.getSelectionStart();
    }

    /**
     * 删除键盘数字
     */
    private void deleteText(EditText mEditText) {
        if (!StringUtils.isEmpty(mEditText.getText().toString()) && getEditTextCursorIndex(mEditText) > 0) {
            mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
            mEditText.requestFocus();
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }

    /**
     * Phone-field counterpart of setSubmitEditTextMethord, with the same read-back after the
     * watcher reformats.
     */
    private void setPhoneEditTextMethord(String i) {
        mKeyBoardString = mPhoneEditText.getText().toString();
        mKeyBoardString = mKeyBoardString + i;
        mPhoneEditText.setText(mKeyBoardString);
        mKeyBoardString = mPhoneEditText.getText().toString();
        mPhoneEditText.requestFocus();
        mPhoneEditText.setSelection(mKeyBoardString.length());
    }

    /**
     * Runs from the confirmation dialog's positive button and sends the verification. An empty
     * typed phone falls back to getPhone, the mobile from the last mWeiShangChengProductInfo
     * reply. The phone value fills both phone parameters.
     */
    private void submitMethord() {
        mProgressBarRl.setVisibility(View.VISIBLE);
        String CountNum = submit_EditText_quanhao.getText().toString().replaceAll(" ", "");
        phone = et_phone.getText().toString().replaceAll(" ", "");
        if (phone.equals("") || phone.equals(null)) {
            phone = getPhone;
        }
        // Sends mUserId, which comes from the same "uid" preference as hid, which the check
        // requests send.
        HttpHelper.getInstance().mGetNuoMiRequestInfo(mUserId,
                CountNum, phone, phone, new MyHttpCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mProgressBarRl.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onJsonRet(JsonObject obj) {
                        super.onJsonRet(obj);
                        String request = obj.toString();
                        mProgressBarRl.setVisibility(View.GONE);
                        data = JsonParseHelper.getJsonMap(request);
                        if (data.getStringNoNull("status").equals("1")) {
                            Toast.makeText(getActivity(), data.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                            mSubmitEditText.setText("");
                            mPhoneEditText.setText("");
                            Bundle bundle = new Bundle();
                            bundle.putString("TAG", "ScoreFragment");
                            SubmitFragment fragment = new SubmitFragment();
                            fragment.setArguments(bundle);
                            pushFragment(NuoMiFragment.this, fragment);
                        } else if (data.getStringNoNull("status").equals("0")) {
                            mProgressBarRl.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), data.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 计算两天时间相差天数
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
     * Pattern.matches needs the whole string to match, so spaces or an empty string fail;
     * mSubmitCodeRequestInfo skips this check for an empty mobile.
     */
    public static boolean isMobile(String mobile) {
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    /**
     * Shifts a "yyyy-MM-dd" date by dayAddNum days of 86,400,000 ms each, computed in int.
     * Example: day D with 1 gives the string for D+1, and -1 gives D-1.
     */
    public static String getDateStr(String day, int dayAddNum) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date nowDate = null;
        try {
            // On a parse failure the trace is printed and nowDate remains null.
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 24 * 60 * 60 * 1000);


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * When the text becomes empty, clears and hides the product description so no stale product
     * stays on screen.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
            mProductInfoTextView.setText("");
            mProductInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter filters its suggestions, so position is not an index into mGetCodeData. The
     * clicked string is looked up there to get the index mGetProductInfo needs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGetProductInfo(mGetCodeData.indexOf(parent.getItemAtPosition(position)));
    }

    /**
     * 获取code提交数据
     */

    private List<String> mCodeData(List<JsonMap<String, Object>> data) {
        mGetCodeData.clear();
        for (int i = 0; i < data.size(); i++) {
            mGetCodeData.add(data.get(i).getStringNoNull("sales_code").toString());
        }
        return mGetCodeData;
    }

    /**
     * 删除list数据后 更新adapter
     */

    private void removeCodeList(String key) {
        for (int i = 0; i < mGetCodeData.size(); i++) {
            if (mGetCodeData.get(i).equals(key)) {
                mGetCodeData.remove(i);
            }
        }
    }

    /**
     * 获取可以提交的code信息
     */

    private void mGetSubmitCodeInfo(final boolean first) {
        mProgressBarRl.setVisibility(View.VISIBLE);
        HttpHelper.getInstance().SubmitGroupGetCode(mUserId, mNowTime, new MyHttpCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mProgressBarRl.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
                    if (first) {
                        mGroupGetBanTimeSubmit = JsonParseHelper.getJsonMap(sss).getStringNoNull("msg");
                        mGroupTiShiTextView.setText(mGroupGetBanTimeSubmit + "后数据暂时不可验证");
                        mNowTime = JsonParseHelper.getJsonMap(sss).getStringNoNull("data");
                        mNewSubmitDataTime = mNowTime;
                        mTimePackerTextView.setText(mNowTime);
                    }
                    // Each successful fetch builds a new adapter, because mCodeData changed the
                    // list contents in place.
                    mCodeData(JsonParseHelper.getJsonMap_List_JsonMap(sss, "code_info"));
                    mAutoCompleteTextAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGetCodeData);
                    mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
                    mProgressBarRl.setVisibility(View.GONE);
                } else {
                    // On a refusal, the display is set to mNowTime and the server message is shown
                    // both as tip text and as a toast.
                    mTimePackerTextView.setText(mNowTime);
                    mGroupTiShiTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"));
                    Toast.makeText(getActivity(), JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                    mProgressBarRl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取提交产品信息
     */

    private void mGetProductInfo(final int position) {
        mProgressBarRl.setVisibility(View.VISIBLE);
        HttpHelper.getInstance().mGetProductInfo(mGetCodeData.get(position), new MyHttpCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mProgressBarRl.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                mProductInfoTextView.setVisibility(View.VISIBLE);
                mProductInfoTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("data"));
                mProgressBarRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The consumer mobile is optional, but when present it must match REGEX_MOBILE; an invalid
     * number stops the request before any network call.
     */
    private void mSubmitCodeRequestInfo() {
        String mobile = mGroupMobileEditText.getText().toString();
        if (mobile.length() != 0 && !isMobile(mobile)) {
            Toast.makeText(getActivity(), "消费者手机号码有误", Toast.LENGTH_SHORT).show();
        } else {
            mProgressBarRl.setVisibility(View.VISIBLE);
            HttpHelper.getInstance().mGetSubmitRequestInfo(mUserId, mGroupEditTextCode.getText().toString(), mGroupMobileEditText.getText().toString(), new MyHttpCallBack() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mProgressBarRl.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onJsonRet(JsonObject obj) {
                    super.onJsonRet(obj);
                    String sss = obj.toString();
                    // On success, the submitted code leaves the list and the inputs clear. The
                    // adapter is rebuilt only when codes remain, so an empty list leaves the
                    // previous adapter attached.
                    if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
                        removeCodeList(mGroupEditTextCode.getText().toString());
                        mGroupEditTextCode.setText("");
                        mProductInfoTextView.setText("");
                        mProductInfoTextView.setVisibility(View.GONE);
                        mGroupMobileEditText.setText("");
                        if (mGetCodeData.size() != 0) {
                            mAutoCompleteTextAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGetCodeData);
                            mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
                        }
                        mProgressBarRl.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getActivity(), JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                        mProgressBarRl.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Second check, run from the keypad submit key after the phone row is shown. The typed phone
     * must be exactly 11 characters once spaces are removed, and is kept in the PhoneNum field.
     * The serial is re-checked with hid, and the dialog then shows the typed number instead of the
     * server's mobile.
     */
    private void mSubmitProductInfo() {
        String CountNum = submit_EditText_quanhao.getText().toString().replaceAll(" ", "");
        String PhoneNum1 = et_phone.getText().toString().replaceAll(" ", "");
        if (PhoneNum1.length() != 11) {
            Toast.makeText(getActivity(), "请正确输入电话号码", Toast.LENGTH_SHORT).show();
        } else {
            PhoneNum = PhoneNum1;
            Log.d("LUO", CountNum);
            if (CountNum.isEmpty()) {
                Toast.makeText(getActivity(), "您没有输入消费券序列号", Toast.LENGTH_SHORT).show();
            } else {
                mProgressBarRl.setVisibility(View.VISIBLE);
                HttpHelper.getInstance().mGetNuoMiCheckRequestInfo(hid, CountNum, new MyHttpCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mProgressBarRl.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onJsonRet(JsonObject obj) {
                        super.onJsonRet(obj);
                        String sss = obj.toString();
                        Log.d("LUO", hid);
                        Log.d("LUO", sss);
                        if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
                            JsonMap<String, Object> m = new JsonMap<String, Object>();
                            m = JsonParseHelper.getJsonMap(sss).getJsonMap("data");
                            phone = m.getStringNoNull("mobile");
                            // PhoneNum always has 11 characters by this point. A keypad dot, as in
                            // "138.2345678", fails isNumeric and brings back the phone entry
                            // prompt.
                            if (!(PhoneNum == null || PhoneNum.equals(""))) {
                                if (isNumeric(PhoneNum)) {
                                    isphone = PhoneNum;
                                    // The dialog title here is a fixed string, whereas
                                    // mWeiShangChengProductInfo uses the server's "type" field.
                                    creatDialog("百度糯米", m.getStringNoNull("name"), m.getStringNoNull("price") + "元", PhoneNum);
                                    mProgressBarRl.setVisibility(View.GONE);
                                } else {
                                    nophone = phone;
                                    et_phone.setVisibility(View.VISIBLE);
                                    keyboard_submit_button.setVisibility(View.VISIBLE);
                                    keyboard_hexiao_button.setVisibility(View.GONE);
                                    mKeyBoardRl.setVisibility(View.VISIBLE);
                                    flag = true;
                                    mProgressBarRl.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
                                }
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
                        } else {
                            Toast.makeText(getActivity(), "消费券序列号有误", Toast.LENGTH_SHORT).show();
                            mProgressBarRl.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Written only by mSubmitProductInfo; the local variable of the same name in
     * mWeiShangChengProductInfo shadows it there.
     */
    private String PhoneNum;

    /**
     * First check, run from the keypad verify key. It validates the serial with hid, and the
     * reply's mobile decides the next step: a numeric mobile goes straight to the confirmation
     * dialog; an empty or non-numeric one opens the phone row and points the keypad at the phone
     * field.
     */
    private void mWeiShangChengProductInfo() {
        String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
        String PhoneNum = "";
        if (flag) {
            PhoneNum = mPhoneEditText.getText().toString().replaceAll(" ", "");
        }
        Log.d("LUO", CountNum);
        // An empty serial stops here with a toast, so no request is sent.
        if (CountNum.isEmpty()) {
            ToastUtil.showToast(getActivity(), "您没有输入消费券序列号");
        } else {
            mProgressBarRl.setVisibility(View.VISIBLE);

            HttpHelper.getInstance().mGetNuoMiCheckRequestInfo(hid, CountNum, new MyHttpCallBack() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mProgressBarRl.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onJsonRet(JsonObject obj) {
                    super.onJsonRet(obj);
                    String sss = obj.toString();
                    Log.d("LUO", hid);
                    Log.d("LUO", sss);
                    ett_phone = et_phone.getText().toString().trim();
                    if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
                        JsonMap<String, Object> m = new JsonMap<String, Object>();
                        m = JsonParseHelper.getJsonMap(sss).getJsonMap("data");
                        // Stored in a field because submitMethord falls back to it when the phone
                        // field is left empty.
                        getPhone = m.getStringNoNull("mobile");

                        // The check for an empty mobile comes first, because isNumeric would
                        // accept an empty string.
                        if (getPhone == null || getPhone.equals("")) {
                            nophone = getPhone;
                            ll_phone.setVisibility(View.VISIBLE);
                            keyboard_submit_button.setVisibility(View.VISIBLE);
                            keyboard_hexiao_button.setVisibility(View.GONE);
                            mKeyBoardRl.setVisibility(View.VISIBLE);
                            flag = true;
                            // flag1 false together with flag true means keypad digits go only to
                            // the phone field until the code field is tapped again.
                            flag1 = false;
                            Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
                            mProgressBarRl.setVisibility(View.GONE);
                        } else {
                            if (isNumeric(getPhone)) {
                                isphone = getPhone;
                                mProgressBarRl.setVisibility(View.GONE);
                                creatDialog(m.getStringNoNull("type"), m.getStringNoNull("name"), m.getStringNoNull("price") + "元", getPhone);
                            } else {
                                nophone = getPhone;
                                ll_phone.setVisibility(View.VISIBLE);
                                keyboard_submit_button.setVisibility(View.VISIBLE);
                                keyboard_hexiao_button.setVisibility(View.GONE);
                                mKeyBoardRl.setVisibility(View.VISIBLE);
                                flag = true;
                                flag1 = false;
                                Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
                                mProgressBarRl.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                        mProgressBarRl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Returns true when banTime is the same day as pickerTime or later, that is, when the picked
     * date does not pass the bound. Both parsed dates are left in the bt and et fields.
     */
    private boolean compareDataTime(String banTime, String pickerTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            bt = sdf.parse(banTime);
            et = sdf.parse(pickerTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return !(bt.before(et));
    }

    /**
     * Fills the custom dialog with title, product name, price text and phone. Only its positive
     * button leads to submitMethord; both buttons dismiss it.
     */
    private void creatDialog(String shop, String productinfo, String price, String phone) {
        final MyAlertDialog ad = new MyAlertDialog(getActivity());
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
     * "[0-9]*" with matches() needs the whole string to be digits, so an empty string also returns
     * true; both callers handle empty input before calling it.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Toggles the soft keyboard only when the input method manager reports itself active; a toggle
     * can either show or hide it, depending on its current state.
     */
    public static void closeBoard(Context mcontext) {
        InputMethodManager imm = (InputMethodManager) mcontext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
