/*
 * Shows the proposal workflow as five steps, each with a head count, and lets the user open the
 * client list for any step that has people. On every resume it POSTs `hid` to the category list
 * endpoint, parses the JSON with Gson, and on status "1" stores the data and redraws the rows.
 * Each step with a count above zero is yellow and clickable, and a step with zero is gray and not
 * clickable. A click logs a statistics event and opens MotionClientListActivity with `hid` and a
 * step type from "0" to "4". The right title image opens the recycle bin.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.model.CategoryListInfo;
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

/**
 * 提案首页
 */
public class MotionListActivity extends NavigationActivity {


    /**
     * These fields are filled by the generated binder, which assigns them by these exact names.
     * Renaming one means regenerating the binder.
     */
    @Bind(R.id.tv_number1)
    TextView mTvNumber1;
    @Bind(R.id.tv_number2)
    TextView mTvNumber2;
    @Bind(R.id.tv_number3)
    TextView mTvNumber3;
    @Bind(R.id.tv_number4)
    TextView mTvNumber4;
    @Bind(R.id.tv_number5)
    TextView mTvNumber5;
    @Bind(R.id.tv1)
    TextView mTv1;
    @Bind(R.id.tv_send_question1)
    TextView mTvSendQuestion1;
    @Bind(R.id.tv2)
    TextView mTv2;
    @Bind(R.id.tv_sort)
    TextView mTvSort;
    @Bind(R.id.tv3)
    TextView mTv3;
    @Bind(R.id.tv_send_question2)
    TextView mTvSendQuestion2;
    @Bind(R.id.tv4)
    TextView mTv4;
    @Bind(R.id.tv_input_motion)
    TextView mTvInputMotion;
    @Bind(R.id.tv5)
    TextView mTv5;
    @Bind(R.id.tv_look)
    TextView mTvLook;
    @Bind(R.id.rl_send_question1)
    RelativeLayout mRlSendQuestion1;
    @Bind(R.id.rl_sort)
    RelativeLayout mRlSort;
    @Bind(R.id.rl_send_question2)
    RelativeLayout mRlSendQuestion2;
    @Bind(R.id.rl_input_motion)
    RelativeLayout mRlInputMotion;
    @Bind(R.id.rl_look)
    RelativeLayout mRlLook;
    /**
     * Read from the launching intent's "hid" extra. It is sent with the request and passed on to
     * every screen this one opens.
     */
    private String hid;
    /**
     * Replaced by each successful response and read only by `setView`.
     */
    private CategoryListInfo.DataEntity mData;

