/*
 * Lists the clients a stylist has removed from proposals and lets each one be restored. onResume
 * fetches the recycle-bin list for the hid passed in the intent, and setView rebuilds the adapter
 * from that list. Tapping a row asks for confirmation, then posts the restore request with type 1.
 * On success it fetches the list again.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.Cell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseAdapter;
import com.cyvovan.meiyilv.adapter.optimize.base.RVSimpleAdapter;
import com.cyvovan.meiyilv.adapter.optimize.cell.MotionClientListCell;
import com.cyvovan.meiyilv.model.MotionClientListInfo;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.utils.StaticUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提案回收站：删除的客户，点击恢复
 */
public class MotionRecycleBinActivity extends NavigationActivity {

    private RecyclerView mRecyclerView;
    private String hid;
    /**
     * Latest list from the server; row click handlers read from it by position, so it has to match
     * the adapter's cells.
     */
    private List<MotionClientListInfo.DataEntity.ProposalListEntity> mData;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("回收站");
        View v = inFlater.inflate(R.layout.activity_motion_client_list, null);
        navigationContent.addView(v);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_motion_client_list);
    }

    @Override
    public void initData() {
        super.initData();
        // The hid comes from the launching intent and is sent with each list request.
        hid = getIntent().getStringExtra("hid");
    }

    /**
     * Reloading in onResume refreshes the list whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * Shows progress and posts hid. On status "1" it replaces mData and rebuilds the list; any
     * other status keeps the old list and shows the server message.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.beauty-service.example/index.php?controller=app_proposal&action=recycle_bin", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                MotionClientListInfo info = new Gson().fromJson(responseInfo.result, MotionClientListInfo.class);
                if (info.getStatus().equals("1")) {
                    mData = info.getData().getProposal_list();
                    setView();
                } else {
                    Toast.makeText(MotionRecycleBinActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Builds one cell per client and a new adapter on every call, replacing the previous adapter.
     * Each click listener looks up the entry at the reported position in the current mData when
     * the click happens.
     */
    private void setView() {
        RVBaseAdapter adapter = new RVSimpleAdapter();
        List<Cell> cells = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            MotionClientListCell cell = new MotionClientListCell(this, mData.get(i));
            cell.setOnItemClickListener(new MotionClientListCell.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    recoverDialog(mData.get(position).getMember_id());
                }
            });
            cells.add(cell);
        }
        adapter.addAll(cells);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Records the restore tap, then asks for confirmation; only the button labelled 确定恢复 calls
     * recover, and the other button just dismisses the dialog.
     */
    private void recoverDialog(final String memberId) {
        StaticUtils.statistics("recycle_bin", "user_recover", this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要恢复该客户吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定恢复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                recover(memberId);
            }
        });
        builder.create().show();
    }

    /**
     * Posts the member id with type 1 to the deletion endpoint. The server message is shown either
     * way, and only status "1" reloads the list. A malformed response prints a stack trace and
     * does not reload.
     */
    private void recover(String memberId) {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", memberId);
        params.addBodyParameter("type", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.beauty-service.example/index.php?controller=app_proposal&action=del_proposal", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Toast.makeText(MotionRecycleBinActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getString("status").equals("1")) {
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
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        // The back arrow closes this screen.
        finish();
    }
}
