/*
 * A one-line edit screen shared by three client fields, chosen by the "key" extra: "name",
 * "we_info" or "memo". initData sets the title and hint for that key, fills in the current value,
 * wires the clear icon and opens the keyboard a second later. The right-hand save button checks
 * the trimmed text and posts it. The screen closes only on a reply with status "1". Leaving
 * through the back button discards the edit.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.KeyboardUtils;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientWxActivity extends NavigationActivity {

    @Bind(R.id.et_client_wx)
    EditText mEtClientWx;
    @Bind(R.id.delete_client_wx)
    ImageView mDeleteClientWx;
    /**
     * These four extras are read once in initData. hid, clientId and key are posted unchanged,
     * while the text sent as value comes from the field, not from this value.
     */
    private String hid;
    private String clientId;
    private String key;
    private String value;

    @Override
    public void setContent() {
        super.setContent();
        setRightName("保存");
        View view = inFlater.inflate(R.layout.activity_client_wx, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        clientId = getIntent().getStringExtra("client_id");
        key = getIntent().getStringExtra("key");
        value = getIntent().getStringExtra("value");
        // The key picks the title and the hint, and the hint is only set when there is no current
        // value. For example, key "memo" with an empty value gives title 备注 and hint 请输入备注. Any
        // other key keeps the layout's own title and hint.
        if (key.equals("name")) {
            setTitleName("昵称");
            if (TextUtils.isEmpty(value)) {
                mEtClientWx.setHint("请输入客户昵称");
            }
        } else if (key.equals("we_info")) {
            setTitleName("微信");
            if (TextUtils.isEmpty(value)) {
                mEtClientWx.setHint("请输入客户微信号或者微信昵称");
            }
        } else if (key.equals("memo")) {
            setTitleName("备注");
            if (TextUtils.isEmpty(value)) {
                mEtClientWx.setHint("请输入备注");
            }
        }
        // The field starts with the current value, so saving without edits resends the same text.
        mEtClientWx.setText(value);
        mDeleteClientWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtClientWx.setText("");
            }
        });
        // The task runs once, 1000 ms after initData, on the Timer's own thread rather than the UI
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(ClientWxActivity.this);
            }
        }, 1000);
    }

    /**
     * Posts the trimmed text of the field as "value". onRightClick calls this only when that text
     * is not blank.
     */
    private void save() {
        ProgressUtils.showProgress(ClientWxActivity.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("key", key);
        params.addBodyParameter("value", mEtClientWx.getText().toString().trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salonhub.example/index.php?controller=app_client&action=client_update", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.i("result: " + result);
                try {
                    // The reply must be JSON with string "status" and "msg". A parse failure is
                    // only printed, leaving the screen open with the text intact.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientWxActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // Only status "1" closes the screen; any other status leaves the text for
                    // another try after the server's message.
                    if (status.equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure is only logged, so the user sees the progress dialog close and nothing
            // else.
            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    @Override
    protected void onRightClick(View v) {
        // The keyboard is hidden first so the toasts and progress dialog below are not covered.
        super.onRightClick(v);
        KeyboardUtils.hideSoftInput(this);
        // The statistic is recorded for every key except "name", before the blank check, so a
        // blank save attempt is counted too.
        if (!key.equals("name")) {
            statistics("customerwechat_nickname", "save");
        }
        // A blank name gets the nickname prompt. Every other key, "memo" included, gets the WeChat
        // prompt, and no request is sent.
        if (TextUtils.isEmpty(mEtClientWx.getText().toString().trim())) {
            if (key.equals("name")) {
                Toast.makeText(ClientWxActivity.this, "请输入客户昵称", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ClientWxActivity.this, "请输入客户微信号或者微信昵称", Toast.LENGTH_SHORT).show();
            }
        } else {
            save();
        }
    }

    @Override
    protected void onLeftClick(View v) {
        // Hides the keyboard, then closes without saving whatever was typed.
        super.onLeftClick(v);
        KeyboardUtils.hideSoftInput(this);
        finish();
    }


    /**
     * @param pageNumber customerwechat_nickname
     * @param tag        save
     */
    private void statistics(String pageNumber, String tag) {
        // A 13-digit millisecond count keeps its first 10 digits in the insert below, which drops
        // the last three digits and leaves whole seconds.
        String currentTime = System.currentTimeMillis() + "";
        // The database is opened for this one insert and closed straight after it.
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(this);
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // Adds one row to user_s. The values are bound as arguments instead of being pasted into
        // the SQL, and the type column always gets the literal string "type".
        dataBase.execSQL(sql3, new Object[]{pageNumber, tag, currentTime.substring(0, 10), "type"});
        dataBase.close();
    }
}