    /**
     * Inflates the list layout into the navigation container and binds the fields against that
     * inflated view.
     */
    @Override
    public void setContent() {
        super.setContent();
        setTitleName("提案列表");
        setRightDrawable(R.drawable.huishouzhan);
        View view = inFlater.inflate(R.layout.activity_motion_list, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
    }

    /**
     * Refetches on every resume, so counts changed in a child screen show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * The progress dialog opened here is dismissed in both callbacks, so it closes whether the
     * request succeeds or fails.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",hid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/index.php?controller=app_proposal&action=category_list",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                CategoryListInfo info = gson.fromJson(result, CategoryListInfo.class);
                // Status is compared as a string. Any other value shows the server's message in a
                // toast, and the rows keep whatever state they had.
                if (info.getStatus().equals("1")) {
                    mData = info.getData();
                    setView();
                } else {
                    Toast.makeText(MotionListActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException exception, String content) {
                ProgressUtils.dismissProgress();
                // A failed request is only logged. The rows stay as the last successful response
                // left them, or as bound if there was none.
                ALog.i("请求失败" + exception.getMessage() + "---" + content);
            }
        });
    }

    /**
     * The five rows follow one pattern, with counts not_filled to send_question1, question_one to
     * sort, demand to send_question2, question_two to input_motion and proposal to look. For
     * example, demand_nums 0 shows "(0人)", grays send_question2 and makes its row unclickable.
     * demand_nums 3 shows "(3人)" and turns it yellow and clickable.
     */
    private void setView() {

        mTvNumber1.setText("(" + mData.getNot_filled_nums() + "人)");
        if (mData.getNot_filled_nums() > 0) {
            // `setClickable(true)` is needed because a previous response may have turned this row
            // off.
            mRlSendQuestion1.setClickable(true);
            mTvSendQuestion1.setBackgroundResource(R.drawable.shape_motion_list_yellow);
        } else {
            mTvSendQuestion1.setBackgroundResource(R.drawable.shape_motion_list_gray);
            mRlSendQuestion1.setClickable(false);
        }
        mTvNumber2.setText("(" + mData.getQuesiton_one_nums() + "人)");
        if (mData.getQuesiton_one_nums() > 0) {
            mRlSort.setClickable(true);
            mTvSort.setBackgroundResource(R.drawable.shape_motion_list_yellow);
        } else {
            mRlSort.setClickable(false);
            mTvSort.setBackgroundResource(R.drawable.shape_motion_list_gray);
        }
        mTvNumber3.setText("(" + mData.getDemand_nums() + "人)");
        if (mData.getDemand_nums() > 0) {
            mRlSendQuestion2.setClickable(true);
            mTvSendQuestion2.setBackgroundResource(R.drawable.shape_motion_list_yellow);
        } else {
            mRlSendQuestion2.setClickable(false);
            mTvSendQuestion2.setBackgroundResource(R.drawable.shape_motion_list_gray);
        }
        mTvNumber4.setText("(" + mData.getQuesiton_two_nums() + "人)");
        if (mData.getQuesiton_two_nums() > 0) {
            mRlInputMotion.setClickable(true);
            mTvInputMotion.setBackgroundResource(R.drawable.shape_motion_list_yellow);
        } else {
            mRlInputMotion.setClickable(false);
            mTvInputMotion.setBackgroundResource(R.drawable.shape_motion_list_gray);
        }
        mTvNumber5.setText("(" + mData.getProposal_nums() + "人)");
        if (mData.getProposal_nums() > 0) {
            mRlLook.setClickable(true);
            mTvLook.setBackgroundResource(R.drawable.shape_motion_list_yellow);
        } else {
            mRlLook.setClickable(false);
            mTvLook.setBackgroundResource(R.drawable.shape_motion_list_gray);
        }
    }

    /**
     * Each case differs only in its statistics event and the type extra. Type "0" is the first
     * questionnaire, "1" sorting suggestions, "2" the second questionnaire, "3" entering proposals
     * and "4" viewing them. An id not listed does nothing.
     */
    @OnClick({R.id.rl_send_question1, R.id.rl_sort, R.id.rl_send_question2, R.id.rl_input_motion, R.id.rl_look})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_send_question1:
                //发一阶问卷
                StaticUtils.statistics("proposal_list","send_questionnaire1",this);
                intent = new Intent(this, MotionClientListActivity.class);
                intent.putExtra("hid",hid);
                intent.putExtra("type","0");
                startActivity(intent);

                break;
            case R.id.rl_sort:
                //收集建议并整理
                StaticUtils.statistics("proposal_list","sort",this);
                intent = new Intent(this, MotionClientListActivity.class);
                intent.putExtra("hid",hid);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.rl_send_question2:
                //发二阶问卷
                StaticUtils.statistics("proposal_list","send_questionnaire2",this);
                intent = new Intent(this, MotionClientListActivity.class);
                intent.putExtra("hid",hid);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.rl_input_motion:
                //输入提案内容
                StaticUtils.statistics("proposal_list","input_proposal",this);
                intent = new Intent(this, MotionClientListActivity.class);
                intent.putExtra("hid",hid);
                intent.putExtra("type","3");
                startActivity(intent);
                break;
            case R.id.rl_look:
                //查看提案内容
                StaticUtils.statistics("proposal_list","proposal_view",this);
                intent = new Intent(this, MotionClientListActivity.class);
                intent.putExtra("hid",hid);
                intent.putExtra("type","4");
                startActivity(intent);
                break;
        }
    }

    /**
     * Logs the recycle bin event and opens the recycle bin for the same `hid`.
     */
    @Override
    protected void onRightImgClick(View view) {
        super.onRightClick(view);
        StaticUtils.statistics("proposal_list","recycle_bin",this);
        Intent intent = new Intent(this, MotionRecycleBinActivity.class);
        intent.putExtra("hid",hid);
        startActivity(intent);
    }

    /**
     * Closes this screen after the base handler runs.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        this.finish();
    }

    /**
     * Binds the annotated fields against the activity itself, after the base `onCreate`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
