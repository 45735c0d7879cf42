/*
 * Lets the user pick male or female for one client and saves the choice to the server as soon as a
 * row is tapped. setContent must run before initData, because it inflates the layout and binds the
 * views that initData uses to show the current choice from the intent extras. A tap swaps the
 * check images and posts "1" for male or "0" for female. The screen closes only when the server
 * replies with status "1"; otherwise it stays open and shows the server's message.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ClientSexActivity extends NavigationActivity {

    @Bind(R.id.nanImage)
    ImageView mNanImage;
    @Bind(R.id.nanRl)
    RelativeLayout mNanRl;
    @Bind(R.id.nvImage)
    ImageView mNvImage;
    @Bind(R.id.nvRl)
    RelativeLayout mNvRl;
    /**
     * hid, clientId and key come from the intent and are sent back unchanged in every save
     * request.
     */
    private String clientId;
    private String hid;
    private String key;
    /**
     * Holds the sex read from the intent; initData replaces the "1" default with the extra.
     */
    private String value="1";

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("性别设置");
        View view = inFlater.inflate(R.layout.activity_client_sex, null);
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
        // "1" shows the male check; any other string shows the female one. For example, value "0"
        // hides mNanImage and shows mNvImage.
        if (value.equals("1")) {
            mNanImage.setVisibility(View.VISIBLE);
            mNvImage.setVisibility(View.INVISIBLE);
        } else {
            mNanImage.setVisibility(View.INVISIBLE);
            mNvImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The images change before the request is sent and are not reverted in onFailure, so they show
     * the tapped choice whatever the server answers.
     */
    @OnClick({R.id.nanRl, R.id.nvRl})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.nanRl:
                mNanImage.setVisibility(View.VISIBLE);
                mNvImage.setVisibility(View.INVISIBLE);
                save("1");
                break;
            case R.id.nvRl:
                mNanImage.setVisibility(View.INVISIBLE);
                mNvImage.setVisibility(View.VISIBLE);
                save("0");
                break;
        }
    }


    /**
     * Shows the progress dialog, then posts the client identifiers with the chosen sex as "value".
     * Both callbacks dismiss the dialog, so it never stays up after a reply or an error.
     */
    private void save(String sex) {
        ProgressUtils.showProgress(ClientSexActivity.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("key", key);
        params.addBodyParameter("value", sex);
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
                    // The reply must be JSON with string fields "status" and "msg". If either is
                    // missing or the body is not JSON, the JSONException is only printed and the
                    // screen stays open with no message.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // The server's msg is shown whatever the status, so the user sees the reason
                    // when a save is refused.
                    Toast.makeText(ClientSexActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // Only status "1" counts as saved and closes the screen.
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
     * Going back closes the screen without sending anything, because each tap has already posted
     * its own save.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
