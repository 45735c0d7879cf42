/*
 * Message tab that lists the user's messages from the backend, opens a chosen message in
 * MsgItemActivity and offers a customer-service entry. Each onResume calls init. init reads the
 * user id from the "login" preferences, fires a count request whose reply is only logged, and
 * posts for the message list, which an inline adapter binds to the ListView. It then sets the item
 * click listener and shows or hides the customer-service row by add_type. onActivityCreated wires
 * the customer-service text: a click records a statistics row in user_s, resets the stored badge
 * count and opens the consult screen when the service is available.
 */
package com.cyvovan.meiyilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.other.MsgItemActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.FunctionBean;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMessageFragment extends Fragment {
    /**
     * mUserId is re-read from preferences on every init, so a change of login shows up on the next
     * resume.
     */
    private String mUserId, shop_id, mobile;
    private AsyncHttpClient client = new AsyncHttpClient();
    private Gson gson = new Gson();
    private ImageView iv_back, img_Float;
    private WebView mWebView;
    private FunctionBean functionBean;
    public String urls, urls2;
    public String urls1;
    private LinearLayout ll_content;
    private RelativeLayout progress_bar_rl, rl_qunliao, rl_view;
    private TextView textView, tv_title, tv_sign, tv_close;
    //用于客服
    private LinearLayout mLlKeFu;
    private TextView tvCustomer;
    /**
     * Shared handle for the statistics inserts; each insert opens it through DataBaseUtils and
     * closes it again afterwards.
     */
    private SQLiteDatabase dataBase;

    private ListView lv_listview;
    /**
     * Starts empty so getCount returns 0 before the first reply; each successful list response
     * replaces the whole list object.
     */
    private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();

    @Override
    public void onResume() {
        super.onResume();
        // Calling init here repeats the list and count requests every time the fragment becomes
        // visible again, not just on first display.
        lv_listview.setFocusable(false);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // onResume, and with it init, runs after onCreateView, so lv_listview, progress_bar_rl and
        // mLlKeFu are assigned before init uses them.
        View view = inflater.inflate(R.layout.my_messagefragment, null);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        progress_bar_rl = (RelativeLayout) view.findViewById(R.id.progress_bar_rl);
        rl_qunliao = (RelativeLayout) view.findViewById(R.id.rl_qunliao);
        progress_bar_rl = (RelativeLayout) view.findViewById(R.id.progress_bar_rl);
        lv_listview = (ListView) view.findViewById(R.id.lv_listview);
        mLlKeFu = (LinearLayout) view.findViewById(R.id.ll_kefu);
        // Holds the activity this fragment is attached to at the time the view is created.
        context = getActivity();
        return view;

    }


    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams wmParams = null;
    private Context context = null;

    /**
     * The count request is started first, then the list request; both run asynchronously, so their
     * replies can arrive in either order. The click listener and the customer-service visibility
     * are set straight away, without waiting for either reply.
     */
    private void init() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");
        msgData();
        String msgurl = "http://www.app-backend.example/index.php?controller=app_message&action=message_list";
        RequestParams requestParams = new RequestParams();
        requestParams.put("hid", mUserId);
        //请求网络
        client.post(msgurl, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ss = new String(bytes);
                Log.d("LUO", "====" + ss);
                // The list is taken from the reply's data key; both the adapter and the click
                // listener index this field by position, so they read the latest reply.
                mListData = JsonParseHelper.getJsonMap_List_JsonMap(ss, "data");
                progress_bar_rl.setVisibility(View.GONE);
                // A new adapter is set on each reply rather than refreshing the previous one,
                // which also resets the list's scroll state.
                lv_listview.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return mListData.size();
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
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        ViewHolder holder;
                        // Recycled rows carry their ViewHolder in the tag, so the findViewById
                        // lookups run only once per row view.
                        if (view == null) {
                            view = View.inflate(getActivity(), R.layout.item_msg, null);
                            holder = new ViewHolder();
                            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                            holder.tv_no_query = (TextView) view.findViewById(R.id.tv_no_query);
                            holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                            view.setTag(holder);

                        } else {
                            holder = (ViewHolder) view.getTag();
                        }
                        holder.tv_title.setText(mListData.get(i).getStringNoNull("msg_title"));
                        holder.tv_time.setText(mListData.get(i).getStringNoNull("msg_time"));
                        holder.tv_content.setText(mListData.get(i).getStringNoNull("msg_desc"));
                        // confirmed equal to "1" shows the read label in grey; any other value,
                        // including an empty one, shows the unconfirmed label in red.
                        if (mListData.get(i).getStringNoNull("confirmed").equals("1")) {
                            holder.tv_no_query.setText("已查看");
                            holder.tv_no_query.setTextColor(Color.parseColor("#a2a4a7"));
                        } else {
                            holder.tv_no_query.setText("未确认查看");
                            holder.tv_no_query.setTextColor(Color.parseColor("#f34444"));
                        }
                        return view;
                    }
                });

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("LUO", "第" + i + "条目" + mListData.get(i).getStringNoNull("link"));
                // Message fields are passed as string extras under these keys, so the receiving
                // activity must read them by the same names.
                Intent intent = new Intent(getActivity(), MsgItemActivity.class);
                intent.putExtra("link", mListData.get(i).getStringNoNull("link"));
                intent.putExtra("confirmed_msg", mListData.get(i).getStringNoNull("confirmed_msg"));
                intent.putExtra("mobile", mobile);
                intent.putExtra("message_id", mListData.get(i).getStringNoNull("id"));
                intent.putExtra("notice_type", mListData.get(i).getStringNoNull("notice_type"));
                intent.putExtra("confirmed", mListData.get(i).getStringNoNull("confirmed"));
                startActivity(intent);
            }
        });

        String addType = sharedPreferences.getString("add_type","");
        // add_type "4" hides the customer-service row; any other value, or none stored, shows it.
        if (!TextUtils.isEmpty(addType) && addType.equals("4")) {
            mLlKeFu.setVisibility(View.GONE);
        } else {
            mLlKeFu.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder {
        // title
        public TextView tv_title;
        // time
        public TextView tv_time;
        // content
        public TextView tv_content;
        public TextView tv_no_query;
        public LinearLayout ll_item;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the inflated layout here because onActivityCreated runs after
        // onCreateView has returned it.
        tvCustomer = (TextView) getView().findViewById(R.id.textview_customer);
        tv_sign = (TextView) getView().findViewById(R.id.tv_sign);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sign", Context.MODE_PRIVATE);
        // The stored badge count is only logged here; the click below resets it to "0".
        String num = sharedPreferences.getString("num", "");
        Log.d("LUO", "num" + num);
        tvCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //客服统计
                String dateString = new Date().getTime() + "";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                // The row records page imformation, tag centercontact, a time of the first 10
                // digits of the millisecond clock (whole seconds, e.g. 1234567890123 becomes
                // 1234567890) and the type "type", which the statistics upload filters on.
                dataBase.execSQL(sql, new Object[]{"imformation", "centercontact", dateString.substring(0, 10), "type"});
                dataBase.close();
                //红点消失
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sign", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("num", "0");
                // commit writes the reset count synchronously before the consult screen is opened.
                editor.commit();
                // The statistics row and the badge reset above happen even when the service then
                // turns out to be unavailable.
                if (Unicorn.isServiceAvailable()) {
                    String customerServiceTitle = "总部客服";
                    ConsultSource source = new ConsultSource("美发帮发型师", "客服咨询", "Android");
                    Unicorn.openServiceActivity(getActivity(), customerServiceTitle, source);
                } else {
                    Toast.makeText(getActivity(), "无法连接客服", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Posts the user id to the message-count endpoint; the reply is only logged and a failure is
     * dropped without notice.
     */
    private void msgData() {
        String msg_url = "http://www.app-backend.example/index.php?controller=app_message_count&action=notice_int";
        RequestParams rp = new RequestParams();
        rp.put("hid", mUserId);
        client.post(msg_url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String ss = new String(responseBody);
                Log.d("LUO", ss);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }

        });
    }


    //统计函数
    private void statistics(String pageNumber, String tag) {
        // Same insert as the customer-service click but with a page and tag chosen by the caller;
        // type is fixed to "type" so the upload query in CeShiFragment finds the row.
        String dateString = new Date().getTime() + "";
        dataBase = DataBaseUtils.getDataBase(getActivity());
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, dateString.substring(0, 10), "type"});
        dataBase.close();

    }

}
