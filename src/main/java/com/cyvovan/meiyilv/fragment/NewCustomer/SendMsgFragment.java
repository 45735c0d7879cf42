/*
 * Shows one customer's profile and a list of canned message texts fetched from the server, and
 * sends the text typed in the input box either as an SMS or through WeChat. inflaterView binds the
 * views and init wires the send and add buttons; initData creates the WeChat API, reads the ids
 * and starts the profile request. The response stores mobile and msg5, which the send handlers and
 * the list adapter read later. Until that response arrives, mobile is still null and the list is
 * empty. Each tap on either send button first records a row in the local user_s table, tagged
 * "wechat" or "message", with a seconds timestamp.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.info.EditVerbalTrickActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

/**
 * 消息发送页面
 *
 */
public class SendMsgFragment extends SubFragment {

    @ViewInject(R.id.sendMessageButton)
    private Button mSendMessageButton;
    @ViewInject(R.id.sendWxButton)
    private Button mSendWxButton;
    /**
     * "Add" link that opens the message editor with empty content.
     */
    private TextView mTvAdd;

    private Button sendMessageButton;
    private Button sendWxButton;
    private TextView tv_name;
    private String[] msg5;
    private EditText et_input;
    /**
     * Login uid read from the "login" preferences; posted to the server as "hid".
     */
    private String hid;
    /**
     * Customer id taken from the host activity's "userId" intent extra.
     */
    private String user_id;
    /**
     * Customer phone number from the profile response; it is null until onSuccess runs.
     */
    private String mobile;
    /**
     * Text of the last list entry chosen with the select button.
     */
    private String msgContent;
    /**
     * msg3 and msg4 are intermediate stages of the label_list cleanup in onSuccess.
     */
    private String msg3;
    private String msg4;
    /**
     * WeChat API handle created in initData; setWxMsg sends through it, so initData must have run
     * first.
     */
    private IWXAPI api;
    private Button bt_delet;
    private UserModel userM;
    private ScrollView sv_scroll;
    private ImageView iv_touxiang;
    private ListView lv_context;
    private WXTextObject textObj = null;
    private SQLiteDatabase dataBase;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        title = "消息发送";
        View v = inflater.inflate(R.layout.fragment_send_msg, null);
        sendMessageButton = (Button) v.findViewById(R.id.sendMessageButton);
        sendWxButton = (Button) v.findViewById(R.id.sendWxButton);
        lv_context = (ListView) v.findViewById(R.id.lv_context);
        tv_name = (TextView) v.findViewById(R.id.tv_name2);
        et_input = (EditText) v.findViewById(R.id.et_input);
        bt_delet = (Button) v.findViewById(R.id.bt_delet);
        iv_touxiang = (ImageView) v.findViewById(R.id.iv_touxiang);
        mTvAdd = (TextView) v.findViewById(R.id.tv_add);
        sv_scroll = (ScrollView) v.findViewById(R.id.sv_scroll);
        sv_scroll.scrollTo(0, 0);
        init();
        return v;
    }

    private void init() {
        sendWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tag = "wechat";
                String type = "type";
                String pagenumber = "messagesend";

                // Millisecond epoch time as text; keeping the first 10 digits gives seconds for
                // 13-digit values (for example "1700000000123" becomes "1700000000").
                String f = (new Date().getTime()) + "";
                String time = f.substring(0, 10);// 标识具体时间

                // Opens the database, inserts one usage row with bound arguments, and closes it
                // again on every tap.
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                Object[] bindArgs = {pagenumber, tag, time, type};
                dataBase.execSQL(sql, bindArgs);
                dataBase.close();

                // The send goes ahead only when the input box has text.
                if (!et_input.getText().toString().isEmpty()
                        && !et_input.getText().toString().equals(null)) {
                    // Puts the customer's mobile on the clipboard, or shows an incomplete-number
                    // toast when mobile is empty or null, then hands the typed text to WeChat.
                    copy(mobile, getActivity());
                    setWxMsg();
                } else {
                    // Duration 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(), " 请输入信息内容", 0).show();
                }

            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tag = "message";
                String type = "type";
                String pagenumber = "messagesend";

                String f = (new Date().getTime()) + "";
                String time = f.substring(0, 10);// 标识具体时间

                // Same usage logging as the WeChat button, but tagged "message".
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                Object[] bindArgs = {pagenumber, tag, time, type};
                dataBase.execSQL(sql, bindArgs);
                dataBase.close();

                if (!et_input.getText().toString().isEmpty()
                        && !et_input.getText().toString().equals(null)) {
                    // Opens the system SMS composer addressed to mobile with the typed text
                    // prefilled.
                    sendMessage(et_input.getText().toString());
                } else {
                    Toast.makeText(getActivity(), " 请输入信息内容", 0).show();
                }
            }
        });

        // Passing "" as content opens the editor for a new entry, whereas a row's edit button
        // passes that row's text.
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditVerbalTrickActivity.class);
                intent.putExtra("content", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the bottom tab bar and shows the top bar for this screen.
     */
    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
    }

    /**
     * Focus changes are ignored here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Loads the logged-in user's UserModel by the id from ResHelper. A DbException is only
     * printed, which leaves userM null.
     */
    @Override
    protected void initData() {
        super.initData();
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        // 获取个人信息
        DbUtils db = DbUtils.create(getActivity());
        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(
                    getActivity()).getUserid());
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        // An absent uid gives "", and the request is still sent with that value.
        hid = getActivity().getSharedPreferences("login", 0)
                .getString("uid", "");
        user_id = getActivity().getIntent().getStringExtra("userId");
        getData_getInfoDate();

        // Clears the input box.
        bt_delet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_input.setText("");
            }
        });
    }

    /**
     * Posts user_id and hid and fills the header and the message list from the "data" object of
     * the JSON reply. The handler runs on the thread that started the request, here the UI thread,
     * which is why it can touch the views directly.
     */
    private void getData_getInfoDate() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("hid", hid);
        String url = "http://www.app.example/index.php?controller=app_new_client&action=send_msg";
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String ss = new String(responseBody);
                String name = JsonParseHelper.getJsonMap_JsonMap(ss, "data").getStringNoNull("nick_name");
                String sex = JsonParseHelper.getJsonMap_JsonMap(ss, "data").getStringNoNull("sex");
                mobile = JsonParseHelper.getJsonMap_JsonMap(ss, "data").getStringNoNull("mobile");
                String head_ico = JsonParseHelper.getJsonMap_JsonMap(ss, "data").getStringNoNull("head_ico");
                String msg = JsonParseHelper.getJsonMap_JsonMap(ss, "data").getStringNoNull("label_list");
                // label_list arrives as the text of a JSON array; it is cut down to plain entries.
                // Example: ["Hi","Thanks。"] loses its brackets, then the full-width period, then
                // the quotes, giving "Hi,Thanks", which splits into {"Hi","Thanks"}. A comma
                // inside an entry also splits it. An empty label_list leaves msg5 unchanged.
                if (!msg.equals("") && !msg.equals(null)) {
                    String msg2 = msg.substring(1, msg.length() - 1);
                    msg3 = msg2.replace("。", "");
                    msg4 = msg3.replace("\"", "");
                    msg5 = msg4.split(",");

                }
                // Shows nick_name after the fixed label.
                tv_name.setText("手机：" + name);
                // A non-empty head_ico is loaded as an image URL. Otherwise the male drawable is
                // used only when sex is "1"; any other value keeps the layout's default image.
                if (head_ico != "" && !head_ico.equals("")) {
                    ImageLoader.getInstance().displayImage(head_ico,
                            iv_touxiang);
                } else {
                    if (sex == "1" || sex.equals("1")) {
                        iv_touxiang
                                .setImageResource(R.drawable.touxiang_male);
                    }
                }
                // A new adapter is built on each response. getCount reads msg5 at call time, so a
                // null msg5 shows an empty list.
                lv_context.setAdapter(new BaseAdapter() {

                    @Override
                    public long getItemId(int position) {
                        // Rows have no id or data object; the list uses only getCount and getView.
                        return 0;
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public int getCount() {
                        return msg5 == null ? 0 : msg5.length;
                    }

                    @Override
                    public View getView(final int i, View convertView,
                                        ViewGroup parent) {
                        // Standard holder reuse: a recycled row keeps its three TextViews in its
                        // tag, so findViewById runs only when a row is first inflated.
                        ViewHolder holder = null;
                        if (convertView == null) {
                            convertView = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.customer_item_msg, null);
                            holder = new ViewHolder();
                            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_xinxi);
                            holder.mTvSelect = (TextView) convertView.findViewById(R.id.tv_select);
                            holder.mTvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        holder.mTvContent.setText(msg5[i]);
                        // Listeners are set again on every bind so that a recycled row acts on its
                        // current position i, not the one it was first built for.
                        holder.mTvSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selecting a row copies its text into the input box, where either
                                // send button can use it.
                                msgContent = msg5[i];
                                et_input.setText(msgContent);
                            }
                        });
                        holder.mTvEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the editor prefilled with this row's text.
                                Intent intent = new Intent(getActivity(), EditVerbalTrickActivity.class);
                                intent.putExtra("content", msg5[i]);
                                startActivity(intent);
                            }
                        });
                        return convertView;
                    }

                });

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Any HTTP failure or non-2xx status only shows a toast; the header and list stay
                // empty.
                Toast.makeText(getActivity(), "网络请求失败", 0).show();
            }
        });

    }

    /**
     * 发送短信息
     */
    private void sendMessage(String smsBody) {
        // ACTION_SENDTO with an smsto: URI opens the messaging app addressed to mobile; the user
        // still presses send there.
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    /**
     * 发送信息到微信
     */
    private void setWxMsg() {
        // Wraps the typed text in a WeChat text message. WXSceneSession sends it to a chat the
        // user picks inside WeChat.
        String text = et_input.getText().toString();
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Builds an id such as "text1700000000123"; a null type gives only the millisecond time.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }


    /**
     * Copies the trimmed content to the clipboard and confirms with a toast. For null or empty
     * content it only shows an incomplete-number toast and leaves the clipboard untouched.
     */
    public static void copy(String content, Context context) {
        if (content == null || content.length() == 0) {
            Toast.makeText(context, "手机号信息不完整", Toast.LENGTH_SHORT).show();
        } else {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
            Toast.makeText(context, "手机号复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the text, select and edit views of one message row.
     */
    private final class ViewHolder {
        TextView mTvContent;
        TextView mTvSelect;
        TextView mTvEdit;
    }
}
