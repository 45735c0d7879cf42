/*
 * Payment screen. Once opened with an amount and a phone number, it posts an order for them right
 * away and shows the returned QR image for the customer to scan. The staff member can then check
 * the result. createOrder saves out_trade_no from the response and queryStatus sends that value
 * back, so a query only makes sense after an order has succeeded. initData uses the views found in
 * setContent, so it must run after setContent.
 */
package com.cyvovan.meiyilv.fragment.Hexiao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里口碑收款：按收款金额（total_amount）和顾客手机号（mobile）下单，显示顾客扫码付款的二维码，查询支付结果
 */
public class ScanActivity extends NavigationActivity {
    private TextView mTvAmount;
    private TextView mTvMobile;
    private ImageView mIvQrcode;
    private TextView mTvStatus;
    private Button mBtQuery;
    /**
     * hid is the logged-in uid. outTradeNo stays null until an order is created.
     */
    private String hid, totalAmount, mobile, outTradeNo;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("阿里口碑收款");
        // inFlater and navigationContent come from NavigationActivity. This screen's layout is
        // added to that content area.
        View view = inFlater.inflate(R.layout.activity_scan, null);
        navigationContent.addView(view);
        mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mIvQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mBtQuery = (Button) view.findViewById(R.id.bt_query);
    }

    @Override
    public void initData() {
        super.initData();
        // The store id is the uid saved in the "login" preferences, or empty if there is none.
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        // The intent must carry both extras, because replaceAll is called on the result. Spaces
        // are removed, so "1 000.00" is posted as "1000.00".
        totalAmount = getIntent().getStringExtra("total_amount").replaceAll(" ", "");
        mobile = getIntent().getStringExtra("mobile").replaceAll(" ", "");
        mTvAmount.setText(totalAmount + "元");
        mTvMobile.setText(mobile);
        mBtQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryStatus();
            }
        });
        // The order is placed as soon as the data is ready, with no user step in between.
        createOrder();
    }

    //支付下单
    private void createOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("total_amount", totalAmount);
        params.addBodyParameter("mobile", mobile);
        // The three fields are sent as body parameters of a POST.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://pay.beautyapp.example/index.php?s=/Home/Qrpay/qrpay_create_order", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Status "1" means the order was created. Any other status shows the server's
                    // msg both on screen and as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        outTradeNo = data.getString("out_trade_no");
                        // qr_img is loaded as an image address into the QR view.
                        new BitmapUtils(ScanActivity.this).display(mIvQrcode, data.getString("qr_img"));
                        mTvStatus.setText("请顾客用支付宝扫码付款");
                        // The query button appears only after an order exists, because queryStatus
                        // needs outTradeNo.
                        mBtQuery.setVisibility(View.VISIBLE);
                    } else {
                        mTvStatus.setText(jsonObject.getString("msg"));
                        Toast.makeText(ScanActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is only logged, and the screen keeps its
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the status text stays unchanged and a toast is shown.
                Toast.makeText(ScanActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //查询支付结果
    private void queryStatus() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("out_trade_no", outTradeNo);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://pay.beautyapp.example/index.php?s=/Home/Qrpay/trade_query_status", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The server's msg is shown as a toast for every reply that parses, whether or
                    // not it reports success.
                    Toast.makeText(ScanActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The payment counts as collected only when status is "1" and trade_status is
                    // TRADE_SUCCESS. Any other combination, such as status "1" with a pending
                    // trade status, is shown as not yet paid.
                    if (jsonObject.getString("status").equals("1")
                            && jsonObject.getJSONObject("data").getString("trade_status").equals("TRADE_SUCCESS")) {
                        mTvStatus.setText("收款成功");
                        // Hiding the button stops further queries once the payment has succeeded.
                        mBtQuery.setVisibility(View.GONE);
                    } else {
                        mTvStatus.setText("顾客尚未付款");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ScanActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        // The back button closes the screen.
        finish();
    }
}
