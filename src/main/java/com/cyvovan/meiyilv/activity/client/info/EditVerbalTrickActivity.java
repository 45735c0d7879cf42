/*
 * Lets the user write, update or delete a custom message template and sends the change to the
 * server. setContent inflates the layout and binds the views. initData then reads content, msg_id
 * and hid from the launching intent, fills the text field and sets up the save and delete buttons.
 * Each button press logs a local usage row and calls diyMsg, which posts the two ids, the edited
 * text and a delete flag. The screen closes only when the server returns status "1".
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class EditVerbalTrickActivity extends NavigationActivity {


    @Bind(R.id.et_input)
    EditText mEtInput;
    @Bind(R.id.bt_delete)
    Button mBtDelete;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    @Bind(R.id.tv_delete)
    TextView mTvDelete;

    /**
     * These values come from the launching intent. msgId and hid are posted unchanged with every
     * request, while content only seeds the text field.
     */
    private String content;
    private String msgId;
    private String hid;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("自定义话术");
        View view = inFlater.inflate(R.layout.activity_edit_trick, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        content = getIntent().getStringExtra("content");
        msgId = getIntent().getStringExtra("msg_id");
        hid = getIntent().getStringExtra("hid");

        mEtInput.setText(content);
        // Delete is hidden only when both content and msg_id are empty; if either is present, it
        // stays visible.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(msgId)) {
            mTvDelete.setVisibility(View.GONE);
        }
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics("custommessage_edit", "save");
                // Input that is only whitespace counts as empty and is rejected locally without a
                // request; the delete path skips this check.
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    Toast.makeText(EditVerbalTrickActivity.this, "话术不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    diyMsg("0");
                }
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics("custommessage_edit", "delete");
                diyMsg("1");
            }
        });

        // Pop up the soft keyboard after one second
        Timer timer = new Timer();
        // The task runs once, on the Timer's own thread, about 1000 ms after initData.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(EditVerbalTrickActivity.this);
            }
        }, 1000);
    }


    /**
     * isDel is sent as the is_del body field: "0" from save and "1" from delete. A progress dialog
     * is shown first and is dismissed in both the success and failure callbacks.
     */
    private void diyMsg(String isDel) {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("msg_id", msgId);
        params.addBodyParameter("content", mEtInput.getText().toString().trim());
        params.addBodyParameter("is_del", isDel);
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
                            // getString throws JSONException if status or msg is missing, which
                            // skips the toast and leaves the screen open.
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(EditVerbalTrickActivity.this, msg, Toast.LENGTH_SHORT).show();
                            // Any other status shows the server's message and keeps the activity
                            // open, so the user can edit and try again.
                            if (status.equals("1")) {
                                KeyboardUtils.hideSoftInput(EditVerbalTrickActivity.this);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressUtils.dismissProgress();
                        // Network failures are only logged; no toast is shown and the screen stays
                        // open.
                        ALog.i("请求失败" + e.getMessage() + "---" + s);
                    }
                });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    // Records a usage event in the local statistics table
    private void statistics(String pageNumber, String tag) {
        // This is milliseconds since the epoch as a string; keeping its first 10 characters gives
        // whole seconds, e.g. 1700000000123 becomes 1700000000.
        String time = "" + new Date().getTime();
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(this);
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql3, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        // The database is opened and closed on every call, so each button press costs one open and
        // one insert.
        dataBase.close();
    }
}
