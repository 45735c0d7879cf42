/*
 * Loads and lists a client's past purchases. initData reads the merchant id from the "login"
 * preferences and the client and manager ids from the launching intent, then calls getPageInfo.
 * getPageInfo posts the three ids to the sales_list endpoint and parses the JSON reply with Gson.
 * A reply with status "1" fills the RecyclerView, and anything else leaves it empty. A network
 * failure is only logged.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ClientCostRecordAdapter;
import com.cyvovan.meiyilv.model.ClientCostRecordInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ClientCostRecordActivity extends NavigationActivity {
    private String hid;
    private String userId;
    private String manageId;
    private RecyclerView rv;
    private List<ClientCostRecordInfo.DataEntity> mData;
    private ClientCostRecordAdapter mAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("历史消费记录");
        View contentView = inFlater.inflate(R.layout.client_cost_record_fragment, null);
        navigationContent.addView(contentView);
        ButterKnife.bind(this, contentView);
    }


    @Override
    public void initData() {
        super.initData();
        rv = (RecyclerView) findViewById(R.id.rv_record_list);
        SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
        // If no uid has been stored, an empty string is sent as hid.
        hid = spf.getString("uid", "");
        // Either extra is null if the caller did not supply it.
        userId = getIntent().getStringExtra("user_id");
        manageId = getIntent().getStringExtra("manage_id");

        getPageInfo();
    }
    /**
     * getPageInfo relies on rv and the three ids having been set in initData before it is called.
     */
    private void getPageInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId);
        params.addBodyParameter("manage_id", manageId);
        params.addBodyParameter("hid", hid);
        HttpUtils http = new HttpUtils();
        // The request is sent with the POST method, and the three ids travel as body parameters,
        // not in the query string.
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salonapp.example/index.php?controller=app_check&action=sales_list",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        ClientCostRecordInfo info = gson.fromJson(result, ClientCostRecordInfo.class);
                        ALog.i("客户消费记录");
                        // The layout manager and adapter are only attached on status "1", so any
                        // other status shows an empty list. A null status or null parsed info
                        // throws here.
                        if (info.getStatus().equals("1")) {
                            mData = info.getData();
                            // A new adapter is built on each success, holding the list returned by
                            // info.getData().
                            mAdapter = new ClientCostRecordAdapter(ClientCostRecordActivity.this, mData);
                            rv.setLayoutManager(new LinearLayoutManager(ClientCostRecordActivity.this));
                            rv.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // The failure only goes to the log, and the user sees no message.
                        ALog.i("券号查询失败" + msg + e.getMessage());
                    }
                });
    }
    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind releases the views ButterKnife bound in setContent once the activity is
        // destroyed.
        ButterKnife.unbind(this);
    }
}
