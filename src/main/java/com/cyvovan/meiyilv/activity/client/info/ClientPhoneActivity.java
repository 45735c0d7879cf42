/*
 * Shows a client's phone numbers fetched from the server. Tapping a row makes it the default
 * number, and the delete control asks for confirmation before removing it. The list is reloaded in
 * onResume and after each successful set-default or delete, so the screen always redraws from the
 * server's latest list. The add button opens ClientPhoneAddActivity with the same hid and
 * client_id. Returning from that screen resumes this one, so a newly added number shows up without
 * any result being passed back.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.GlobalVariable;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.optimize.base.Cell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseAdapter;
import com.cyvovan.meiyilv.adapter.optimize.base.RVSimpleAdapter;
import com.cyvovan.meiyilv.adapter.optimize.cell.ClientPhoneCell;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.ClientPhoneInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientPhoneActivity extends NavigationActivity {

    @Bind(R.id.rv_client_phone)
    RecyclerView mRvClientPhone;
    @Bind(R.id.tv_upload_wx)
    TextView mTvUploadWx;

    private String hid;
    private String clientId;
    /**
     * Replaced with a fresh adapter on every successful load, never updated in place.
     */
    private RVBaseAdapter mAdapter;
    /**
     * The latest list from the server. Positions reported by cells index into it, so it must be
     * the same list the cells were built from.
     */
    private List<ClientPhoneInfo.DataEntity> mPhoneList;


    @Override
    public void setContent() {
        super.setContent();
        setTitleName("手机设置");
        View view = inFlater.inflate(R.layout.activity_client_phone, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        clientId = getIntent().getStringExtra("client_id");

        // Nothing is returned from the add screen. The onResume reload is what picks up the new
        // number.
        mTvUploadWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics("customerphone_set", "add_phone");
                Intent intent = new Intent(ClientPhoneActivity.this, ClientPhoneAddActivity.class);
                intent.putExtra("hid", hid);
                intent.putExtra("client_id", clientId);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on first display and after every return from another screen, so each return costs one
     * list request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * Posts hid and client_id and parses the reply with Gson into ClientPhoneInfo. Only status "1"
     * replaces mPhoneList and rebuilds the view. Any other status keeps the previous list on
     * screen.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-api.example/index.php?controller=app_client&action=mobile_list", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                ClientPhoneInfo clientPhoneInfo = gson.fromJson(result, ClientPhoneInfo.class);
                if (clientPhoneInfo.getStatus().equals("1")) {
                    mPhoneList = clientPhoneInfo.getData();
                    setView();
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
     * Builds a new adapter and layout manager on every load, so all cells are replaced and any
     * scroll position is reset.
     */
    private void setView() {
        mAdapter = new RVSimpleAdapter();
        mAdapter.addAll(getCells());
        mRvClientPhone.setLayoutManager(new LinearLayoutManager(this));
        mRvClientPhone.setAdapter(mAdapter);
    }

    /**
     * Builds one ClientPhoneCell per entry, in list order. Both listeners pass the position the
     * cell reports into mPhoneList. With three numbers, for example, positions 0 to 2 select the
     * matching entries.
     */
    private List<Cell> getCells() {
        List<Cell> cells = new ArrayList<>();
        Log.d("caesar", "size:" + mPhoneList.size());
        for (int i = 0; i < mPhoneList.size(); i++) {
            ClientPhoneCell clientPhoneCell = new ClientPhoneCell(mPhoneList.get(i));
            clientPhoneCell.setOnItemClickListener(new ClientPhoneCell.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    onItemClickEvent(position);
                }
            });
            clientPhoneCell.setOnDeleteClickListener(new ClientPhoneCell.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    onItemDeleteEvent(position);
                }
            });
            cells.add(clientPhoneCell);
        }
        return cells;
    }

    /**
     * The tapped position is stored in a shared static field before the request. The default is
     * then set by the mobile number at that position.
     */
    private void onItemClickEvent(int position) {
        GlobalVariable.CLIENT_PHONE_CELL_POSITION = position;
        statistics("customerphone_set", "defaultphone_set");
        setDefaultPhone(mPhoneList.get(position).getMobile());
    }

    /**
     * position is final so the dialog's listener can capture it.
     */
    private void onItemDeleteEvent(final int position) {
        statistics("customerphone_set", "delete");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除该手机吗？");
        // The button labelled "取消" only closes the dialog. The delete happens only through the
        // "确定删除" button, which is set as the negative button.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The number is read from mPhoneList when the delete is confirmed, not when the
                // dialog opened.
                deletePhone(mPhoneList.get(position).getMobile());
            }
        });
        builder.create().show();

    }

    /**
     * Posts the chosen mobile along with hid and client_id. The server message is shown whatever
     * the status, and only status "1" reloads the list to show the new default.
     */
    private void setDefaultPhone(String mobile) {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("mobile", mobile);
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-api.example/index.php?controller=app_client&action=mobile_set", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.i("result: " + result);
                // Missing "status" or "msg" throws JSONException, which is printed. The list is
                // then left as it was.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        getPageInfo();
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
     * Same request shape as setDefaultPhone, sent to the delete action. On status "1" the list is
     * reloaded so the removed number disappears.
     */
    private void deletePhone(String mobile) {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("mobile", mobile);
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-api.example/index.php?controller=app_client&action=mobile_delete", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        getPageInfo();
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

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /**
     * Logs one local statistics row with the time in seconds, taken as the first 10 digits of a
     * 13-digit millisecond count. The database is opened and closed on each call.
     */
    private void statistics(String pageNumber, String tag) {
        String time = new Date().getTime() + "";
        SQLiteDatabase db = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        db.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        db.close();
    }

}
