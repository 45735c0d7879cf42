/*
 * Entry screen for adding one phone number to a client. The "保存" button in the title bar checks
 * the input and posts it with hid and client_id to the add action. On status "1" the screen
 * closes, and the phone list behind it reloads in its onResume. The clear icon empties the field.
 * The soft keyboard is requested one second after setup so the input is ready to type into.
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

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientPhoneAddActivity extends NavigationActivity {

    @Bind(R.id.et_client_phone)
    EditText mEtClientPhone;
    @Bind(R.id.delete_client_phone)
    ImageView mDeleteClientPhone;

    private String hid;
    private String clientId;


    @Override
    public void setContent() {
        super.setContent();
        setTitleName("添加新手机");
        setRightName("保存");
        // The view is inflated into the navigation container under the title and the "保存" right
        // button set above it.
        View view = inFlater.inflate(R.layout.activity_client_add_phone, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        clientId = getIntent().getStringExtra("client_id");
        mEtClientPhone.setHint("请输入手机号码");

        mDeleteClientPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtClientPhone.setText("");
            }
        });

        // delay pop keyboard
        Timer timer = new Timer();
        // The task runs once, 1000 ms later, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(ClientPhoneAddActivity.this);
            }
        }, 1000);

    }

    /**
     * Sends the trimmed text as mobile, so surrounding spaces are not sent.
     */
    private void add() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("mobile", mEtClientPhone.getText().toString().trim());

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-api.example/index.php?controller=app_client&action=mobile_add", params,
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
                    Toast.makeText(ClientPhoneAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // Closing this screen resumes the phone list, which then fetches the list
                    // again.
                    if (status.equals("1")) {
                        finish();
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
     * The input is rejected when it is empty or shorter than 11 characters. For example, "1380013"
     * has 7 characters and only shows a toast, while any input of 11 or more characters is sent.
     * The length is checked on the untrimmed text, and the keyboard is hidden in both cases.
     */
    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        statistics("add_customerphone", "save");
        String mobile = mEtClientPhone.getText().toString();
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            add();
        }
        KeyboardUtils.hideSoftInput(ClientPhoneAddActivity.this);
    }

    /**
     * The keyboard is hidden before finishing so it does not stay up over the previous screen.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    /**
     * Writes a local statistics row with the page key, the tag, the first 10 digits of the
     * millisecond time (whole seconds for a 13-digit count) and the literal "type".
     */
    private void statistics(String pageNumber, String tag) {
        String time = new Date().getTime() + "";
        SQLiteDatabase db = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        db.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        db.close();
    }

}
