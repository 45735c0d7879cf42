/*
 * Shows a server-loaded list of client proposals for one stage, picked by the "type" extra.
 * initData reads "hid" and "type" and sets the title, and onResume calls getPageInfo every time
 * the screen comes back. getPageInfo posts both values, parses the reply with Gson into mData, and
 * rebuilds the RecyclerView through setView and getCells. A tap on a cell logs an event and opens
 * a dialog, a details screen or the step screen. A long press logs an event and asks to delete the
 * client, and a successful delete reloads the list. Click handlers index mData by cell position,
 * so mData must hold the list the cells were built from.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.optimize.base.Cell;
import com.cyvovan.meiyilv.adapter.optimize.base.RVBaseAdapter;
import com.cyvovan.meiyilv.adapter.optimize.base.RVSimpleAdapter;
import com.cyvovan.meiyilv.adapter.optimize.cell.MotionClientListCell;
import com.cyvovan.meiyilv.model.MotionClientListInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.utils.StaticUtils;
import com.cyvovan.meiyilv.widget.dialog.MotionDetailsListDialog;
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
 * 说明：动议列表
 */
public class MotionClientListActivity extends NavigationActivity {

    private RecyclerView mRecyclerView;
    private RVBaseAdapter mAdapter;
    /**
     * Read from the launching intent in initData and sent with every list request.
     */
    private String  hid;
    /**
     * Stage code from the intent. It picks the title, the statistics event names, and which screen
     * a tap opens.
     */
    private String type;
    private String isOnLine="0";
    /**
     * Replaced on each successful load. Cells hold their own entries, but click handlers look up
     * fields here by position.
     */
    private List<MotionClientListInfo.DataEntity.ProposalListEntity> mData;
    /**
     * Inflates the list layout into navigationContent from NavigationActivity. mRecyclerView is
     * only usable after this runs.
     */
    public void setContent() {
        super.setContent();

        View v = inFlater.inflate(R.layout.activity_motion_client_list, null);
        navigationContent.addView(v);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_motion_client_list);
    }


    public void initData() {
        super.initData();
        hid=getIntent().getStringExtra("hid");
        type=getIntent().getStringExtra("type");
        // Codes "0" to "4" each get a title. Any other code leaves whatever title the base class
        // set.
        if (type.equals("0")){
            setTitleName("未填问卷");
        }else if (type.equals("1")){
            setTitleName("问卷一已完成");
        }else if (type.equals("2")){
            setTitleName("需求已排序");
        }else if (type.equals("3")){
            setTitleName("问卷二已完成");
        }else if (type.equals("4")){
            setTitleName("提案已完成");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not once in initData, means that returning from the step or details
        // screens shows the server's current list.
        getPageInfo();
    }

    private void getPageInfo(){
        // The progress indicator is dismissed in both the success and failure callbacks.
        ProgressUtils.showProgress(this);
        RequestParams params=new RequestParams();
        params.addBodyParameter("hid",hid);
        params.addBodyParameter("type",type);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.beauty-service.example/index.php?controller=app_proposal&action=proposal_client_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result=responseInfo.result;
                Gson gson=new Gson();
                MotionClientListInfo motionClientListInfo=gson.fromJson(result,MotionClientListInfo.class);
                // Only status "1" replaces mData. Otherwise the server message is toasted and the
                // old list stays on screen.
                if (motionClientListInfo.getStatus().equals("1")){
                    mData=motionClientListInfo.getData().getProposal_list();
                    setView();
                }else {
                    Toast.makeText(MotionClientListActivity.this,motionClientListInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败"+e.getMessage()+"---"+s);
            }
        });
    }
    /**
     * 设置view
     */
    private void setView() {
        // A new adapter is built on each load, so the whole list is replaced rather than updated
        // in place.
        mAdapter = new RVSimpleAdapter();
        mAdapter.addAll(getCells());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private List<Cell> getCells() {
        List<Cell> cells = new ArrayList<>();
        // One cell per entry in the same order, so the position a cell reports matches its index
        // in mData.
        for (int i=0;i<mData.size();i++){
            MotionClientListCell motionClientListCell=new MotionClientListCell(this,mData.get(i));
            motionClientListCell.setOnItemClickListener(new MotionClientListCell.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    onItemClickEvent(position);
                }
            });
            // Long press reuses the click listener interface but is registered through a separate
            // setter.
            motionClientListCell.setOnLongClickListener(new MotionClientListCell.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    onItemLongEvent(position);
                }
            });
            cells.add(motionClientListCell);
        }

        return cells;
    }

    private void onItemClickEvent(int position){
        // The event name depends on the stage code. An unknown code logs nothing, but navigation
        // below still runs.
        if(type.equals("0")){
            StaticUtils.statistics("unstart_list","user_click",this);
        }else if (type.equals("1")){
            StaticUtils.statistics("questionnaire1finished_list","user_click",this);
        }else if (type.equals("2")){
            StaticUtils.statistics("sortted_list","user_click",this);
        }else if (type.equals("3")){
            StaticUtils.statistics("questionnaire2finished_list","user_click",this);
        }else if (type.equals("4")){
            StaticUtils.statistics("proposalfinished_list","user_click",this);
        }
        // Only stage "4" goes to the proposal details. Every other code goes to
        // MotionStepActivity.
        if("4".equals(type)){
            List<MotionClientListInfo.DataEntity.ProposalListEntity.ProposalTimesListEntity> mMotionData = mData.get(position).getProposal_times_list();
            //切换概述页面
            if(mMotionData!=null && mMotionData.size()>1) {
                // Reached only with two or more entries, e.g. a list of 2 opens this dialog. A
                // null, empty or single-entry list opens MotionDetailsActivity directly instead.
                MotionDetailsListDialog dialog = new MotionDetailsListDialog(this);
                // Both paths pass the same status "3": here to the dialog, and below as the
                // "motion_status" extra.
                dialog.setMotionDetailsListInfo(mMotionData,"3");
                dialog.setCancelable(true).show();
            }else{
                Intent intent = new Intent(this, MotionDetailsActivity.class);
                intent.putExtra("proposal_id", mData.get(position).getProposal_id());
                intent.putExtra("record_id", mData.get(position).getRecord_id());
                intent.putExtra("motion_status", "3");
                intent.putExtra("motion_is_on_line", mData.get(position).getOnline());
                startActivity(intent);
            }
        }else {
            // Forwards hid and type so the step screen works on the same stage as this list.
            Intent intent=new Intent(MotionClientListActivity.this,MotionStepActivity.class);
            intent.putExtra("hid",hid);
            intent.putExtra("name",mData.get(position).getWei_name());
            intent.putExtra("proposal_id",mData.get(position).getProposal_id());
            intent.putExtra("record_id",mData.get(position).getRecord_id());
            intent.putExtra("type",type);
            intent.putExtra("motion_is_on_line",mData.get(position).getOnline());
            startActivity(intent);
        }

    }
    private void onItemLongEvent(int position){
        if(type.equals("0")){
            StaticUtils.statistics("unstart_list","user_cancel",this);
        }else if (type.equals("1")){
            StaticUtils.statistics("questionnaire1finished_list","user_cancel",this);
        }else if (type.equals("2")){
            StaticUtils.statistics("sortted_list","user_cancel",this);
        }else if (type.equals("3")){
            StaticUtils.statistics("questionnaire2finished_list","user_cancel",this);
        }else if (type.equals("4")){
            StaticUtils.statistics("proposalfinished_list","user_cancel",this);
        }

        // Deletion is keyed by the entry's member id, not its proposal id.
        deleteDialog(mData.get(position).getMember_id());
    }
    private void deleteDialog(final String memberId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MotionClientListActivity.this);
        builder.setMessage("确定要将该客户删除吗？");
        // The positive button, labelled as cancel, only closes the dialog. The negative button,
        // labelled as confirm delete, sends the request.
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
                // Always passes "0" as the request's type value.
                deleteOrRecover(memberId,"0");
            }
        });
        builder.create().show();
    }
    /**
     * The type parameter shadows the field, so the request sends the caller's value ("0" from
     * deleteDialog), not the list stage.
     */
    private void deleteOrRecover(String memberId,String type){
        ProgressUtils.showProgress(this);
        RequestParams params=new RequestParams();
        params.addBodyParameter("member_id",memberId);
        params.addBodyParameter("type",type);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.beauty-service.example/index.php?controller=app_proposal&action=del_proposal", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result=responseInfo.result;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String msg=jsonObject.getString("msg");
                    String status=jsonObject.getString("status");
                    // The server message is toasted whatever the status is.
                    Toast.makeText(MotionClientListActivity.this,msg,Toast.LENGTH_SHORT).show();
                    // On status "1" the list is fetched again through getPageInfo, which shows its
                    // own progress indicator and rebuilds the adapter.
                    if (status.equals("1")){
                        getPageInfo();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "msg" or "status" only prints a stack
                    // trace. Nothing is shown and the list stays unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败"+e.getMessage()+"---"+s);
            }
        });
    }
    /**
     * After the base class handles the left navigation button, the activity is closed.
     */
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }
}
