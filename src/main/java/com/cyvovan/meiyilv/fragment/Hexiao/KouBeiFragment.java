/*
 * Runs a screen with two input sections. One section has an amount field and a phone field, both
 * filled from an on-screen digit keypad and regrouped into 4-character blocks as they change; the
 * hexiao key then passes both values to ScanActivity. The other section fetches the group codes
 * for a chosen day, shows product info for a picked code and submits a code with an optional
 * customer mobile. Day navigation moves mNowTime and the counter mSelectDataTime together, inside
 * a 14-day window that ends at the latest day the server returns. Every request goes through
 * HttpHelper, shows mProgressBarRl while it runs and hides it in each callback branch.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import com.cyvovan.meiyilv.activity.homepage.verfication.CheckTicketHistoryActivity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own gesture listener for detector, and as the item-click listener and text watcher
 * of the group code field mGroupEditTextCode.
 */
public class KouBeiFragment extends SubFragment implements View.OnTouchListener, GestureDetector.OnGestureListener,
        AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Needs exactly 11 digits: a two-digit prefix from 13 to 19, one more digit, then eight
     * digits. A number starting "139" followed by eight digits matches; one starting "12", or one
     * with spaces, fails.
     */
    public static final String REGEX_MOBILE = "^((14[0-9])|(16[0-9])|(19[0-9])|(17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
    private static final String TAG = "SubmitListFragment";
    // 滑动
    private GestureDetector detector = new GestureDetector(this);
    private int FLING_MIN_DISTANCE = 110;
    private int TIME_OUT = 1000;
    private String mNowTime;
    /**
     * Latest verifiable day, copied from the first code fetch. It stays empty until then, and the
     * right-arrow handler uses that emptiness to choose its toast text.
     */
    private String mNewSubmitDataTime = "";
    /**
     * Day-step counter kept in 0..14. The value 14 means the latest day; each left press takes one
     * off and moves mNowTime back a day, and each right press does the reverse.
     */
    private int mSelectDataTime = 14;
    private String mPickerTime;
    /**
     * The same list instance is handed to every ArrayAdapter built here. mCodeData refills it in
     * place and removeCodeList shrinks it, so the adapter is rebuilt after each change.
     */
    private List<String> mGetCodeData = new ArrayList<String>();
    private ArrayAdapter<String> mAutoCompleteTextAdapter;
    /**
     * The server's "msg" from the first successful code fetch, shown as the cutoff in the hint and
     * in the right-arrow toast.
     */
    private String mGroupGetBanTimeSubmit = "";
    private String mUserId;
    /**
     * Tapping the date text opens the date picker only while this is true.
     */
    private boolean mChangeTimePickerFalg = false;
    /**
     * Scratch buffer shared by the two keypad append methods; it holds the field text after each
     * append.
     */
    private String mKeyBoardString = "";
    /**
     * Looked up by the same resource id as mSubmitEditText.
     */
    private EditText submit_EditText_quanhao;
    /**
     * Looked up by the same resource id as mPhoneEditText.
     */
    private EditText et_phone;
    /**
     * Dates parsed by compareDataTime; they are kept in fields, not locals.
     */
    private Date bt;
    private Date et;
    private RelativeLayout submit_change_table_rl1;
    private RelativeLayout submit_change_table_rl2;
    private LinearLayout mLayout1;
    private TextView weishangText;
    private TextView weishangText2;
    private SQLiteDatabase dataBase;
    /**
     * The "uid" entry of the "login" preferences, or empty if missing; sent with the coupon lookup
     * in mSubmitProductInfo.
     */
    private String hid;
    /**
     * phone holds the mobile from the coupon lookup. nophone receives that server mobile when the
     * typed number is not numeric. isphone receives the typed number when it is numeric.
     * submitMethord sends both isphone and nophone.
     */
    private String phone = "";
    private String nophone = "";
    private String isphone = "";
    private String PhoneNum;
    /**
     * Parsed body of the latest submit response.
     */
    private JsonMap<String, Object> data;
    private View mChangeTableView1;
    private View mChangeTableView2;
    private Button keyboard_submit_button;
    private Button keyboard_hexiao_button;
    private LinearLayout myLayout;
    private TextView tuangouText;
    private TextView tuangouText2;
    private View v_money;
    private View v_phone;

    /**
     * flag sends keypad digits to the phone field and flag1 sends them to the amount field; flag
     * is checked first. The two field click listeners always set one true and the other false. The
     * initial values send keys to the amount field.
     */
    private boolean flag = false;
    private boolean flag1 = true;

    @ViewInject(R.id.main)
    private RelativeLayout mMain;

    @ViewInject(R.id.progress_bar_rl)
    private RelativeLayout mProgressBarRl;

    //团购验证code码
    @ViewInject(R.id.submit_EditText_group)
    private AutoCompleteTextView mGroupEditTextCode;

    @ViewInject(R.id.submit_EditText_quanhao)
    private EditText mSubmitEditText;

    @ViewInject(R.id.Submit_group_button)
    private Button mGroupSubmitButton;

    @ViewInject(R.id.submit_EditText_group_mobile)
    private EditText mGroupMobileEditText;

    @ViewInject(R.id.new_submit_group_product_info)
    private TextView mProductInfoTextView;

    @ViewInject(R.id.new_submit_text_tishi)
    private TextView mGroupTiShiTextView;

    @ViewInject(R.id.group_time_left_img)
    private Button mTimeMinusButton;

    @ViewInject(R.id.group_time_right_img)
    private Button mTimePlusButton;

    @ViewInject(R.id.group_time_main_text)
    private TextView mTimePackerTextView;

    @ViewInject(R.id.submit_change_table_rl1)
    private RelativeLayout mChangeTableLayout1;

    @ViewInject(R.id.submit_change_table_rl2)
    private RelativeLayout mChangeTableLayout2s;

    @ViewInject(R.id.et_phone)
    private EditText mPhoneEditText;

    @ViewInject(R.id.keyBoardRl)
    private RelativeLayout mKeyBoardRl;

    @ViewInject(R.id.keyboard_hidden_image)
    private ImageView mKeyBoardHiddenImage;

    @ViewInject(R.id.keyboard_delete_button)
    private Button mKeyBoard_delete;

    @ViewInject(R.id.keyboard_submit_button)
    private Button mKeyBoard_submit;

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

    @Override
    public void onResume() {
        // Both fields are cleared on every resume, for example after returning from the scan or
        // history screens. Empty text is too short to trigger the grouping watchers.
        super.onResume();
        submit_EditText_quanhao.setText("");
        et_phone.setText("");
    }

    @Override
    @SuppressLint("InflateParams")
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "阿里口碑收款";
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed;
        // the root's XML layout params are then not applied.
        final View v = inflater.inflate(R.layout.fragment_koubei_data, null);
        submit_change_table_rl1 = (RelativeLayout) v.findViewById(R.id.submit_change_table_rl1);
        weishangText = (TextView) v.findViewById(R.id.weishangText);
        weishangText2 = (TextView) v.findViewById(R.id.weishangText2);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        submit_EditText_quanhao = (EditText) v.findViewById(R.id.submit_EditText_quanhao);
        keyboard_hexiao_button = (Button) v.findViewById(R.id.keyboard_hexiao_button);
        v_money = v.findViewById(R.id.v_money);
        v_phone = v.findViewById(R.id.v_phone);
        mLayout1 = (LinearLayout) v.findViewById(R.id.test1);
        //添加面值
        submit_EditText_quanhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Makes the keypad target the amount field, shows its marker v_money, hides the
                // phone marker and opens the keypad.
                flag1 = true;
                flag = false;
                v_money.setVisibility(View.VISIBLE);
                v_phone.setVisibility(View.INVISIBLE);
                mKeyBoardRl.setVisibility(View.VISIBLE);

            }
        });
        //添加手机号
        et_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same as the amount field listener, but the keypad targets the phone field
                // and v_phone is shown.
                flag = true;
                flag1 = false;
                v_money.setVisibility(View.INVISIBLE);
                v_phone.setVisibility(View.VISIBLE);
                mKeyBoardRl.setVisibility(View.VISIBLE);

            }
        });


        // Read from the same preference key as mUserId in initData.
        hid = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", "");
        return v;

    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        // Hides the tab bar, shows the top bar and adds the "验券记录" right item and a help item.
        this.setTabBarHidden(true);
        this.setTopBarHidden(false);
        this.setTopBarShow(true);
        setRightBarItem("验券记录");
        setRightBarItemHidden(false);
        showRightBarItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //定义用户的操作模块
                String dateTime = new Date().getTime() + "";
                // Records a usage row in the user_s table before opening the history screen. The
                // database is opened and closed on each tap.
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                // The current time in milliseconds is a 13-digit string today, so its first 10
                // characters give whole seconds since the epoch.
                dataBase.execSQL(sql, new Object[]{"verificateinput", "record", dateTime.substring(0, 10), "type"});
                dataBase.close();
                Intent intent = new Intent(getActivity(), CheckTicketHistoryActivity.class);
                // The history screen gets mUserId under the extra key "hid", not the hid field.
                intent.putExtra("hid", mUserId);
                startActivity(intent);
            }
        });
        this.showHelpItem(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The help fragment receives this class's TAG in its arguments, so it can tell
                // which screen opened it.
                Bundle mBundle = new Bundle();
                mBundle.putString("TAG", TAG);
                SubmitListHelpFragment mSubmitListHelpFragment = new SubmitListHelpFragment();
                mSubmitListHelpFragment.setArguments(mBundle);
                pushFragment(KouBeiFragment.this, mSubmitListHelpFragment);

            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void initData() {
        super.initData();
        // Hides the system soft keyboard, since input here comes from the custom keypad.
        hiddenKeyBoard();
        DbUtils db = DbUtils.create(getActivity());
        try {
            // Loads the cached user row by id with xUtils; if the lookup throws, the trace is
            // printed and userM is left null.
            userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }

        mUserId = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", "");
        // Every touch on the root layout goes through onTouch to the gesture detector.
        mMain.setOnTouchListener(this);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // Starts at today's date in yyyy-MM-dd form; the first successful code fetch replaces it
        // with the server's day.
        mNowTime = formatter.format(curDate);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The fragment's own afterTextChanged clears the product info when this field is emptied,
        // and onItemClick fetches info for a picked code.
        mGroupEditTextCode.addTextChangedListener(this);
        mGroupEditTextCode.setOnItemClickListener(this);

        mSubmitEditText.requestFocus();
        mSubmitEditText.setCursorVisible(true);

        // Regroups the amount field into 4-character blocks separated by spaces. beforeTextChanged
        // counts the old spaces, onTextChanged copies the new text into buffer, and
        // afterTextChanged strips all spaces, re-inserts them, writes the result back and moves
        // the cursor.
        mSubmitEditText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            // Cursor position to restore after the rewrite; always derived from the text end.
            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the edit.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The whole current text is appended to buffer; beforeTextChanged emptied it, so
                // buffer ends up holding just the new text.
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformats only when the length changed, is above 3 and no rewrite is in
                // progress. During the watcher's own setText, isChanged is still true, so the
                // nested call takes the else branch and the nested afterTextChanged does nothing,
                // which stops recursion.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                // Buffer is non-empty from the second edit on, so the amount marker hides once the
                // user has typed.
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
            public void afterTextChanged(Editable s) {
                // The cursor is put at the end of the text before grouping, so edits in the middle
                // also end with the cursor at the end.
                if (isChanged) {
                    location = mSubmitEditText.getText().length();
                }
                if (isChanged) {
                    int i = 0;
                    // Removes every space; the index only moves on when no character was deleted,
                    // so runs of spaces are all removed.
                    while (i < buffer.length()) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    int konggeNumberC = 0;
                    // Each position where (i+1)%5==0 (the same test covers i==4) gets a space, so
                    // the text is built in blocks of 4. Ten characters "dddddddddd" become "dddd
                    // dddd dd", with two spaces.
                    for (i = 0; i < buffer.length(); i++) {
                        if ((i == 4) || (i + 1) % 5 == 0) {
                            buffer.insert(i, ' ');
                            konggeNumberC++;
                        }
                    }
                    // Moves the cursor right by the number of spaces added beyond those that were
                    // already there, so it stays past the inserted separators.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into 0..length so that setSelection cannot go out of
                    // range.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText runs this watcher again, and the guard in onTextChanged turns that
                    // nested run into a no-op.
                    mSubmitEditText.setText(str);
                    mSubmitEditText.setSelection(location);
                    isChanged = false;
                }
            }
        });

        mPhoneEditText.requestFocus();
        mPhoneEditText.setCursorVisible(true);

        // Same grouping as the amount watcher, applied to the phone field. An 11-digit number
        // becomes "dddd dddd ddd", which is 13 characters; the hexiao key checks for that length.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    // Hides the phone marker once the user has typed.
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
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mPhoneEditText.getText().length();
                }
                if (isChanged) {
                    int i = 0;
                    while (i < buffer.length()) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    int konggeNumberC = 0;
                    for (i = 0; i < buffer.length(); i++) {
                        if ((i == 4) || (i + 1) % 5 == 0) {
                            buffer.insert(i, ' ');
                            konggeNumberC++;
                        }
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

    protected LayoutAnimationController getAnimationController() {
        // Each child scales up from nothing to full size around its own centre.
        Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(1500);
        LayoutAnimationController controller = new LayoutAnimationController(
                anim, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * None of the gesture callbacks handle anything: they return false, and the only side effect
     * is a log entry on long press.
     */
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
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Filled by initData from the local database; stays null if the lookup fails.
     */
    private UserModel userM;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passes the event to the detector and consumes every touch on the root layout.
        detector.onTouchEvent(event);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void mChangeTableStatus(boolean change) {
        // Ignores its argument and always performs the first-time fetch, which loads the cutoff,
        // the latest day and the code list.
        mGetSubmitCodeInfo(true);
    }


    @OnClick({R.id.group_time_left_img, R.id.group_time_right_img, R.id.group_time_main_text, R.id.Submit_group_button, R.id.submit_change_table_rl1, R.id.Submit_group_button})
    private void gotoFragment(View v) {
        switch (v.getId()) {
            case R.id.group_time_left_img:
                // The counter cannot go below 0, so at most 14 left presses are allowed from the
                // latest day; after that only the toast appears.
                if (mSelectDataTime < 1) {
                    Toast.makeText(getActivity(), "最多可验近14天数据", Toast.LENGTH_SHORT).show();
                } else {
                    mSelectDataTime--;
                    // The label and mNowTime both move back one day, and then the codes for that
                    // day are fetched without touching the cutoff.
                    mTimePackerTextView.setText(getDateStr(mNowTime, -1));
                    mNowTime = getDateStr(mNowTime, -1);
                    mGetSubmitCodeInfo(false);
                }
                break;
            case R.id.group_time_main_text:
                // 日期格式为yyyy-MM-dd
                if (mChangeTimePickerFalg) {
                    final DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(getActivity(), mNowTime);
                    dateTimePicKDialogOld.dateTimePicKDialog(mTimePackerTextView, getTimeCallBack);
                }
                break;
            case R.id.group_time_right_img:
                // At 14 the latest day has been reached. The toast names mNowTime until the first
                // fetch has set mNewSubmitDataTime, and names the server cutoff message after
                // that.
                if (mSelectDataTime > 13) {
                    if (mNewSubmitDataTime.length() == 0) {
                        Toast.makeText(getActivity(), mNowTime + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), mGroupGetBanTimeSubmit + "后数据暂不可验证", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSelectDataTime++;
                    mTimePackerTextView.setText(getDateStr(mNowTime, 1));
                    mNowTime = getDateStr(mNowTime, 1);
                    mGetSubmitCodeInfo(false);
                }
                break;
            case R.id.Submit_group_button:
                // Validates the optional mobile and submits the typed group code.
                mSubmitCodeRequestInfo();
                break;
            case R.id.submit_change_table_rl1:
                // A tap on this row runs the first-time code fetch.
                mChangeTableStatus(true);
                break;
        }
    }


    private void submitMethord() {
        // Submits the amount with its spaces removed, together with isphone and nophone from the
        // last coupon lookup, so it depends on mSubmitProductInfo having set them.
        mProgressBarRl.setVisibility(View.VISIBLE);
        String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
        HttpHelper.getInstance().SubmitDataInfo(mUserId, CountNum, isphone, nophone, new MyHttpCallBack() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mProgressBarRl.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onJsonRet(final JsonObject obj) {
                super.onJsonRet(obj);
                String request = obj.toString();
                mProgressBarRl.setVisibility(View.GONE);
                data = JsonParseHelper.getJsonMap(request);
                // Status "1" clears both fields and opens SubmitFragment; status "0" shows only
                // the server message. For any other status the spinner is already hidden and
                // nothing else happens.
                if (data.getStringNoNull("status").equals("1")) {
                    Toast.makeText(getActivity(), data.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                    mSubmitEditText.setText("");
                    mPhoneEditText.setText("");
                    Bundle mBundle = new Bundle();
                    // SubmitFragment receives the tag "ScoreFragment", not this class's TAG.
                    mBundle.putString("TAG", "ScoreFragment");
                    SubmitFragment mSubmitFragment = new SubmitFragment();
                    mSubmitFragment.setArguments(mBundle);
                    pushFragment(KouBeiFragment.this, mSubmitFragment);
                } else if (data.getStringNoNull("status").equals("0")) {
                    mProgressBarRl.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), data.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

            }
        });
    }

    //两个字符串之间的时间差
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        // Both strings must be yyyy-MM-dd. The result is the millisecond difference divided by one
        // day and truncated, so two days three days apart give 3, or -3 when swapped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    public static boolean isMobile(final String mobile) {
        // Pattern.matches checks the whole string against the pattern, not a substring.
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static String getDateStr(String day, int dayAddNum) {
        // Parses a yyyy-MM-dd day, shifts it by whole days in milliseconds and formats it back.
        // For example, a day plus 1 gives the next calendar day, and month ends roll over.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The day offset is multiplied in int arithmetic; the callers here only pass +1 or -1.
        Date newDate2 = new Date(nowDate.getTime() + (dayAddNum * 24 * 60 * 60 * 1000));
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

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the code field also hides the product info shown for the previous code.
        if (s.toString().length() == 0) {
            mProductInfoTextView.setText("");
            mProductInfoTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked item's text is looked up in mGetCodeData by value, because the adapter
        // position can refer to a filtered dropdown rather than to the full list.
        mGetProductInfo(mGetCodeData.indexOf(arg0.getItemAtPosition(arg2)));
    }

    private List<String> mCodeData(final List<JsonMap<String, Object>> data) {
        // Rebuilds the shared list in place from each entry's "sales_code", keeping the response
        // order.
        mGetCodeData.clear();
        for (int i = 0; i < data.size(); i++) {
            mGetCodeData.add(data.get(i).getStringNoNull("sales_code").toString());
        }
        return mGetCodeData;
    }

    private void removeCodeList(final String key) {
        // Removes the entries equal to key from the shared list; the caller then rebuilds the
        // adapter.
        for (int i = 0; i < mGetCodeData.size(); i++) {
            if (mGetCodeData.get(i).equals(key)) {
                mGetCodeData.remove(i);
            }
        }
    }

    private void mGetSubmitCodeInfo(final boolean first) {
        // Fetches the code list for mUserId on the day mNowTime. With first set, it also takes the
        // cutoff message, the latest day and the starting date from the response.
        mProgressBarRl.setVisibility(View.VISIBLE);
        HttpHelper.getInstance().SubmitGroupGetCode(mUserId, mNowTime, new MyHttpCallBack() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mProgressBarRl.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
                    // Only the first fetch overwrites mNowTime and mNewSubmitDataTime with the
                    // server's "data" day; day-step fetches keep the day the user chose.
                    if (first) {
                        mGroupGetBanTimeSubmit = JsonParseHelper.getJsonMap(sss).getStringNoNull("msg");
                        mGroupTiShiTextView.setText(mGroupGetBanTimeSubmit + "后数据暂时不可验证");
                        mNowTime = JsonParseHelper.getJsonMap(sss).getStringNoNull("data");

                        mNewSubmitDataTime = mNowTime;
                        mTimePackerTextView.setText(mNowTime);

                    }
                    // Fills the shared list from "code_info" and attaches a new dropdown adapter
                    // built on it.
                    mCodeData(JsonParseHelper.getJsonMap_List_JsonMap(sss, "code_info"));
                    mAutoCompleteTextAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGetCodeData);
                    mGroupEditTextCode.setAdapter(mAutoCompleteTextAdapter);
                    mProgressBarRl.setVisibility(View.GONE);
                } else {
                    // On a failed response the label is reset to mNowTime and the server message
                    // is shown both in the hint and as a toast.
                    mTimePackerTextView.setText(mNowTime);
                    mGroupTiShiTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"));
                    Toast.makeText(getActivity(), JsonParseHelper.getJsonMap(sss).getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                    mProgressBarRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            }
        });
    }

    //根据验证code查询商品信息
    private void mGetProductInfo(final int position) {
        // position indexes mGetCodeData, as translated by onItemClick; the response's "data"
        // string is shown as the product info.
        mProgressBarRl.setVisibility(View.VISIBLE);
        HttpHelper.getInstance().mGetProductInfo(mGetCodeData.get(position), new MyHttpCallBack() {
            @Override
            public void onJsonRet(final JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                mProductInfoTextView.setVisibility(View.VISIBLE);
                mProductInfoTextView.setText(JsonParseHelper.getJsonMap(sss).getStringNoNull("data"));
                mProgressBarRl.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mProgressBarRl.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

            }
        });
    }

    //提交验证code
    private void mSubmitCodeRequestInfo() {
        // An empty mobile is allowed; only a non-empty mobile has to match REGEX_MOBILE.
        String mobile = mGroupMobileEditText.getText().toString();
        if ((mobile.length() != 0) && (!isMobile((mobile)))) {
            Toast.makeText(getActivity(), "消费者手机号码有误", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressBarRl.setVisibility(View.VISIBLE);
        HttpHelper.getInstance().mGetSubmitRequestInfo(mUserId, mGroupEditTextCode.getText().toString(), mGroupMobileEditText.getText().toString(), new MyHttpCallBack() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                mProgressBarRl.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                if (JsonParseHelper.getJsonMap(sss).getBoolean("suc")) {
                    // After a successful submit, the code is dropped from the dropdown and the
                    // code, mobile and product info are cleared.
                    removeCodeList(mGroupEditTextCode.getText().toString());
                    mGroupEditTextCode.setText("");
                    mProductInfoTextView.setText("");
                    mProductInfoTextView.setVisibility(View.GONE);
                    mGroupMobileEditText.setText("");
                    // The adapter is rebuilt only when codes remain in the list.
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

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

            }
        });
    }

    //查询微商城消费券信息并弹出确认框
    private void mSubmitProductInfo() {
        // Both values are compared with their grouping spaces removed, so an 11-digit phone passes
        // the length check even though the field shows 13 characters.
        String CountNum = mSubmitEditText.getText().toString().replaceAll(" ", "");
        String PhoneNum1 = mPhoneEditText.getText().toString().replaceAll(" ", "");
        if (PhoneNum1.length() == 11) {
            PhoneNum = PhoneNum1;
            Log.d("LUO", CountNum);
            // With no coupon number entered, no request is made and only a toast is posted.
            if (CountNum.isEmpty()) {
                final Thread t2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "您没有输入消费券序列号", Toast.LENGTH_SHORT).show();
                    }
                });
                t2.start();
            } else {
                mProgressBarRl.setVisibility(View.VISIBLE);
                // Looks up the coupon for hid; when the response has "suc" set, its "data" object
                // supplies the mobile, type, name and price.
                HttpHelper.getInstance().mGetWeiShangChengProductInfo(hid, CountNum, new MyHttpCallBack() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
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

                            JsonMap<String, Object> data = new JsonMap<>();
                            data = JsonParseHelper.getJsonMap(sss).getJsonMap("data");

                            phone = data.getStringNoNull("mobile");

                            // Each branch that rejects the typed phone sets flag, so the keypad
                            // goes back to the phone field, and stores the server's mobile in
                            // nophone.
                            if (PhoneNum == null || PhoneNum.equals("")) {
                                nophone = phone;
                                flag = true;
                                Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();

                                mProgressBarRl.setVisibility(View.GONE);
                            } else {
                                if (!isNumeric(PhoneNum)) {
                                    nophone = phone;
                                    flag = true;
                                    mProgressBarRl.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A numeric phone becomes isphone and goes into the
                                    // confirmation dialog. The price gets the "元" suffix here,
                                    // before it reaches the dialog.
                                    isphone = PhoneNum;
                                    creatDialog(data.getStringNoNull("type"), data.getStringNoNull("name"), data.getStringNoNull("price") + "元", PhoneNum);
                                    mProgressBarRl.setVisibility(View.GONE);

                                }
                            }

                        } else {
                            Toast.makeText(getActivity(), "消费券序列号有误", Toast.LENGTH_SHORT).show();
                            mProgressBarRl.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                    }
                });
            }
        } else {
            // Any phone that is not exactly 11 characters after removing spaces clears the phone
            // field.
            Toast.makeText(getActivity(), "请正确输入电话号码", Toast.LENGTH_SHORT).show();
            mPhoneEditText.setText("");
        }
    }

    //判断选择的日期是否不晚于截止日期
    private boolean compareDataTime(String banTime, String pickerTime) {
        // Returns true when pickerTime is on or before banTime; the same day counts as allowed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            bt = sdf.parse(banTime);
            et = sdf.parse(pickerTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return !bt.before(et);
    }

    //设置日期回调变量取出正确的数据日期
    DateTimePickDialogUtil.getTimeInter getTimeCallBack = new DateTimePickDialogUtil.getTimeInter() {

        @Override
        public void response(String time) {
            // Takes a day from the picker. It is accepted only if it lies within 14 days of the
            // latest day and not after it. When accepted, it becomes mNowTime and the codes for it
            // are fetched.
            mPickerTime = time;
            try {
                if ((Math.abs(daysBetween(mNewSubmitDataTime, mPickerTime)) <= 14) && compareDataTime(mNewSubmitDataTime, mPickerTime)) {
                    // Keeps the counter in step with the new day. At 14 on the latest day, picking
                    // three days earlier adds daysBetween = -3, giving 11.
                    mSelectDataTime += (daysBetween(mNowTime, mPickerTime));
                    mNowTime = mPickerTime;
                    mTimePackerTextView.setText(mNowTime);
                    mGetSubmitCodeInfo(false);
                } else {
                    // A rejected pick returns to the latest day and resets the counter to 14,
                    // without fetching again.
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

    //弹出消费券信息确认框
    private void creatDialog(String shop, String productinfo, String price, final String phone) {
        // Fills the confirmation dialog with the coupon type as title, the name as message, the
        // price and the phone.
        final MyAlertDialog ad = new MyAlertDialog(getActivity());
        ad.setTitle(shop);
        ad.setMessage(productinfo);
        ad.setPrice(price);
        ad.setPhone(phone);
        // Confirming sends the submit request and then dismisses the dialog; cancelling only
        // dismisses it.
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

    public static void closeBoard(Context mcontext) {
        // Toggles the soft keyboard, but only while the input method manager reports itself as
        // active.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(1, 2);
        }
    }


    @OnClick({R.id.keyboard_hexiao_button, R.id.keyboard_0_button, R.id.keyboard_1_button, R.id.keyboard_2_button, R.id.keyboard_3_button, R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button, R.id.keyboard_7_button,
            R.id.keyboard_8_button, R.id.keyboard_9_button, R.id.keyboard_delete_button, R.id.keyboard_dot_button, R.id.keyboard_submit_button, R.id.submit_EditText, R.id.keyboard_hidden_image, R.id.iv_keyboard_delete, R.id.iv_keyboard_phone_delete})
    private void gotoKeyboard(View v) {
        switch (v.getId()) {
            case R.id.keyboard_hexiao_button:
                // The amount is taken with its spaces removed, while the phone keeps its inner
                // grouping spaces and only has its ends trimmed.
                String total_amount = submit_EditText_quanhao.getText().toString().replaceAll(" ", "");
                String mobile = et_phone.getText().toString().trim();
                if (mobile.isEmpty()) {
                    Toast.makeText(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 13 characters is the grouped form of 11 digits, "dddd dddd ddd". A phone typed
                // as 11 plain digits without the watcher's spaces fails this check.
                if (mobile.length() == 13) {
                    Intent intent = new Intent(getActivity(), ScanActivity.class);
                    intent.putExtra("total_amount", total_amount);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "电话号码格式有误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.keyboard_hidden_image:
                // Hides both the system keyboard and the custom keypad.
                hiddenKeyBoard();
                mKeyBoardRl.setVisibility(View.GONE);
                break;
            case R.id.submit_EditText:
                hiddenKeyBoard();
                // Opens the custom keypad while keeping the system keyboard hidden.
                mKeyBoardRl.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_keyboard_delete:
                // The delete key next to each field removes one character before that field's
                // cursor.
                deleteText(mSubmitEditText);
                break;
            case R.id.iv_keyboard_phone_delete:
                deleteText(mPhoneEditText);
                break;
            case R.id.keyboard_1_button:
                // Digit keys go to the phone field when flag is set, otherwise to the amount field
                // when flag1 is set; with both false the key does nothing.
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
            case R.id.keyboard_dot_button:
                // The dot check always reads the amount field, even when the phone field is the
                // target, so no dot is added once the amount already contains one.
                String ss = submit_EditText_quanhao.getText().toString().trim();
                if (!ss.contains(".")) {

                    if (flag) {
                        setPhoneEditTextMethord(".");
                    } else if (flag1) {
                        // A leading dot in an empty amount is written as "0.".
                        if (ss.isEmpty())
                            setSubmitEditTextMethord("0.");
                        else
                            setSubmitEditTextMethord(".");
                    }
                }
                break;
        }

    }

    private void hiddenKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A window token is only available from a focused view, so nothing is hidden when no view
        // has focus.
        if (getActivity().getCurrentFocus() != null)
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setSubmitEditTextMethord(String i) {
        // Appends the key to the end of the amount text, whatever the cursor position was.
        mKeyBoardString = mSubmitEditText.getText().toString();
        mKeyBoardString += i;
        mSubmitEditText.setText(mKeyBoardString);
        // The text is read back after setText because the grouping watcher may have inserted
        // spaces, and the cursor must go to the end of the grouped text.
        mKeyBoardString = mSubmitEditText.getText().toString();
        mSubmitEditText.requestFocus();
        mSubmitEditText.setSelection(mKeyBoardString.length());
    }

    //快捷输入框插入    输入的地方
    private int getEditTextCursorIndex(EditText mEditText) {
        // Deleting uses the selection start as the cursor position.
        return mEditText.getSelectionStart();
    }

    //点击删除按钮
    private void deleteText(EditText mEditText) {
        // Does nothing on an empty field or when the cursor is at position 0. Otherwise it deletes
        // the character before the cursor, the grouping watcher may regroup the text, and the
        // cursor is moved to the end.
        if (!StringUtils.isEmpty(mEditText.getText().toString()) && getEditTextCursorIndex(mEditText) > 0) {
            mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
            mEditText.requestFocus();
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }


    private void setPhoneEditTextMethord(String i) {
        // The phone field version of setSubmitEditTextMethord: it appends to the end, lets the
        // watcher regroup, then puts the cursor at the end.
        mKeyBoardString = mPhoneEditText.getText().toString();
        mKeyBoardString += i;
        mPhoneEditText.setText(mKeyBoardString);
        mKeyBoardString = mPhoneEditText.getText().toString();
        mPhoneEditText.requestFocus();
        mPhoneEditText.setSelection(mKeyBoardString.length());
    }

    public boolean isNumeric(String str) {
        // The pattern allows zero or more digits, so an empty string also counts as numeric, and
        // so does any digit string regardless of its length.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
