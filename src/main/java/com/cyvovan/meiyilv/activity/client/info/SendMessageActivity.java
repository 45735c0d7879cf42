/*
 * Shows one client's profile and lets staff pick or type a message and send it to that client by
 * SMS or through the WX SDK. Each onResume posts hid and client_id to the msg_list endpoint. A
 * status of "1" stores the parsed data in mData, and setView fills the profile and binds the
 * system and custom template lists. Tapping a template copies its text into the input. The send
 * buttons copy the client's mobile to the clipboard and then hand the text to the SMS app or
 * IWXAPI. Deleting a template or marking the client visited posts to the server and reloads the
 * page.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.SendMsgInfo;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen lives inside NavigationActivity's frame: setContent adds this layout into
 * navigationContent, and onResume drives every data reload.
 */
public class SendMessageActivity extends NavigationActivity {


    /**
     * Both buttons refuse to send while the input box is empty, and both copy the mobile number to
     * the clipboard before sending.
     */
    private Button sendMessageButton, sendWxButton;

    /**
     * Created in initData and used only by setWxMsg to hand text messages to the WX app.
     */
    private IWXAPI api;


    private TextView mTvName;

    private TextView mTvMobile;

    private TextView mTvWx;

    private EditText mEtInput;

    private Button mBtDelete;

    private ListView mLvSystemMsg;

    private ListView mLvDiyMsg;

    /**
     * Read from the "login" preferences key "uid" (empty string if absent). It is sent with every
     * server request and passed to the template editor.
     */
    private String hid;

    /**
     * Client id from the launching intent's "userId" extra; getPageInfo and setVisit send it as
     * client_id.
     */
    private String clientId;

    /**
     * Set only in setView, so before the first successful page load copy reports incomplete phone
     * info.
     */
    private String mobile;

    /**
     * Holds the text of the last tapped template; the input box receives the same text at the same
     * moment.
     */
    private String msgContent;

    /**
     * Latest successful msg_list payload; setView, systemMsg and diyMsg all read from it.
     */
    private SendMsgInfo.DataEntity mData;

    private LinearLayout mLlDiyMsg;

    private TextView mTvAdd;

    private ImageView mIvHeadIcon;

    private TextView mTvNotVisit;

    private ScrollView mSv;
    private UserModel userM;


