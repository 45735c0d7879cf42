/*
 * Shows one customer's detail screen. Each load posts the stored login uid and the hosting
 * activity's "userId" extra to the server, fills the profile header from the reply's "userInfo"
 * object and fills a single ListView with one of three lists. Three tab rows switch that ListView
 * between sales records ("conlist"), visit records and alarm records. flag1 to flag3 record the
 * active tab so onResume and reloadView refetch the matching data. On the alarm tab a long press
 * offers to delete an alarm, and the phone and message rows log a row into the local user_s table
 * before calling or opening SendMsgFragment.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.CustomerInfoAdapter;
import com.cyvovan.meiyilv.adapter.CustomerInfoClockAdapter;
import com.cyvovan.meiyilv.adapter.CustomerInfoVisitAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.CustomerClockActivity;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户信息
 */
@SuppressLint("InflateParams")
public class CustomerInfoFragment extends SubFragment {
    private MYLApplication mApplication;
    /**
     * Injected by the xUtils ViewInject annotation; the click handling for this row goes through
     * the OnClick-annotated mBack rather than a listener set here.
     */
    @ViewInject(R.id.call_phone_rl)
    private RelativeLayout mCallPhoneLayout;
    @ViewInject(R.id.call_msg_rl)
    private RelativeLayout mSendMsgLayout;
    @ViewInject(R.id.listview)
    private ListView mListView;
    private CustomShapeImageView iv_head;
    private TextView tv_name, tv_phone, tv_huifang_time, tv_kehu, tv_huifang, tv_jilu, tv_huiyuan, tv_bir;
    private ImageView iv_sex;
    /**
     * uid comes from the "login" preferences (empty if absent) and userId from the activity
     * intent. Every request sends them as "hid" and "user_id".
     */
    private String uid, userId, userIds;
    /**
     * mobile and head_img are filled by the profile responses and read later by the phone dialog
     * and the head-image screen.
     */
    private String name, sex, mobile, head_img;
    private CustomerInfoAdapter mAdapter;
    private CustomerInfoClockAdapter mAdapter3;
    private Context context;
    private AlertDialog ads;
    private LinearLayout ll_clock;
    /**
     * One list per tab: sales records, visit records, alarm records. Each response replaces its
     * list wholesale instead of appending to it.
     */
    private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
    private List<JsonMap<String, Object>> mListData2 = new ArrayList<JsonMap<String, Object>>();
    /**
     * The delete handler indexes this list by the long-pressed row position, so it has to be the
     * list behind the adapter currently shown.
     */
    private List<JsonMap<String, Object>> mListData3 = new ArrayList<JsonMap<String, Object>>();
    private View visit_line1;
    private View visit_line2;
    private View visit_line3;
    /**
     * Exactly one flag is true after any tab switch. The screen starts on the records tab.
     */
    private boolean flag1 = true;
    private boolean flag2 = false;
    private boolean flag3 = false;
    /**
     * A single client serves every request on this screen; responses update views from its
     * callbacks.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private CustomerInfoVisitAdapter mAdapter2;
    private RelativeLayout rl_error_show;
    private TextView tv_error_show;
    private RelativeLayout progress_bar;
    private AlertDialog ad;
    private ScrollView top_scroll;
    /**
     * Opened per click and closed right after its single insert.
     */
    private SQLiteDatabase dataBase;

