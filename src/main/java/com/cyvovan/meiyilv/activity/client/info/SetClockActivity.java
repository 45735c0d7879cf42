/*
 * Screen for setting a reminder on a client. It reads hid, client_id and set_date from the
 * launching intent and the day count and memo from two text fields. Pressing the right toolbar
 * button POSTs all five values to the set_clock endpoint. The server's message is always toasted,
 * but the screen closes only when the status is "1". initData uses the bound fields, so setContent
 * must have bound them before it runs.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetClockActivity extends NavigationActivity{
    @Bind(R.id.et_beizhu)
    EditText mEtBeizhu;
    @Bind(R.id.iv_clear)
    ImageView mIvClear;
    @Bind(R.id.et_day)
    EditText mEtDay;
    /**
     * These are filled from intent extras in initData and sent unchanged by save; each is null if
     * its extra was absent.
     */
    private String hid, clientId,setDate;
    @Override
    public void setContent() {
        super.setContent();
        setTitleName("闹钟设置");
        setRightName("保存");
        View view = inFlater.inflate(R.layout.activity_set_clock, null);
        navigationContent.addView(view);
        // Binding targets the inflated view because the layout sits inside navigationContent; the
        // three fields stay null until this runs.
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid=getIntent().getStringExtra("hid");
        clientId=getIntent().getStringExtra("client_id");
        setDate=getIntent().getStringExtra("set_date");
        // Tapping a field only removes its hint; nothing restores the hint afterwards.
        mEtBeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtBeizhu.setHint("");
            }
        });
        mEtDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtDay.setHint("");
            }
        });
        // The clear icon empties only the memo field, never the day field.
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtBeizhu.setText("");
            }
        });
    }
    private void save(){
        ProgressUtils.showProgress(this);
        RequestParams params=new RequestParams();
        params.addBodyParameter("hid",hid);
        params.addBodyParameter("client_id",clientId);
        // The day count is sent as raw text, with no numeric check, and is an empty string if the
        // field is left blank.
        params.addBodyParameter("days",mEtDay.getText().toString());
        params.addBodyParameter("set_date",setDate);
        params.addBodyParameter("memo",mEtBeizhu.getText().toString());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.salon-app.example/index.php?controller=app_client&action=set_clock", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result=responseInfo.result;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getString throws JSONException if status or msg is missing, which skips both
                    // the toast and finish.
                    String status=jsonObject.getString("status");
                    String msg=jsonObject.getString("msg");
                    Toast.makeText(SetClockActivity.this,msg,Toast.LENGTH_SHORT).show();
                    // Any other status keeps the form open with the server's message shown, so the
                    // user can edit and save again.
                    if (status.equals("1")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request is only logged; the user sees the progress indicator close and
                // the form stay as it was.
                ProgressUtils.dismissProgress();
                ALog.i("请求失败"+e.getMessage() + "---" + s);
            }
        });
    }
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Each press of the right toolbar button sends a new request.
        save();
    }
}
