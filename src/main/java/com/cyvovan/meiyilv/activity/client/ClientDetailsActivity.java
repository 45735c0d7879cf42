/*
 * Shows one client's details under three tabs: expense records, return-visit records and clock
 * reminders. Each tab is fetched from the same server action by a tab_type of "1", "2" or "3",
 * parsed with Gson and shown in one shared list view. Three flags track the active tab, and
 * onResume reloads that tab, so changes made in the edit, clock or message screens appear on
 * return. Header fields such as name, phone, birthday and avatar come only from the record tab's
 * response. Deleting a clock uses a separate xUtils request and then reloads tab "3", and leaving
 * the screen returns the client's name and avatar with result code 2.
 */
package com.cyvovan.meiyilv.activity.client;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.view.toast.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.CommonUtils.ListViewForScrollViews;
import com.cyvovan.meiyilv.CommonUtils.MyScrollView;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.client.info.ClientInfoEditActivity;
import com.cyvovan.meiyilv.activity.client.info.LargeUserIconActivity;
import com.cyvovan.meiyilv.activity.client.info.SendMessageActivity;
import com.cyvovan.meiyilv.activity.client.info.SetClockActivity;
import com.cyvovan.meiyilv.adapter.ClientDetailsClockAdapter;
import com.cyvovan.meiyilv.adapter.ClientDetailsRecordAdapter;
import com.cyvovan.meiyilv.adapter.ClientDetailsVisitAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.ClientDetailsClockInfo;
import com.cyvovan.meiyilv.model.ClientDetailsRecordInfo;
import com.cyvovan.meiyilv.model.ClientDetailsVisitInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.tbruyelle.rxpermissions.RxPermissions;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class ClientDetailsActivity extends NavigationActivity {


    @Bind(R.id.backImage)
    ImageView mBackImage;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.iv_head)
    CustomShapeImageView mIvHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_huiyuan)
    TextView mTvHuiyuan;
    @Bind(R.id.ll_huiyuan)
    LinearLayout mLlHuiyuan;
    @Bind(R.id.tv_cycle_num)
    TextView mTvCycleNum;
    @Bind(R.id.iv_phone)
    ImageView mIvPhone;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_bir)
    TextView mTvBir;
    @Bind(R.id.tv_bir_num)
    TextView mTvBirNum;
    @Bind(R.id.iv_sex)
    ImageView mIvSex;
    @Bind(R.id.tv_jilu)
    TextView mTvJilu;
    @Bind(R.id.visit_line1)
    View mVisitLine1;
    @Bind(R.id.tv_huifang)
    TextView mTvHuifang;
    @Bind(R.id.visit_line2)
    View mVisitLine2;
    @Bind(R.id.tv_kehu)
    TextView mTvKehu;
    @Bind(R.id.visit_line3)
    View mVisitLine3;
    @Bind(R.id.rl_jilu)
    RelativeLayout mRlJilu;
    @Bind(R.id.tv_huifang_time)
    TextView mTvHuifangTime;
    @Bind(R.id.rl_huifang)
    RelativeLayout mRlHuifang;
    @Bind(R.id.tv_click_num)
    TextView mTvClickNum;
    @Bind(R.id.ll_edit)
    LinearLayout mLlEdit;
    @Bind(R.id.rl_kehu)
    RelativeLayout mRlKehu;
    @Bind(R.id.listview)
    ListViewForScrollViews mListview;
    @Bind(R.id.tv_add_clock)
    TextView mTvAddClock;
    @Bind(R.id.ll_clock)
    LinearLayout mLlClock;
    @Bind(R.id.ll_name)
    LinearLayout mLlName;
    @Bind(R.id.ll_phone)
    LinearLayout mLlPhone;
    @Bind(R.id.ll_buju)
    LinearLayout mLlBuju;
    @Bind(R.id.tv_error_show)
    TextView mTvErrorShow;
    @Bind(R.id.rl_error_show)
    RelativeLayout mRlErrorShow;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.bottom_ll)
    LinearLayout mBottomLl;
    @Bind(R.id.call_phone_rl)
    RelativeLayout mCallPhoneRl;
    @Bind(R.id.call_msg_rl)
    RelativeLayout mCallMsgRl;
    @Bind(R.id.progress_bar)
    RelativeLayout mProgressBar;
    @Bind(R.id.progress_text)
    TextView mProgressText;
    @Bind(R.id.rl_all)
    RelativeLayout mRlAll;
    @Bind(R.id.root_layout)
    FrameLayout mRootLayout;
    @Bind(R.id.share_progress_bar)
    ProgressBar mShareProgressBar;
    @Bind(R.id.iv_phone2)
    ImageView mIvPhone2;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;

    /**
     * Only record(), visit() and clock() change these three flags, and each call leaves exactly
     * one of them true. Starting with flag1 true makes the first onResume load the record tab.
     */
    private boolean flag1 = true;//是否是记录页面
    private boolean flag2 = false;//是否是回访记录页面
    private boolean flag3 = false;//是否是客户关注页面


    /**
     * Each of these three is null until its tab's first successful response. A later load for the
     * same tab replaces it. mRecordData also feeds the header, the avatar preview and the data
     * returned to the caller.
     */
    private ClientDetailsRecordInfo.DataEntity mRecordData;
    private ClientDetailsVisitInfo.DataEntity mVisitData;
    private ClientDetailsClockInfo.DataEntity mClockData;
    /**
     * hid is the logged-in user's uid and clientId is the client shown. Both are sent with every
     * request and passed to each screen this one opens.
     */
    private String hid;
    private String clientId;

    private ClientDetailsRecordAdapter mAdapter;
    private ClientDetailsVisitAdapter mAdapter2;
    private ClientDetailsClockAdapter mAdapter3;

    /**
     * One async client is shared by all tab loads. Switching tabs quickly can leave several
     * requests in flight, and each response fills only its own tab's data.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Set by setRecordView. dialog() builds its tel: URI from mobile, and the long-press on the
     * phone text copies it.
     */
    private String mobile;
    private String head_img;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("客户详情");
        // The layout is inflated into the navigation container and then bound. Until
        // ButterKnife.bind runs, every @Bind field is null, so no view may be touched before this.
        View view = inFlater.inflate(R.layout.activity_client_details, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Whichever tab was last selected is reloaded on every resume, including the first. For
        // example, after adding a clock in SetClockActivity, returning here with flag3 true calls
        // clock() and fetches tab "3" again.
        if (flag1) {
            record();
        } else if (flag2) {
            visit();
        } else if (flag3) {
            clock();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // If no uid is stored under the "login" preferences, hid is the empty string and is still
        // sent that way.
        hid = getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", "");
        // clientId is null when the starting intent has no "client_id" extra.
        clientId = getIntent().getStringExtra("client_id");

    }


    @OnClick({2131689842, 2131689808, 2131689843, 2131689806, 2131689823, 2131689828, 2131689832, 2131689837, 2131689809})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. An id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.rl_edit://编辑
                statistics("customer_detail","customer_edit");
                Intent intent = new Intent(ClientDetailsActivity.this, ClientInfoEditActivity.class);
                intent.putExtra("hid", hid);
                intent.putExtra("client_id", clientId);
                startActivity(intent);
                break;
            case R.id.iv_head://查看大图标
                // The avatar preview needs the record data for its URL, so a tap before the first
                // record load is ignored.
                if (mRecordData == null) {
                    break;
                }
                Intent intents = new Intent(ClientDetailsActivity.this, LargeUserIconActivity.class);
                intents.putExtra("url", mRecordData.getHairstylist_client_info().getHead_ico());
                startActivity(intents);
                break;
            case R.id.rl_jilu:
                statistics("customer_detail","expenses_record");
                record();
                break;
            case R.id.rl_huifang:
                statistics("customer_detail","visited_record");
                visit();
                break;
            case R.id.rl_kehu:
                statistics("customer_detail","customer_clock");
                clock();
                break;
            case R.id.ll_clock://添加闹钟
                statistics("customer_detail","add_clock");
                Intent intent2 = new Intent(ClientDetailsActivity.this, SetClockActivity.class);
                intent2.putExtra("hid", hid);
                intent2.putExtra("client_id", clientId);
                // An empty set_date opens the clock screen with no preset date. A record row's
                // click passes that row's date instead.
                intent2.putExtra("set_date", "");
                startActivity(intent2);
                break;
            case R.id.call_phone_rl://打电话
                statistics("customerdetail","phone");
                dialog();
                break;
            case R.id.call_msg_rl://发短信
                statistics("customerdetail","message");
                Intent intent1 = new Intent(ClientDetailsActivity.this, SendMessageActivity.class);
                intent1.putExtra("hid", hid);
                intent1.putExtra("userId", clientId);
                startActivity(intent1);
                break;
        }
    }


    //记录点击事件
    private void record() {
        // Each tab method follows the same steps: set the flags, paint the chosen label red
        // (#ff0000) and the others grey (#a2a4a7), show only the chosen underline, then fetch that
        // tab. The add-clock row is hidden here because it belongs only to the clock tab.
        flag1 = true;
        flag2 = false;
        flag3 = false;
        mTvJilu.setTextColor(Color.parseColor("#ff0000"));
        mTvHuifang.setTextColor(Color.parseColor("#a2a4a7"));
        mTvKehu.setTextColor(Color.parseColor("#a2a4a7"));
        mVisitLine1.setVisibility(View.VISIBLE);
        mVisitLine2.setVisibility(View.INVISIBLE);
        mVisitLine3.setVisibility(View.INVISIBLE);
        mLlClock.setVisibility(View.GONE);
        mListview.setEnabled(false);
        getPageInfo("1");
    }

    //回访点击事件
    private void visit() {
        flag1 = false;
        flag2 = true;
        flag3 = false;
        mTvJilu.setTextColor(Color.parseColor("#a2a4a7"));
        mTvHuifang.setTextColor(Color.parseColor("#ff0000"));
        mTvKehu.setTextColor(Color.parseColor("#a2a4a7"));
        mVisitLine1.setVisibility(View.INVISIBLE);
        mVisitLine2.setVisibility(View.VISIBLE);
        mVisitLine3.setVisibility(View.INVISIBLE);
        mLlClock.setVisibility(View.GONE);
        mListview.setEnabled(false);
        getPageInfo("2");
    }

    //客户关注点击事件
    private void clock() {
        flag1 = false;
        flag2 = false;
        flag3 = true;
        mTvJilu.setTextColor(Color.parseColor("#a2a4a7"));
        mTvHuifang.setTextColor(Color.parseColor("#a2a4a7"));
        mTvKehu.setTextColor(Color.parseColor("#ff0000"));
        mVisitLine1.setVisibility(View.INVISIBLE);
        mVisitLine2.setVisibility(View.INVISIBLE);
        mVisitLine3.setVisibility(View.VISIBLE);
        mLlClock.setVisibility(View.VISIBLE);
        // The list is enabled only on the clock tab, which is the one that registers a
        // long-press-to-delete handler in setClockView.
        mListview.setEnabled(true);
        getPageInfo("3");
    }


    //根据不同的tab类型拿到相应的数据
    private void getPageInfo(final String tabType) {
        // The request posts hid, client_id and tab_type. The same action answers for all three
        // tabs, and the response is parsed by the class that matches tabType.
        RequestParams params = new RequestParams();
        params.put("hid", hid);
        params.put("client_id", clientId);
        params.put("tab_type", tabType);
        ALog.d("hid" + hid + "client_id" + clientId);

        client.post("http://www.salonhub.example/index.php?controller=app_client&action=client_detail", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before Gson parses it. If
                // tabType is not "1", "2" or "3", the response is dropped.
                String result = new String(responseBody);
                Gson gson = new Gson();
                if (tabType.equals("1")) {
                    ClientDetailsRecordInfo info = gson.fromJson(result, ClientDetailsRecordInfo.class);
                    // Storing the data before calling the view setter matters, because each setter
                    // reads the field and not a parameter.
                    mRecordData = info.getData();
                    setRecordView();
                } else if (tabType.equals("2")) {
                    ClientDetailsVisitInfo info = gson.fromJson(result, ClientDetailsVisitInfo.class);
                    mVisitData = info.getData();
                    setVisitView();
                } else if (tabType.equals("3")) {
                    ClientDetailsClockInfo info = gson.fromJson(result, ClientDetailsClockInfo.class);
                    mClockData = info.getData();
                    setClockView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure, whatever the status code, shows only a generic "network request
                // failed" toast. The list keeps its previous contents.
                Toast.makeText(ClientDetailsActivity.this, "网络请求失败", 0).show();
            }
        });
    }

    //详情首页
    private void setRecordView() {
        // name is final because the long-press listener below captures it. mobile and head_img are
        // kept in fields for dialog(), copy and the avatar check.
        final String name = mRecordData.getHairstylist_client_info().getName();
        String sex = mRecordData.getHairstylist_client_info().getSex();
        String level = mRecordData.getHairstylist_client_info().getLevel();
        mobile = mRecordData.getHairstylist_client_info().getUser_mobile();

        String callback = mRecordData.getHairstylist_client_info().getCallback();
        mRecordData.getHairstylist_client_info().getClient_id();
        head_img = mRecordData.getHairstylist_client_info().getHead_ico();
        String birthday = mRecordData.getHairstylist_client_info().getBirthday();
        // A new adapter is built on each load instead of updating the old one. Its item-click
        // handler reads mRecordData at click time, so it uses the newest list.
        mAdapter = new ClientDetailsRecordAdapter(this, mRecordData.getList(), clientId);
        mAdapter.setOnItemClickListener(new ClientDetailsRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statistics("customer_detail","set_clock");
                Intent intent = new Intent(ClientDetailsActivity.this, SetClockActivity.class);
                intent.putExtra("hid", hid);
                intent.putExtra("client_id", clientId);
                intent.putExtra("set_date", mRecordData.getList().get(position).getDate());
                startActivity(intent);
            }
        });
        mListview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTvName.setText(name);
        mTvHuiyuan.setText(level);
        mTvPhone.setText(mobile);
        mTvBir.setText(birthday);
        // callback is shown after the fixed "回访周期" (return-visit cycle) prefix with no separator.
        // For example, "30" gives "回访周期30".
        mTvHuifangTime.setText("回访周期" + callback);
        // Only the string "1" picks the male icon. Any other value, null included, picks the
        // female one, and the same rule chooses the default avatar below.
        if ("1".equals(sex)) {
            mIvSex.setImageResource(R.drawable.cus_info_boy);
        } else {
            mIvSex.setImageResource(R.drawable.cus_info_girl);
        }
        // With no avatar URL, a gender-based default picture is used. With a URL, Glide loads it
        // and shows edit_head_img_defult if the load fails.
        if (TextUtils.isEmpty(head_img)) {
            if ("1".equals(sex)) {
                mIvHead.setImageResource(R.drawable.touxiang_male);
            } else {
                mIvHead.setImageResource(R.drawable.touxiang_female);
            }
        } else {
            Glide.with(this).load(mRecordData.getHairstylist_client_info().getHead_ico()).error(R.drawable.edit_head_img_defult).into(mIvHead);
        }

        // Returning true consumes the long press, so no regular click also fires on these texts.
        mTvPhone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the mobile field when pressed, so a later record load changes what gets
                // copied.
                copy(mobile, "手机号复制成功", ClientDetailsActivity.this);
                return true;
            }
        });
        mTvName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copy(name, "昵称复制成功", ClientDetailsActivity.this);
                return true;
            }
        });
    }

    //回访页面
    private void setVisitView() {
        // The visit tab has no item handlers. Calling notifyDataSetChanged before setAdapter has
        // no effect on the list, since setAdapter lays out the new data anyway.
        mAdapter2 = new ClientDetailsVisitAdapter(this, mVisitData.getList());
        mAdapter2.notifyDataSetChanged();
        mListview.setAdapter(mAdapter2);
    }

    //客户关注页面
    private void setClockView() {
        mAdapter3 = new ClientDetailsClockAdapter(this, mClockData.getList());
        // The adapter's OnItemClickListener type is registered here as the long-press handler. A
        // long press on a row opens the delete confirmation for that row's clock_id.
        mAdapter3.setOnItemLongClickListener(new ClientDetailsClockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // position indexes mClockData's current list, which matches the adapter as long as
                // both were built from the same response.
                deleteDialog(mClockData.getList().get(position).getClock_id());

            }
        });
        mAdapter3.notifyDataSetChanged();
        mListview.setAdapter(mAdapter3);
    }

    //拨打电话弹框
    private void dialog() {
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown. Setting the custom layout on the window afterwards keeps it from being
        // replaced.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.my_dialog4);
        window.setGravity(Gravity.CENTER);
        TextView mTvHuiFang = (TextView) window.findViewById(R.id.tv_huifang);
        TextView mTvQuXiao = (TextView) window.findViewById(R.id.tv_quxiao);
        mTvHuiFang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //运行时权限处理
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                // The permission result arrives through the subscription. The call starts only if
                // CALL_PHONE is granted; otherwise a long toast asks the user to grant the
                // permission.
                RxPermissions.getInstance(ClientDetailsActivity.this)
                        .request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(ClientDetailsActivity.this, "请同意软件的权限，才能继续提供服务", 1).show();
                        }
                    }
                });


                // The dialog is dismissed right after the request is made, without waiting for the
                // user's answer to the permission prompt.
                dialog.dismiss();
            }
        });
        mTvQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //删除对话框
    private void deleteDialog(final String clockId) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // This reuses the two-button dialog layout and relabels the confirm button "删除" (delete).
        // The same show-then-setContentView order applies as in dialog().
        window.setContentView(R.layout.my_dialog3);
        TextView mTvHuiFang = (TextView) window.findViewById(R.id.tv_huifang);
        mTvHuiFang.setText("删除");
        TextView mTvCancel = (TextView) window.findViewById(R.id.tv_quxiao);
        mTvHuiFang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as the request is sent. The result is reported later
                // by delete()'s callback toast and the tab reload.
                delete(clockId);
                dialog.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Writes one row per tracked action to the local user_s table: page name, tag, a timestamp and
     * the fixed literal "type". The database is opened and closed on every call.
     */
    private void statistics(String pageNumber, String tag) {
        //统计数据需要用到的表
        Date date = new Date();
        // getTime() gives epoch milliseconds as text, and its first ten characters are kept. For a
        // 13-digit value such as "1700000000123", the stored time is "1700000000", which is whole
        // seconds.
        String time = date.getTime() + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
}


    //删除数据
    private void delete(String clockId) {
        // A progress indicator is shown first, and both callbacks dismiss it before doing anything
        // else, so it never stays up after a response or failure.
        ProgressUtils.showProgress(this);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("clock_id", clockId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.salonhub.example/index.php?controller=app_client&action=clock_delete", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown whatever the status. Only status "1" reloads the
                    // clock tab, so the deleted row disappears only on success.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientDetailsActivity.this, msg, 0).show();
                    if (status.equals("1")) {
                        getPageInfo("3");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                // A transport failure is only logged. The user sees the progress indicator close
                // with no message.
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });

    }


    //复制操作
    public static void copy(String content, String toast, Context context) {
        // The empty check runs before trimming, so text made only of spaces passes it and an empty
        // string is copied. A null content is not checked.
        if (content.length() == 0) {
            Toast.makeText(context, "信息不完整", 0).show();
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the ClipboardManager setText(CharSequence) call, which stores plain text on the
            // system clipboard.
            cmb.setText(content.trim());
            Toast.makeText(context, toast, 0).show();
        }

    }


    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        // The returned intent carries nothing when the record data has not loaded. The result code
        // is 2 in either case.
        Intent intent = new Intent();
        // 详情数据尚未加载时不回传
        if (mRecordData != null) {
            // When the name is exactly "客户" (customer), the mobile number is returned as the
            // "name" extra instead. For example, a name of "客户" with mobile "13800000000" returns
            // "13800000000".
            if ("客户".equals(mRecordData.getHairstylist_client_info().getName())) {
                intent.putExtra("name", mRecordData.getHairstylist_client_info().getUser_mobile());

            } else {
                intent.putExtra("name", mRecordData.getHairstylist_client_info().getName());
            }
            intent.putExtra("url", mRecordData.getHairstylist_client_info().getHead_ico());
        }
        // setResult must come before finish() so the calling screen receives this intent.
        setResult(2, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // This builds the same result as onLeftClick, then lets the default back handling close
        // the screen. Any change to the returned extras must be made in both places.
        Intent intent = new Intent();
        // 详情数据尚未加载时不回传
        if (mRecordData != null) {
            if ("客户".equals(mRecordData.getHairstylist_client_info().getName())) {
                intent.putExtra("name", mRecordData.getHairstylist_client_info().getUser_mobile());

            } else {
                intent.putExtra("name", mRecordData.getHairstylist_client_info().getName());
            }
            intent.putExtra("url", mRecordData.getHairstylist_client_info().getHead_ico());
        }
        setResult(2, intent);
        super.onBackPressed();
    }
}