    @Override
    public void setContent() {
        super.setContent();
        // The layout is inflated without a parent and attached to navigationContent only after
        // views and listeners are wired.
        View view = inFlater.inflate(R.layout.activity_send_msg, null);
        setActivityTitle("消息发送");
        initView(view);
        initClick();
        navigationContent.addView(view);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        sendMessageButton = (Button) view.findViewById(R.id.sendMessageButton);
        sendWxButton = (Button) view.findViewById(R.id.sendWxButton);
        mLvSystemMsg = (ListView) view.findViewById(R.id.lv_context);
        mLvDiyMsg = (ListView) view.findViewById(R.id.lv_diy_msg);
        mLlDiyMsg = (LinearLayout) view.findViewById(R.id.ll_diy_msg);
        mTvName = (TextView) view.findViewById(R.id.tv_nickname);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mTvWx = (TextView) view.findViewById(R.id.tv_wx);
        mEtInput = (EditText) view.findViewById(R.id.et_input);
        mBtDelete = (Button) view.findViewById(R.id.bt_delet);
        mIvHeadIcon = (ImageView) view.findViewById(R.id.iv_touxiang);
        mTvNotVisit = (TextView) view.findViewById(R.id.tv_not_visit);
        mTvAdd = (TextView) view.findViewById(R.id.tv_add);
        mSv = (ScrollView) view.findViewById(R.id.sv_scroll);
        // Starts the page at the top, so the profile header is visible rather than a lower list.
        mSv.scrollTo(0, 0);
    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // The third argument is false, so the SDK handle is created without its signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        DbUtils db = DbUtils.create(this);
        try {
            // Looks up the logged-in user's row by the id ResHelper holds; on DbException the
            // trace is printed and userM stays null.
            userM = db.findById(UserModel.class, ResHelper.getInstance(this).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }
        // hid and clientId must be set before onResume, because getPageInfo sends both on every
        // resume.
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        clientId = getIntent().getStringExtra("userId");
        initClick(); // 初始化点击事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the custom template list after the user returns from
        // EditVerbalTrickActivity.
        getPageInfo();// 请求页面信息
    }

    /**
     * 点击事件
     */
    private void initClick() {
        leftBarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box makes it focusable again and requests focus, so the keyboard can
                // open on it.
                mEtInput.setFocusable(true);
                mEtInput.requestFocus();
            }
        });

        // 微信发送按钮
        sendWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入信息内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The number goes to the clipboard before the WX chat opens. When mobile is
                    // empty, only a warning toast is shown and the send still goes ahead.
                    copy(mobile, getApplicationContext());
                    setWxMsg();     // 调用微信
                }
            }
        });

        // 短信发送按钮
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the WX button: non-empty text copies the number and opens the SMS
                // composer, and empty text only shows a toast.
                if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
                    copy(mobile, getApplicationContext());
                    sendMessage(mEtInput.getText().toString());// 调用系统短信
                } else {
                    Toast.makeText(getApplicationContext(), "请输入信息内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 删除文本的点击事件
        mBtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the draft only; templates on the server are not touched.
                mEtInput.setText("");
            }
        });

        // 创建模板的点击事件
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap in the local user_s table before leaving the screen.
                statistics("messagesend", "add_custommessage");
                Intent intent = new Intent(SendMessageActivity.this, EditVerbalTrickActivity.class);
                intent.putExtra("hid", hid);
                // Empty content and msg_id open the editor for a new template, unlike the edit
                // action in diyMsg, which passes an existing one.
                intent.putExtra("content", "");
                intent.putExtra("msg_id", "");
                startActivity(intent);
            }
        });
    }

    /**
     * 获取页面信息
     */
    private void getPageInfo() {
        // The spinner is dismissed in both onSuccess and onFailure, so it never outlives the
        // request.
        ProgressUtils.showProgress(this);
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("hid", hid);
        params.put("client_id", clientId);

        client.post("http://www.salon-app.example/index.php?controller=app_client&action=msg_list", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtils.dismissProgress();
                // The whole body is decoded as a string and mapped by Gson onto SendMsgInfo.
                String result = new String(responseBody);
                Gson gson = new Gson();
                SendMsgInfo info = gson.fromJson(result, SendMsgInfo.class);
                // Only status "1" replaces mData and redraws. Any other status leaves the previous
                // view and data as they were, with no message shown.
                if (info.getStatus().equals("1")) {
                    mData = info.getData();
                    setView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressUtils.dismissProgress();
                // A network failure keeps whatever data was shown before and only shows a toast.
                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置视图
     */
    private void setView() {
        String sex = mData.getSex();
        // Caches the number for the clipboard copy and for the smsto: address used by sendMessage.
        mobile = mData.getMobile();
        String headUrl = mData.getHead_ico();

        mTvName.setText("昵称：" + mData.getNick_name());
        mTvMobile.setText("手机：" + mData.getMobile());
        // Sex "1" shows male, any other non-empty value shows female, and an empty value shows the
        // "not set" label.
        if (!TextUtils.isEmpty(mData.getSex())) {
            if (mData.getSex().equals("1")) {
                mTvWx.setText("性别：男");
            } else {
                mTvWx.setText("性别：女");
            }
        } else {
            mTvWx.setText("性别：未设置");
        }
        // "1" hides the not-visited marker and any other non-empty value shows it. An empty value
        // leaves its visibility unchanged.
        if (!TextUtils.isEmpty(mData.getIs_visited())) {
            if ("1".equals(mData.getIs_visited())) {
                mTvNotVisit.setVisibility(View.GONE);
            } else {
                mTvNotVisit.setVisibility(View.VISIBLE);
            }
        }
        // 未查看的逻辑
        mTvNotVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisit();
            }
        });

        // 设置头像
        if (TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                mIvHeadIcon.setImageResource(R.drawable.touxiang_male);
            } else {
                mIvHeadIcon.setImageResource(R.drawable.touxiang_female);
            }
        } else {
            // 设置网络头像
            ImageLoader.getInstance().displayImage(headUrl, mIvHeadIcon);
        }
        // Both lists are rebuilt with fresh adapters on each reload, so they always reflect the
        // latest mData.
        systemMsg();
        diyMsg();
    }

    /**
     * 系统消息列表
     */
    private void systemMsg() {
        // Captured by the adapter and its listener, so each reload's adapter keeps showing the
        // list it was built with.
        final List<String> msgList = mData.getMsg_sys_list();
        mLvSystemMsg.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list from the server is treated as an empty list.
                return msgList == null ? 0 : msgList.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId are placeholders, so the click listeners index msgList by
                // position directly.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(SendMessageActivity.this).inflate(R.layout.customer_item_msg, null);
                    holder = new ViewHolder();
                    holder.mTvMsg = (TextView) convertView.findViewById(R.id.tv_xinxi);
                    holder.mTvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // System rows hide the edit control; this list offers no edit action.
                holder.mTvEdit.setVisibility(View.GONE);
                holder.mTvMsg.setText(msgList.get(position));

                // Each getView call replaces the list's click listener with an equivalent one that
                // reads the tapped position.
                mLvSystemMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        statistics("messagesend", "select");
                        msgContent = msgList.get(position);
                        mEtInput.setText(msgContent);
                    }
                });

                return convertView;
            }
        });
    }

    /**
     * 自定义消息列表
     */
    private void diyMsg() {
        // Custom templates carry both text and a msg_id, which edit and delete need.
        final List<SendMsgInfo.DataEntity.MsgDiyListEntity> mDiyMsgList = mData.getMsg_diy_list();

        // A null or empty list hides the whole custom section, heading included.
        if (mDiyMsgList == null || mDiyMsgList.size() < 1) {
            mLlDiyMsg.setVisibility(View.GONE);
        } else {
            mLlDiyMsg.setVisibility(View.VISIBLE);
        }

        mLvDiyMsg.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mDiyMsgList == null ? 0 : mDiyMsgList.size();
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
            public View getView(final int i, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(SendMessageActivity.this).inflate(R.layout.customer_item_msg, null);
                    holder = new ViewHolder();
                    holder.mTvMsg = (TextView) convertView.findViewById(R.id.tv_xinxi);
                    holder.mTvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Rows are filled by the captured index i, and the list-level listeners use their
                // own position argument.
                holder.mTvMsg.setText(mDiyMsgList.get(i).getContent());

                mLvDiyMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        statistics("messagesend", "select");
                        // Puts the template text into the draft; it is not sent until a send
                        // button is pressed.
                        msgContent = mDiyMsgList.get(position).getContent();
                        mEtInput.setText(msgContent);
                    }
                });

                mLvDiyMsg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Long press opens a confirm dialog for this template's msg_id. Returning
                        // true keeps the press from also counting as a normal item click.
                        deleteDialog(mDiyMsgList.get(position).getMsg_id());
                        return true;
                    }
                });

                // The edit control passes the row's current content and msg_id, so the editor
                // updates this template rather than creating one.
                holder.mTvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statistics("messagesend", "edit");
                        Intent intent = new Intent(SendMessageActivity.this, EditVerbalTrickActivity.class);
                        intent.putExtra("hid", hid);
                        intent.putExtra("content", mDiyMsgList.get(i).getContent());
                        intent.putExtra("msg_id", mDiyMsgList.get(i).getMsg_id());
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });
    }

    /**
     * 设置已回访
     */
    private void setVisit() {
        // Marks this client as called back on the server; the response msg is shown whatever the
        // status.
        ProgressUtils.showProgress(this);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        HttpUtils http = new HttpUtils();
        // Uses the xUtils HttpUtils client, unlike getPageInfo, which uses AsyncHttpClient.
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-app.example/index.php?controller=app_client&action=check_callback", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.i("result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(SendMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // On status "1" the page is reloaded, which hides the not-visited marker once
                    // is_visited comes back as "1".
                    if (status.equals("1")) {
                        getPageInfo();// 请求页面信息
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON, or that lacks status or msg, is only logged; no
                    // toast and no reload follow.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * 删除模板
     */
    private void deleteMsg(String msgId) {
        ProgressUtils.showProgress(this);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("msg_id", msgId);
        // is_del "1" marks this set_msg_template call as a deletion of msg_id.
        params.addBodyParameter("is_del", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-app.example/index.php?controller=app_client&action=set_msg_template", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.i("result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(SendMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // On success the page is reloaded so the deleted template leaves the custom
                    // list.
                    if (status.equals("1")) {
                        getPageInfo();// 请求页面信息
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * 发送微信消息
     */
    private void setWxMsg() {
        String text = mEtInput.getText().toString();

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The description repeats the text; the WXTextObject carries the actual message body.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "text" plus the current time in milliseconds, for example
        // "text1234567890123".
        req.transaction = buildTransaction("text");
        req.message = msg;
        // WXSceneSession sends the message to a single chat, not to a shared feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);

    }

    /**
     * 生成微信请求的唯一标识
     */
    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond count; otherwise the count is appended to the
        // type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * ListView的ViewHolder
     */
    private final class ViewHolder {

        /**
         * Message text view, filled from the template list.
         */
        TextView mTvMsg;

        /**
         * Edit control: hidden for system rows and wired to the editor for custom rows.
         */
        TextView mTvEdit;

    }

    /**
     * 删除对话框
     */
    private void deleteDialog(final String msgId) {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown, which would replace a view set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.my_dialog3);

        TextView mTvHuiFang = (TextView) window.findViewById(R.id.tv_huifang);
        // The layout's confirm label is reused and renamed so it reads as a delete action.
        mTvHuiFang.setText("删除");

        TextView mTvCancel = (TextView) window.findViewById(R.id.tv_quxiao);

        mTvHuiFang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion request starts before the dialog closes; its result arrives later
                // in deleteMsg's callback.
                deleteMsg(msgId);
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
     * 发送短信
     */
    private void sendMessage(String smsBody) {
        // ACTION_SENDTO with an smsto: URI opens the SMS composer addressed to mobile, and the
        // sms_body extra pre-fills the text.
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    /**
     * 复制手机号到剪贴板
     */
    public static void copy(String content, Context context) {
        // A null or empty number is reported by toast and the clipboard is left unchanged.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "手机号信息不完整", Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The number is trimmed before storage, so surrounding spaces from the server never
            // reach the clipboard.
            cmb.setText(content.trim());
            Toast.makeText(context, "手机号复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes one row per user action to the local user_s table: page name, action tag, time in
     * seconds and a fixed type string.
     */
    private void statistics(String pagenumber, String tag) {
        // 记录页面操作统计到本地数据库
        String time = new Date().getTime() + "";
        SQLiteDatabase database = DataBaseUtils.getDataBase(this);
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // The first ten digits of a 13-digit millisecond count are whole seconds, for example
        // "1234567890123" stored as "1234567890".
        database.execSQL(sql3, new Object[]{pagenumber, tag, time.substring(0, 10), "type"});
        // The database is closed right after the insert, so each call opens its own handle.
        database.close();

    }
}
