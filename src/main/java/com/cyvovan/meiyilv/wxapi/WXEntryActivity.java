/*
 * Receives WeChat SDK callbacks through the application's shared API object. A successful
 * authorisation with the matching state becomes a binding request to the server, and every other
 * response closes the activity at once. In the binding case the activity finishes only when the
 * request succeeds or fails.
 */
package com.cyvovan.meiyilv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.ConstantUtils;
import com.cyvovan.meiyilv.MYLApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.ConstantsAPI;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 微信回调页面：授权（SendAuth，state为myl_wx）成功后用授权code绑定微信（app_login/bind_mobile），分享的回调直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes a WeChat callback on to onReq or onResp; when it returns false the
        // activity closes.
        if (!MYLApplication.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the callback being handled when the
        // activity is reused.
        setIntent(intent);
        MYLApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Binding needs all three: an auth response, a success code, and the state value the app
        // sent with its request. The casts are reached only after the type check, because &&
        // short-circuits.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "myl_wx".equals(((SendAuth.Resp) resp).state)) {
            bindWx(((SendAuth.Resp) resp).code);
        } else {
            // A failed or mismatched authorisation shows a toast; other response types, such as
            // sharing, close silently.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * 绑定微信
     */
    private void bindWx(String code) {
        // Reads the user id and mobile saved under the login preferences; missing values are sent
        // as empty strings.
        final SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("hid", sp.getString("uid", ""));
        params.put("mobile", sp.getString("mobile", ""));
        params.put("code", code);
        client.post(ConstantUtils.WX_Bind, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JsonMap<String, Object> map = JsonParseHelper.getJsonMap(new String(bytes));
                // Only status 1 marks the account as bound locally; the server's msg is shown
                // either way.
                if (map.getStringNoNull("status").equals("1")) {
                    sp.edit().putString("is_bind", "1").commit();
                }
                Toast.makeText(WXEntryActivity.this, map.getStringNoNull("msg"), Toast.LENGTH_SHORT).show();
                // Finishing only after the reply keeps the activity alive as the context of the
                // toast.
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure also ends the activity, and is_bind is left unchanged.
                Toast.makeText(WXEntryActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
