/*
 * Shows one message as a web page loaded from the intent's link and, while the message is
 * unconfirmed, offers a button that posts a confirmation for it. setContent inflates the layout
 * and finds the web view and button. initData then reads the login uid and the message extras and
 * configures both views. A click runs confirm, which closes the screen once the server answers
 * with status "1".
 */
package com.cyvovan.meiyilv.activity.other;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情：显示消息的网页（link）；未确认查看的消息（confirmed不为"1"）可点按钮（文字confirmed_msg）确认查看
 */
public class MsgItemActivity extends NavigationActivity {
    private WebView mWvMsg;
    private Button mBtConfirm;
    /**
     * hid comes from the "login" preferences ("uid", or an empty string if it is absent) and
     * messageId from the intent. Both are sent unchanged as the body of the confirm request.
     */
    private String hid, messageId;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("消息详情");
        View view = inFlater.inflate(R.layout.activity_msg_item, null);
        navigationContent.addView(view);
        mWvMsg = (WebView) view.findViewById(R.id.wv_msg);
        mBtConfirm = (Button) view.findViewById(R.id.bt_confirm);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        messageId = getIntent().getStringExtra("message_id");
        mWvMsg.getSettings().setJavaScriptEnabled(true);
        mWvMsg.loadUrl(getIntent().getStringExtra("link"));
        // Only the exact string "1" counts as confirmed. A missing extra or any other value leaves
        // the button shown and clickable.
        if ("1".equals(getIntent().getStringExtra("confirmed"))) {
            mBtConfirm.setVisibility(View.GONE);
        } else {
            String confirmedMsg = getIntent().getStringExtra("confirmed_msg");
            // A missing or empty confirmed_msg falls back to the default label.
            mBtConfirm.setText(TextUtils.isEmpty(confirmedMsg) ? "确认查看" : confirmedMsg);
            mBtConfirm.setVisibility(View.VISIBLE);
            mBtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
        }
    }

    //消息确认
    private void confirm() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("message_id", messageId);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.app-backend.example/index.php?controller=app_message&action=confirm_message", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Toast.makeText(MsgItemActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The server's msg is toasted whatever the status, but only status "1" closes
                    // the screen. A reply without msg or status makes getString throw
                    // JSONException, which is only printed, so no toast appears and the screen
                    // stays open.
                    if (jsonObject.getString("status").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(MsgItemActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
