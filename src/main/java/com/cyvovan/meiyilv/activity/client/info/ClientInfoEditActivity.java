/*
 * Shows and edits one client's profile for a stylist. On every resume it posts the hid and
 * client_id from the launching intent to a client-info endpoint, parses the JSON with Gson into
 * mData and fills the rows in setView. Most rows open a separate editor activity carrying hid and
 * client_id, so a change made there appears when this screen resumes and reloads. Type labels are
 * toggled locally in a grid whose checked ids collect in the type set, and the save button sends
 * birthday, year, those ids and the memo in one pipe-joined update. The head picture goes through
 * TakePhoto (camera or gallery, square crop, compression) and is uploaded on its own, after which
 * the page is reloaded.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.ClientInfoEditInfo;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.widget.MonthAndDayPicker;
import com.cyvovan.meiyilv.widget.ScrollGridView;
import com.cyvovan.meiyilv.widget.YearPicker;
import com.cyvovan.meiyilv.widget.dialog.RatingBar;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the TakePhoto result callbacks, which receive the cropped head image, and
 * InvokeListener, which lets the permission-checking proxy built in getTakePhoto consult this
 * activity before a capture or pick runs.
 */
public class ClientInfoEditActivity extends NavigationActivity
        implements TakePhoto.TakeResultListener, InvokeListener{


    @Bind(R.id.tv_client_phone_check)
    TextView mTvClientPhoneCheck;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_printscreen)
    TextView mTvPrintscreen;
    @Bind(R.id.age_info)
    TextView mAgeInfo;
    @Bind(R.id.sex_info)
    TextView mSexInfo;
    @Bind(R.id.tv_intimacy)
    TextView mTvIntimacy;
    @Bind(R.id.iv_intimacy)
    ImageView mIvIntimacy;
    @Bind(R.id.rb_intimacy)
    RatingBar mRbIntimacy;
    @Bind(R.id.rl_intimacy)
    RelativeLayout mRlIntimacy;
    @Bind(R.id.birthday_info)
    TextView mBirthdayText;
    /**
     * Created by initPopupWindow on the first head tap and then kept; getPopupWindow only
     * dismisses an existing instance, so later taps show the same window again.
     */
    private PopupWindow popupWindow;
    @Bind(R.id.et_beizhu)
    TextView mEtBeizhu;

    /**
     * Shared by getPageInfo and save; the head upload uses a separate xUtils HttpUtils instead.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * hid and clientId are read from the intent extras in initData, sent with every request and
     * passed to every sub-editor; they are null if the launching intent lacks them.
     */
    private String hid;
    private String clientId;
    /**
     * Current user row loaded in initData; stays null when the lookup throws.
     */
    private UserModel userM;
    /**
     * Ids of the checked type labels. Being a set, an id added both by the preselection and by its
     * listener is kept once; save joins it into type2.
     */
    private Set<String> type = new HashSet<>();
    /**
     * Scratch strings for save: type1 gets each id followed by a comma and type2 the same text
     * without the final comma; both are reset at the start of save.
     */
    String type1 = "";
    String type2 = "";
    private String year;
    private String xingzuo;
    private DateFormat formatDate;
    private String birthday;
    @Bind(R.id.typeGridView)
    ScrollGridView mTypeGridView;
    /**
     * Label list and response data from the last successful getPageInfo; mData stays null until
     * then, which is why setView and clientType run only from that success callback.
     */
    private List<ClientInfoEditInfo.DataEntity.LabelCustypeListEntity> mLabelList;
    private ClientInfoEditInfo.DataEntity mData;
    @Bind(R.id.touxiang_rl)
    RelativeLayout mTouxiangRl;
    @Bind(R.id.iv_tuxiang)
    CustomShapeImageView mIvTuxiang;
    @Bind(R.id.name_rl)
    RelativeLayout mNameRl;
    @Bind(R.id.phone_rl)
    RelativeLayout mPhoneRl;
    @Bind(R.id.printscreen_rl)
    RelativeLayout mPrintscreenRl;
    @Bind(R.id.sex_rl)
    RelativeLayout mSexRl;
    @Bind(R.id.birthday_rl)
    RelativeLayout mBirthdayRl;
    @Bind(R.id.styleGridView)
    ScrollGridView mStyleGridView;
    @Bind(R.id.ageRl)
    RelativeLayout mAgeRl;
    @Bind(R.id.share_progress_bar)
    ProgressBar mShareProgressBar;
    @Bind(R.id.progress_text)
    TextView mProgressText;
    @Bind(R.id.progress_bar)
    RelativeLayout mProgressBar;


    /**
     * Built once by getTakePhoto; invokeParam holds the call waiting for a permission answer, set
     * in invoke and handed back in onRequestPermissionsResult.
     */
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private int mWidth;
    @Bind(R.id.birthday_right_image)
    ImageView mBirthdayRightImage;
    @Bind(R.id.sex_right_image)
    ImageView mSexRightImage;
    @Bind(R.id.age_right_image)
    ImageView mAgeRightImage;
    @Bind(R.id.sex_right_image2)
    ImageView mSexRightImage2;
    @Bind(R.id.sex_right_image3)
    ImageView mSexRightImage3;
    @Bind(R.id.sex_right_image4)
    ImageView mSexRightImage4;
    @Bind(R.id.sex_right_image7)
    ImageView mSexRightImage7;

    /**
     * 客户详情
     */
    @Override
    public void setContent() {
        // The inflated layout is added into the navigation container, and ButterKnife is bound to
        // that view so the @Bind fields resolve inside it; those fields stay null until this runs.
        super.setContent();
        setTitleName("客户资料");
        setRightName("保存");
        View view=inFlater.inflate(R.layout.activity_client_edit,null);
        navigationContent.addView(view);
        ButterKnife.bind(this,view);

    }

    /**
     * Reads the screen width, the logged-in user and the two ids that identify the client; the
     * page data is not loaded here but in onResume.
     */
    @Override
    public void initData() {
        super.initData();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mWidth = metric.widthPixels; // 屏幕宽度（像素）

        // xUtils DbUtils looks the user up by the id stored in ResHelper; a DbException is only
        // printed.
        DbUtils db = DbUtils.create(this);
        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(this).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }

        hid = getIntent().getStringExtra("hid");
        clientId = getIntent().getStringExtra("client_id");

        formatDate = new SimpleDateFormat("MM-dd");
    }

    /**
     * Reloads on every resume, not only the first, so values changed in ClientPhoneActivity,
     * ClientWxActivity and the other editors show on return; it also overwrites name, sex, remark
     * and the other cached fields with the server copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * Each tap first writes a statistics row under page "customer_edit" with a per-row tag, then
     * either opens the photo popup (head row) or starts an editor activity with hid and client_id.
     */
    @OnClick({R.id.touxiang_rl, R.id.phone_rl, R.id.name_rl, R.id.sex_rl, R.id.birthday_rl, R.id.ageRl, R.id.printscreen_rl, R.id.rl_intimacy,R.id.et_beizhu})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.touxiang_rl:
                statistics("customer_edit","head_portrait");
                promotionDialog();
                break;
            case R.id.phone_rl:
                statistics("customer_edit","phone");
                Intent phoneIntent = new Intent(ClientInfoEditActivity.this,ClientPhoneActivity.class);
                phoneIntent.putExtra("hid", hid);
                phoneIntent.putExtra("client_id", clientId);
                startActivity(phoneIntent);
                break;
            // Name, WeChat info and memo share ClientWxActivity; the "key" extra (name, we_info or
            // memo) selects the field and "value" carries the text cached by setView, null before
            // the first load.
            case R.id.name_rl:
                statistics("customer_edit","nickname");
                Intent editIntent = new Intent(ClientInfoEditActivity.this,ClientWxActivity.class);
                editIntent.putExtra("hid", hid);
                editIntent.putExtra("client_id", clientId);
                editIntent.putExtra("key", "name");
                editIntent.putExtra("value", name);
                startActivity(editIntent);
                break;
            case R.id.sex_rl:
                statistics("customer_edit","sex");
                Intent sexIntent = new Intent(ClientInfoEditActivity.this, ClientSexActivity.class);
                sexIntent.putExtra("hid", hid);
                sexIntent.putExtra("client_id", clientId);
                sexIntent.putExtra("key", "sex");
                sexIntent.putExtra("value", sex);
                startActivity(sexIntent);
                break;
            // Birthday and age share ClientBirthdayActivity, told apart by key "birthday" or
            // "year"; both pass an empty value rather than the current one.
            case R.id.birthday_rl:
                statistics("customer_edit","birthday");
                Intent birthdayIntent = new Intent(ClientInfoEditActivity.this,ClientBirthdayActivity.class);
                birthdayIntent.putExtra("hid", hid);
                birthdayIntent.putExtra("client_id", clientId);
                birthdayIntent.putExtra("key", "birthday");
                birthdayIntent.putExtra("value", "");
                startActivity(birthdayIntent);
                break;
            case R.id.ageRl:
                statistics("customer_edit","age");
                Intent ageIntent = new Intent(ClientInfoEditActivity.this,ClientBirthdayActivity.class);
                ageIntent.putExtra("hid", hid);
                ageIntent.putExtra("client_id", clientId);
                ageIntent.putExtra("key","year");
                ageIntent.putExtra("value","");
                startActivity(ageIntent);
                break;
            case R.id.printscreen_rl:
                statistics("customer_edit","wechat");
                Intent wxIntent = new Intent(ClientInfoEditActivity.this,ClientWxActivity.class);
                wxIntent.putExtra("hid", hid);
                wxIntent.putExtra("client_id", clientId);
                wxIntent.putExtra("key", "we_info");
                wxIntent.putExtra("value", wxName);
                startActivity(wxIntent);
                break;
            // Sends the cached star value, which is "1" until the page has loaded.
            case R.id.rl_intimacy:
                statistics("customer_edit","intimacy");
                Intent intimacyIntent = new Intent(ClientInfoEditActivity.this,ClientIntimacyActivity.class);
                intimacyIntent.putExtra("hid", hid);
                intimacyIntent.putExtra("client_id", clientId);
                intimacyIntent.putExtra("intimacy", intimacy);
                startActivity(intimacyIntent);
                break;
            case R.id.et_beizhu:
                statistics("customer_edit","remarks");
                Intent remarkIntent = new Intent(ClientInfoEditActivity.this,ClientWxActivity.class);
                remarkIntent.putExtra("hid", hid);
                remarkIntent.putExtra("client_id", clientId);
                remarkIntent.putExtra("key", "memo");
                remarkIntent.putExtra("value", remark);
                startActivity(remarkIntent);
                break;
        }
    }


    /**
     * Server values cached by setView so onClick can hand them to the editors; intimacy starts at
     * "1".
     */
    private String name;
    private String sex;
    private String ageYear;
    private String remark;
    private String intimacy = "1";
    private String wxName;

    /**
     * 获取页面接口
     */
    private void getPageInfo() {

        // Posts hid and client_id as form parameters; the response bytes are decoded with the
        // platform default charset and mapped by Gson onto ClientInfoEditInfo.
        RequestParams params = new RequestParams();
        params.put("hid", hid);
        params.put("client_id", clientId);
        ALog.d("hid"+hid+"clientId"+clientId);
        client.post("http://api.example/index.php?controller=app_client&action=client_info", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);
                Gson gson = new Gson();
                ALog.d("------" + result);
                ClientInfoEditInfo info = gson.fromJson(result, ClientInfoEditInfo.class);
                // Only the data part is kept, and setView reads everything from it. On failure
                // only a toast is shown and the current contents stay.
                mData = info.getData();

                setView();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(ClientInfoEditActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 填充页面数据
     */
    private void setView() {
        // All values come from the hairstylist_client_info object; each row below shows its value,
        // or the placeholder "未设置" when the value is null or empty, since TextUtils.isEmpty covers
        // both.
        name = mData.getHairstylist_client_info().getName();
        sex = mData.getHairstylist_client_info().getSex();
        String headUrl = mData.getHairstylist_client_info().getHead_ico();
        birthday = mData.getHairstylist_client_info().getBirthday();
        String mobile = mData.getHairstylist_client_info().getUser_mobile();
        String isCheck = mData.getHairstylist_client_info().getIs_check();
        ageYear = mData.getHairstylist_client_info().getYear();
        remark = mData.getHairstylist_client_info().getMemo();
        intimacy = mData.getHairstylist_client_info().getIntimacy();
        wxName = mData.getHairstylist_client_info().getWe_info();

        if (!TextUtils.isEmpty(name)) {
            mTvName.setText(name);
        } else {
            mTvName.setText("未设置");
        }

        if (!TextUtils.isEmpty(birthday)) {
            mBirthdayText.setText(birthday);
        } else {
            mBirthdayText.setText("未设置");
        }

        // The check label is set only when a mobile number exists: is_check "1" shows "验券", any
        // other value "常用".
        if (!TextUtils.isEmpty(mobile)) {
            mTvPhone.setText(mobile);
            if (isCheck.equals("1")) {
                mTvClientPhoneCheck.setText("验券");
            } else {
                mTvClientPhoneCheck.setText("常用");
            }
        } else {
            mTvPhone.setText("未设置");
        }

        if (!TextUtils.isEmpty(ageYear)) {
            mAgeInfo.setText(ageYear);
        } else {
            mAgeInfo.setText("未设置");
        }

        if (!TextUtils.isEmpty(wxName)) {
            mTvPrintscreen.setText(wxName);
        } else {
            mTvPrintscreen.setText("未设置");
        }

        if (!TextUtils.isEmpty(remark)) {
            mEtBeizhu.setText(remark);
        } else {
            mEtBeizhu.setText("未设置");
        }

        // Sex "1" shows male; any other non-empty value shows female.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")){
                mSexInfo.setText("男");
            }else{
                mSexInfo.setText("女");
            }
        }else {
            mSexInfo.setText("未设置");
        }

        // Glide loads the head URL in the background; if loading fails the default head drawable
        // is shown.
        Glide.with(this).load(headUrl).error(R.drawable.edit_head_img_defult).into(mIvTuxiang);

        // Intimacy is a numeric string, e.g. "3" sets three stars; a parsed value of 0 or less
        // leaves the rating bar as it was.
        if (!TextUtils.isEmpty(intimacy) && !TextUtils.isEmpty(intimacy)) {
            int star = Integer.parseInt(intimacy);
            if (star > 0) {
                mRbIntimacy.setStar(star);
            }
        }


        // The type grid gets a new adapter on every load.
        clientType();
    }

    /**
     * 设置标签类型数据
     */
    private void clientType() {
        // clientType is the client's saved comma-separated label ids, e.g. "2,5"; a label shows as
        // checked when its id equals one of those parts exactly.
        mLabelList = mData.getLabel_custype_list();
        final String clientType = mData.getHairstylist_client_info().getCustom_type();
        mTypeGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mLabelList == null ? 0 : mLabelList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Holder pattern: a row is inflated only when there is no view to recycle, and its
                // holder is stored in the row's tag.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = View.inflate(ClientInfoEditActivity.this, R.layout.item_customer_information_style_grid, null);
                    holder = new ViewHolder();
                    holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.mCheckBox.setText(mLabelList.get(position).getLabel_name());
                final String id = mLabelList.get(position).getId();
                // The checkbox tag carries this row's position so the listener, which is replaced
                // on each bind, looks up the label id of the row the view currently shows.
                holder.mCheckBox.setTag(position);
                final ViewHolder holder1 = holder;
                // The listener is attached before the preselection below, so setChecked(true)
                // there fires it whenever the state changes: the text turns white, a statistics
                // row is written and the id is added to type. Unchecking turns the text grey and
                // removes the id.
                holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        statistics("customer_edit","type");
                        int tag = (Integer) buttonView.getTag();
                        if (isChecked) {// 添加
                            holder1.mCheckBox.setTextColor(Color.rgb(255, 255, 255));
                            String add_type = mLabelList.get(tag).getId();
                            type.add(add_type);
                        } else {// 删除
                            holder1.mCheckBox.setTextColor(Color.rgb(162, 164, 167));
                            String add_type = mLabelList.get(tag).getId();
                            type.remove(add_type);
                        }
                    }
                });

                if (!TextUtils.isEmpty(clientType)) {
                    String clientTypes[] = clientType.split(",");
                    for (String i : clientTypes) {
                        if (i.equals(id)) {
                            holder.mCheckBox.setTextColor(Color.rgb(255, 255, 255));
                            holder.mCheckBox.setChecked(true);
                            String add_type = mLabelList.get(position).getId();
                            // Added directly as well, which covers a box that was already checked,
                            // where setChecked does not fire the listener; the set ignores the
                            // duplicate.
                            type.add(add_type);
                        }
                    }
                }

                return convertView;
            }
        });
    }


    /**
     * Holds the checkbox of one grid row so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public CheckBox mCheckBox;
    }

    /**
     * 保存
     */
    private void save() {
        // Joins the checked ids: e.g. type {"2","5"} gives type1 "2,5," (or "5,2,") and type2
        // without the last comma; the order follows HashSet iteration, not the grid. An empty set
        // leaves type2 "".
        type1 = "";
        type2 = "";
        for (String an : type) {
            type1 += an + ",";
        }
        if (type1.length() >= 1) {
            type2 = type1.substring(0, type1.length() - 1);
        }

        // The four values are joined with "|" in the same order as the key string sent below, and
        // null becomes "", e.g. birthday "05-12", no year, types "2,5" and no memo give
        // "05-12||2,5|".
        String value = (birthday == null ? "" : birthday) + "|" + (ageYear == null ? "" : ageYear) + "|" + type2 + "|" + (remark == null ? "" : remark);

        // The progress dialog shown here is dismissed in both callbacks.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.put("hid", hid);
        params.put("client_id", clientId);
        params.put("key", "birthday|year|custom_type|memo");
        params.put("value", value);
        client.post("http://api.example/index.php?controller=app_client&action=client_update", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The server's msg is toasted whatever the status, and the screen closes only when
                // status is "1"; a body that is not JSON or lacks either field is only printed,
                // leaving the screen open.
                String result = new String(responseBody);
                ProgressUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientInfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressUtils.dismissProgress();
                Toast.makeText(ClientInfoEditActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 右侧保存
     */
    @Override
    protected void onRightClick(View v) {
        // The navigation bar's right button triggers save after the base handling.
        super.onRightClick(v);
        save();
    }

    /**
     * 返回
     */
    @Override
    protected void onLeftClick(View v) {
        // Going back leaves without saving, so label changes made in the grid are dropped.
        super.onLeftClick(v);
        finish();
    }



    private String shuxiang;

    /**
     * 年份
     */
    private void age() {
        YearPicker dateDialog = new YearPicker(this, 22, new YearPicker.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                int year = (startYear - 1900) % 12;
                if (year == 0) {
                    shuxiang = "鼠";
                } else if (year == 1) {
                    shuxiang = "牛";
                } else if (year == 2) {
                    shuxiang = "虎";
                } else if (year == 3) {
                    shuxiang = "兔";
                } else if (year == 4) {
                    shuxiang = "龙";
                } else if (year == 5) {
                    shuxiang = "蛇";
                } else if (year == 6) {
                    shuxiang = "马";
                } else if (year == 7) {
                    shuxiang = "羊";
                } else if (year == 8) {
                    shuxiang = "猴";
                } else if (year == 9) {
                    shuxiang = "鸡";
                } else if (year == 10) {
                    shuxiang = "狗";
                } else if (year == 11) {
                    shuxiang = "猪";
                }

                String ageone = startYear + "";
                ageYear = ageone + "(" + shuxiang + ")";
                mAgeInfo.setText(ageYear);


            }
        }, 2000, 1, 1, false);

        dateDialog.show();
    }

    /**
     * 生日
     */
    private void birthday() {

        MonthAndDayPicker birthdayDialog = new MonthAndDayPicker(this, 0, new MonthAndDayPicker.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {

                if (startDayOfMonth < 10) {
                    year = (startMonthOfYear + 1) + "0" + startDayOfMonth;
                } else {
                    year = (startMonthOfYear + 1) + "" + startDayOfMonth;
                }
                int year_num = Integer.parseInt(year);
                if (year_num >= 121 && year_num <= 219) {
                    xingzuo = "水瓶座";
                } else if (year_num >= 220 && year_num <= 320) {
                    xingzuo = "双鱼座";
                } else if (year_num >= 321 && year_num <= 420) {
                    xingzuo = "白羊座";
                } else if (year_num >= 421 && year_num <= 521) {
                    xingzuo = "金牛座";
                } else if (year_num >= 522 && year_num <= 621) {
                    xingzuo = "双子座";
                } else if (year_num >= 622 && year_num <= 722) {
                    xingzuo = "巨蟹座";
                } else if (year_num >= 723 && year_num <= 823) {
                    xingzuo = "狮子座";
                } else if (year_num >= 824 && year_num <= 923) {
                    xingzuo = "处女座";
                } else if (year_num >= 924 && year_num <= 1023) {
                    xingzuo = "天秤座";
                } else if (year_num >= 1024 && year_num <= 1122) {
                    xingzuo = "天蝎座";
                } else if (year_num >= 1123 && year_num <= 1221) {
                    xingzuo = "射手座";
                } else {
                    xingzuo = "魔羯座";
                }

                String date = (startMonthOfYear + 1) + "-" + startDayOfMonth;
                Date dataString = null;
                try {
                    dataString = formatDate.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                birthday = dateToStr(dataString) + "(" + xingzuo + ")";
                mBirthdayText.setText(birthday);
            }
        }, 2000, 1, 1, false);

        birthdayDialog.show();
    }

    /**
     * Formats a date as two-digit month and day, e.g. 12 May gives "05-12", using a new formatter
     * on each call.
     */
    public static String dateToStr(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    private void promotionDialog() {
        // The window is built on the first call, then shown at the bottom centre of the screen,
        // using the head image only to reach its window.
        getPopupWindow();
        popupWindow.showAtLocation(mIvTuxiang, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取PopupWindow实例
     */
    private void getPopupWindow() {
        // An existing window is dismissed and kept, so the caller shows that same instance again.
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopupWindow();
        }
    }

    /**
     * 创建PopupWindow
     */

    protected void initPopupWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_photo, null, false);

        // Wrap-sized and not focusable (last argument false), with a fully transparent background.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        LinearLayout mLlCapture;
        LinearLayout mLlGallery;
        Button button;

        mLlCapture = (LinearLayout) popupWindow_view.findViewById(R.id.ll_capture);
        mLlGallery = (LinearLayout) popupWindow_view.findViewById(R.id.ll_gallery);
        button = (Button) popupWindow_view.findViewById(R.id.btn_cancel);


        // Each choice dismisses the popup first; capture passes true and gallery false to
        // takePhotoConfig, while cancel only dismisses.
        mLlCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                takePhotoConfig(true);
            }
        });
        mLlGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                takePhotoConfig(false);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 照片裁切配置
     */
    private void takePhotoConfig(boolean type) {

        // Luban compression at gear 3 with a maximum size of 1072000; the true passed to
        // onEnableCompress asks TakePhoto to show its dialog while compressing.
        LubanOptions option = new LubanOptions.Builder()
                .setGear(3)
                .setMaxSize(1072000)
                .create();

        CompressConfig config = CompressConfig.ofLuban(option);
        getTakePhoto().onEnableCompress(config, true);
        // The crop output goes to a new file named by the current millisecond time in a temp
        // folder on external storage, which is created if missing. The boolean parameter type
        // hides the label set field of the same name here.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        Uri imageUri = Uri.fromFile(file);

        // true takes a photo with the camera, false picks from the gallery; both crop into the
        // same file at a 400 by 400 aspect.
        if (type) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(400, 400));
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(400, 400));
        }
    }

    /**
     * 裁剪尺寸配置
     */
    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();

        // width and height set only the aspect ratio, so 400 and 400 give a square 1:1 crop;
        // setWithOwnCrop(true) uses TakePhoto's own crop screen rather than another app's.
        builder.setAspectX(width).setAspectY(height);

        builder.setWithOwnCrop(true);

        return builder.create();
    }

    /**
     * 上传照片
     */
    private void upLoad(String path) {
        // Uses xUtils' RequestParams, not the AsyncHttpClient one, so the file goes in a multipart
        // body as head_ico.
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("head_ico", new File(path));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?controller=app_client&action=update_head", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientInfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // On status "1" the page is reloaded so the new head picture shows; msg is
                    // toasted in any parsed case, and a failed request is only logged.
                    if (status.equals("1")) {
                        getPageInfo();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("图片上传请求失败" + e.getMessage() + "---" + s);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its own pending state before the activity state is saved, so a capture
        // can finish after the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to TakePhoto, which then calls takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is matched with the call parked in invokeParam by invoke, so TakePhoto can
        // carry on or report the denial.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called through the proxy before each TakePhoto action; WAIT means a permission request
        // is pending, so the call is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    public void takeSuccess(TResult result) {
        // The path of the cropped, compressed image is uploaded at once.
        upLoad(result.getImage().getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {

    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Wrapping TakePhotoImpl in TakePhotoInvocationHandler routes each call through invoke for
        // the permission check first; built once and reused.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private void statistics(String pageNumber,String pageTag){
        // The first ten digits of the millisecond time are the seconds since the epoch, e.g.
        // 1500000000123 gives "1500000000". Each call gets the database from DataBaseUtils,
        // inserts one user_s row with the literal type "type", and closes it.
        String time = new Date().getTime() + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(ClientInfoEditActivity.this);
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql3,new Object[]{pageNumber,pageTag,time.substring(0,10),"type"});
        dataBase.close();
    }

}
