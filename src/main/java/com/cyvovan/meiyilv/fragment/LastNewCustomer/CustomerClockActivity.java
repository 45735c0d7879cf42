/*
 * Sets a reminder for one customer: a day count plus a note, posted to the server's setAlarm
 * action. The stylist id is read from the login preferences when the screen opens. The customer id
 * and order item id are read from the launching Intent only when 完成 is tapped. An empty day field
 * or the exact text "0" stops with a toast, and the screen closes only after a successful reply.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

//二期功能客户的闹钟设置
public class CustomerClockActivity extends FragmentActivity {

    private TextView rightbaritem;//完成
    private ImageView leftbaritem;//返回
    private EditText et_beizhu;//备注
    private EditText et_day;//天数
    /**
     * Stylist id from the login preferences, or an empty string when none is stored; it is sent as
     * hid.
     */
    private String hid;
    private ImageView iv_clear;
    private String userId;//客户id
    private String order_goods_id;//订单商品id
    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_clock);
        rightbaritem = (TextView) findViewById(R.id.rightbaritem);
        leftbaritem = (ImageView) findViewById(R.id.leftbaritem);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        et_day = (EditText) findViewById(R.id.et_day);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = getSharedPreferences("login", 0);
        hid = preferences.getString("uid", "");
        //返回
        leftbaritem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击输入框清空提示语
        et_beizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_beizhu.setHint("");
            }
        });
        et_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_day.setHint("");
            }
        });
        //清除数据
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the note; the day field keeps its value.
                et_beizhu.setText("");
            }
        });
        //完成
        rightbaritem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Read from the Intent on each tap, under the extra keys user_user and
                // order_goods_id.
                userId = intent.getStringExtra("user_user");
                order_goods_id = intent.getStringExtra("order_goods_id");
                String beizhu = et_beizhu.getText().toString();
                String day = et_day.getText().toString();
                // Only an empty field and the exact text "0" are caught here; "00" is sent
                // unchanged.
                if (day == "" || day.equals("")) {
                    Toast.makeText(getApplicationContext(), "请设置天数", Toast.LENGTH_SHORT).show();
                } else if (day == "0" || day.equals("0")) {
                    Toast.makeText(getApplicationContext(), "请设置天数", Toast.LENGTH_SHORT).show();
                } else {
                    String url = "http://www.beauty-app.example/index.php?controller=app_custom&action=setAlarm";
                    RequestParams params = new RequestParams();
                    params.put("hid", hid);
                    params.put("user_id", userId);
                    // The value "myself" is replaced by an empty order_goods_id; any other value
                    // is sent as it is.
                    if (order_goods_id == "myself" || order_goods_id.equals("myself")) {
                        params.put("order_goods_id", "");
                    } else {
                        params.put("order_goods_id", order_goods_id);
                    }
                    params.put("setTime", day);
                    params.put("memo", beizhu);
                    client.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                            // The reply body is only logged, so any 2xx response counts as saved
                            // whatever its content.
                            String s = new String(bytes);
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            Log.d("ClockDebug",s);
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                            // The screen stays open with the input in place so the user can tap 完成
                            // again.
                            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