    /**
     * Refetches the records list or the alarm list according to the active tab; the visit tab is
     * not refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (flag1) {
            getData_getCustorInfoDates();
        }
        if (flag3) {
            Clock_data();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The progress bar stays visible until a success callback hides it. The list starts
        // disabled because the records tab is the initial tab.
        View v = layoutInflater.inflate(R.layout.fragment_customer_info, null);
        progress_bar = (RelativeLayout) v.findViewById(R.id.progress_bar);
        top_scroll = (ScrollView) v.findViewById(R.id.scrollView);
        // Scrolls the header back to the top.
        top_scroll.smoothScrollTo(0, 0);
        iv_head = (CustomShapeImageView) v.findViewById(R.id.iv_head);
        iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
        tv_jilu = (TextView) v.findViewById(R.id.tv_jilu);
        tv_huifang = (TextView) v.findViewById(R.id.tv_huifang);
        tv_kehu = (TextView) v.findViewById(R.id.tv_kehu);
        visit_line1 = v.findViewById(R.id.visit_line1);
        visit_line2 = v.findViewById(R.id.visit_line2);
        visit_line3 = v.findViewById(R.id.visit_line3);
        rl_error_show = (RelativeLayout) v.findViewById(R.id.rl_error_show);
        tv_error_show = (TextView) v.findViewById(R.id.tv_error_show);
        // Kept for dialog(), which builds its AlertDialog from this context.
        context = getActivity();
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_huiyuan = (TextView) v.findViewById(R.id.tv_huiyuan);
        tv_bir = (TextView) v.findViewById(R.id.tv_bir);
        tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        tv_huifang_time = (TextView) v.findViewById(R.id.tv_huifang_time);

        ll_clock = (LinearLayout) v.findViewById(R.id.ll_clock);
        mListView = (ListView) v.findViewById(R.id.listview);
        mListView.setEnabled(false);
        progress_bar.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        setTopBarHidden(true);
        setTopBarShow(false);
    }

    @Override
    public void onWindowFocusChanged(boolean b) {

    }

    @Override
    protected void initData() {
        // The ids are read before the first fetch because every request needs them as parameters.
        super.initData();
        mApplication = new MYLApplication();
        userId = getActivity().getIntent().getStringExtra("userId");
        uid = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", "");
        getData_getCustorInfoDates();
        init();

    }

    private void init() {
        // Handles a long press on a row of the alarm list by opening a confirm dialog that deletes
        // that alarm on the server.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // A new dialog is built for each long press and stored in ad so the inner
                // listeners can dismiss it.
                ad = new AlertDialog.Builder(getActivity()).create();
                ad.show();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                    }
                }, 200);
                // The window content is replaced after show(); the buttons are then looked up
                // inside my_dialog3.
                Window window = ad.getWindow();
                window.setContentView(R.layout.my_dialog3);
                window.setGravity(Gravity.CENTER);
                TextView tv_huifang = (TextView) window.findViewById(R.id.tv_huifang);
                // Relabels the dialog's confirm button as the delete action.
                tv_huifang.setText("删除");
                TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
                tv_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });
                tv_huifang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The three fields come from the row at position i, which was captured
                        // when the long press happened.
                        String callback_id = mListData3.get(i).getStringNoNull("callback_id");
                        String callback_type = mListData3.get(i).getStringNoNull("callback_type");
                        String delete_type = mListData3.get(i).getStringNoNull("delete_type");
                        String url = "http://www.clientapp.example/index.php?controller=app_custom&action=deleteAlarm";
                        RequestParams params = new RequestParams();
                        params.put("hid", uid);
                        params.put("user_id", userId);
                        params.put("callback_type", callback_type);
                        params.put("delete_type", delete_type);
                        params.put("callback_id", callback_id);
                        // On success the same row is removed locally and the adapter refreshed
                        // instead of refetching. The response body is not inspected, so any
                        // success status counts.
                        client.post(url, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                mListData3.remove(i);
                                mAdapter3.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The dialog closes right away without waiting for the request to finish.
                        ad.dismiss();
                    }
                });
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * xUtils binds every listed view id to this method, and the switch dispatches by the clicked
     * id.
     */
    @OnClick({R.id.backImage, R.id.iv_head, R.id.ll_edit, R.id.rl_jilu, R.id.rl_huifang, R.id.rl_kehu, R.id.call_phone_rl, R.id.call_msg_rl})
    private void mBack(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                popFragment();
                break;
            case R.id.iv_head:
                // head_img is handed over through setmHead before ShowHeadImageFragment is pushed.
                setmHead(head_img);
                pushFragment(this, new ShowHeadImageFragment());
                break;
            case R.id.ll_edit:
                pushFragment(this, new CustomerInformationFragment());
                break;
            case R.id.rl_jilu:
                record();
                break;
            case R.id.rl_huifang:
                visit();
                break;
            case R.id.rl_kehu:
                clock();
                break;
            case R.id.call_phone_rl:
                //记录电话点击
                String time6 = new Date().getTime() + "";
                String str6 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                // Row values are the page tag "customerdetail", the action "phone", the seconds
                // string and the literal text "type".
                dataBase.execSQL(str6, new Object[]{"customerdetail", "phone", time6.substring(0, 10), "type"});
                dataBase.close();

                // Asks for confirmation before calling the number from the last profile response.
                dialog(mobile);
                break;
            case R.id.call_msg_rl:
                //记录短信点击
                String time7 = new Date().getTime() + "";
                String str7 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                // Same logging as the phone row, with the action "message".
                dataBase.execSQL(str7, new Object[]{"customerdetail", "message", time7.substring(0, 10), "type"});
                dataBase.close();
                pushFragment(this, new SendMsgFragment());
                break;
        }
    }

    /**
     * Switches to the records tab. It sets the flags, colors this label red and the others grey,
     * shows only the first underline, hides the alarm header, disables the list and refetches the
     * profile and records.
     */
    private void record() {
        flag1 = true;
        flag2 = false;
        flag3 = false;
        tv_jilu.setTextColor(Color.parseColor("#ff0000"));
        tv_huifang.setTextColor(Color.parseColor("#a2a4a7"));
        tv_kehu.setTextColor(Color.parseColor("#a2a4a7"));
        visit_line1.setVisibility(View.VISIBLE);
        visit_line2.setVisibility(View.INVISIBLE);
        visit_line3.setVisibility(View.INVISIBLE);
        ll_clock.setVisibility(View.GONE);
        mListView.setEnabled(false);
        getData_getCustorInfoDates();

    }

    /**
     * Switches to the visit tab in the same way and loads the visit list. The profile header is
     * left as it was.
     */
    private void visit() {
        flag1 = false;
        flag2 = true;
        flag3 = false;
        tv_jilu.setTextColor(Color.parseColor("#a2a4a7"));
        tv_huifang.setTextColor(Color.parseColor("#ff0000"));
        tv_kehu.setTextColor(Color.parseColor("#a2a4a7"));
        visit_line1.setVisibility(View.INVISIBLE);
        visit_line2.setVisibility(View.VISIBLE);
        visit_line3.setVisibility(View.INVISIBLE);
        ll_clock.setVisibility(View.GONE);
        mListView.setEnabled(false);
        Vsit_data();

    }

    /**
     * Switches to the alarm tab. This is the only tab that shows ll_clock and enables the list.
     */
    private void clock() {
        flag1 = false;
        flag2 = false;
        flag3 = true;
        tv_jilu.setTextColor(Color.parseColor("#a2a4a7"));
        tv_huifang.setTextColor(Color.parseColor("#a2a4a7"));
        tv_kehu.setTextColor(Color.parseColor("#ff0000"));
        visit_line1.setVisibility(View.INVISIBLE);
        visit_line2.setVisibility(View.INVISIBLE);
        visit_line3.setVisibility(View.VISIBLE);
        ll_clock.setVisibility(View.VISIBLE);
        mListView.setEnabled(true);
        // The listener is set again on each switch, replacing the previous one.
        ll_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CustomerClockActivity with the fixed value "myself" as order_goods_id and
                // the customer's userId as user_user.
                Intent intent = new Intent(getActivity(), CustomerClockActivity.class);
                intent.putExtra("order_goods_id", "myself");
                intent.putExtra("user_user", userId);
                startActivity(intent);
            }
        });
        Clock_data();
    }

    /**
     * On the records tab it refetches profile and records. On the visit and alarm tabs it
     * refreshes only the header through getData_getCustorInfoDates2, and the alarm tab also
     * reloads its list; the visit list itself is not refetched.
     */
    protected void reloadView() {
        super.reloadView();
        if (flag1) {
            getData_getCustorInfoDates();
        }
        if (flag2) {
            getData_getCustorInfoDates2();
        }
        if (flag3) {
            getData_getCustorInfoDates2();
            Clock_data();
        }
    }

    /**
     * Shows a confirm dialog for calling str. Confirming fires ACTION_CALL with a tel: URI, which
     * dials directly and needs the CALL_PHONE permission; cancelling only dismisses the dialog.
     */
    protected void dialog(final String str) {
        ads = new AlertDialog.Builder(context).create();
        ads.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
            }
        }, 200);
        // As in the delete dialog, the layout is set on the window after show() and the buttons
        // are found inside my_dialog4.
        Window window = ads.getWindow();
        window.setContentView(R.layout.my_dialog4);
        window.setGravity(Gravity.CENTER);
        TextView tv_huifang = (TextView) window.findViewById(R.id.tv_huifang);
        TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("LUO", "取消");
                ads.dismiss();
            }
        });
        tv_huifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("LUO", "确定回访");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
                startActivity(intent);
                ads.dismiss();
            }
        });
    }

    /**
     * Fetches the alarm records and parses the "data" array into mListData3. Each response builds
     * a new CustomerInfoClockAdapter around the fresh list.
     */
    private void Clock_data() {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("hid", uid);
        String url = "http://www.clientapp.example/index.php?controller=app_custom&action=customAlarmDetail";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ss = new String(bytes);
                // The progress bar and error overlay are hidden before parsing, and the overlay is
                // shown again below only when the list is empty.
                progress_bar.setVisibility(View.GONE);
                rl_error_show.setVisibility(View.GONE);
                Log.d("llll", ss + "");
                mListData3 = JsonParseHelper.getJsonMap_List_JsonMap(ss, "data");
                mAdapter3 = new CustomerInfoClockAdapter(getActivity(), mListData3);
                mListView.setAdapter(mAdapter3);
                mAdapter3.notifyDataSetChanged();
                // An empty array shows the error overlay with the no-data text, on top of the
                // empty list.
                if (mListData3.size() == 0 || mListData3 == null) {
                    rl_error_show.setVisibility(View.VISIBLE);
                    tv_error_show.setText("暂无数据");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only shows a toast; the list and overlays keep their current
                // state.
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the visit records from the "data" array into mListData2. The empty-list handling
     * matches the alarm list.
     */
    private void Vsit_data() {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("hid", uid);
        String url = "http://www.clientapp.example/index.php?controller=app_custom&action=customVisitDetail";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ss = new String(bytes);
                progress_bar.setVisibility(View.GONE);
                rl_error_show.setVisibility(View.GONE);
                Log.d("llll", ss + "");
                mListData2 = JsonParseHelper.getJsonMap_List_JsonMap(ss, "data");
                mAdapter2 = new CustomerInfoVisitAdapter(getActivity(), mListData2);
                mAdapter2.notifyDataSetChanged();
                mListView.setAdapter(mAdapter2);
                if (mListData2.size() == 0 || mListData2 == null) {
                    rl_error_show.setVisibility(View.VISIBLE);
                    tv_error_show.setText("暂无数据");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the sales detail. The reply supplies both the "userInfo" object for the header and
     * the "conlist" array for the records list.
     */
    private void getData_getCustorInfoDates() {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("hid", uid);
        String url = "http://www.clientapp.example/index.php?controller=app_custom&action=customSalesDetail";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ss = new String(bytes);
                rl_error_show.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                // Each field re-parses the whole response string and takes its value from the
                // "userInfo" object.
                String name = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("name");
                String sex = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("sex");
                String level = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("level");
                mobile = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("mobile");
                String callback = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("callback");
                JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("user_id");
                head_img = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("head_img");
                String birthday = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("birthday");
                tv_name.setText(name);
                tv_huiyuan.setText(level);
                tv_phone.setText(mobile);
                tv_bir.setText(birthday);
                // The callback value is shown after a fixed label prefix.
                tv_huifang_time.setText("回访周期" + callback);
                // With no head image a default drawable is chosen by sex. A value of "1" picks the
                // male head and icon; any other value, including empty, picks the female ones.
                if (head_img.equals("") || head_img == "") {
                    if (sex.equals("1") || "1" == sex) {
                        iv_head.setImageResource(R.drawable.touxiang_male);
                        iv_sex.setImageResource(R.drawable.cus_info_boy);
                    } else {
                        iv_head.setImageResource(R.drawable.touxiang_female);
                        iv_sex.setImageResource(R.drawable.cus_info_girl);
                    }
                } else {
                    if (sex.equals("1") || "1" == sex) {
                        // Backslashes are stripped from the URL before loading, so a JSON-escaped
                        // "a\/b" becomes "a/b". The sex icon is still chosen by the same "1" test.
                        ImageLoader.getInstance().displayImage(head_img.replace("\\", ""), iv_head);
                        iv_sex.setImageResource(R.drawable.cus_info_boy);
                    } else {
                        ImageLoader.getInstance().displayImage(head_img.replace("\\", ""), iv_head);
                        iv_sex.setImageResource(R.drawable.cus_info_girl);
                    }
                }
                Log.d("llll", ss + "");
                // The records adapter also receives userId together with the parsed "conlist"
                // rows.
                mListData = JsonParseHelper.getJsonMap_List_JsonMap(ss, "conlist");
                mAdapter = new CustomerInfoAdapter(getActivity(), mListData, userId);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // An empty records list shows the error overlay with the no-data text.
                if (mListData.size() == 0 || mListData == null) {
                    rl_error_show.setVisibility(View.VISIBLE);
                    tv_error_show.setText("暂无数据");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same sales-detail request but applies only the "userInfo" header fields, leaving
     * the current list and adapter untouched. reloadView uses it on the visit and alarm tabs.
     */
    private void getData_getCustorInfoDates2() {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("hid", uid);
        String url = "http://www.clientapp.example/index.php?controller=app_custom&action=customSalesDetail";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ss = new String(bytes);
                rl_error_show.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                String name = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("name");
                String sex = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("sex");
                String level = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("level");
                mobile = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("mobile");
                String callback = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("callback");
                JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("user_id");
                head_img = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("head_img");
                String birthday = JsonParseHelper.getJsonMap_JsonMap(ss, "userInfo").getStringNoNull("birthday");
                tv_name.setText(name);
                tv_huiyuan.setText(level);
                tv_phone.setText(mobile);
                tv_bir.setText(birthday);
                tv_huifang_time.setText("回访周期" + callback);
                // The head image and sex icon follow the same rules as in
                // getData_getCustorInfoDates.
                if (head_img.equals("") || head_img == "") {
                    if (sex.equals("1") || "1" == sex) {
                        iv_head.setImageResource(R.drawable.touxiang_male);
                        iv_sex.setImageResource(R.drawable.cus_info_boy);
                    } else {
                        iv_head.setImageResource(R.drawable.touxiang_female);
                        iv_sex.setImageResource(R.drawable.cus_info_girl);
                    }
                } else {
                    if (sex.equals("1") || "1" == sex) {
                        ImageLoader.getInstance().displayImage(head_img.replace("\\", ""), iv_head);
                        iv_sex.setImageResource(R.drawable.cus_info_boy);
                    } else {
                        ImageLoader.getInstance().displayImage(head_img.replace("\\", ""), iv_head);
                        iv_sex.setImageResource(R.drawable.cus_info_girl);
                    }
                }
            }

            // Failures are ignored here; no toast is shown.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

}
