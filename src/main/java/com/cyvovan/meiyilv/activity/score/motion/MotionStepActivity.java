/*
 * Shows one client's four proposal steps, each labelled done, in progress or not started, and
 * opens a step's screen only once the steps before it are done. The initial stage comes from the
 * intent's type extra and is drawn at once. onResume then fetches the current stage and the
 * questionnaire two address from the server. A click on a step maps its view id to an index,
 * compares that index with the stage, and launches the matching screen with the shared ids.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.score.motion.input.MotionInputActivity;
import com.cyvovan.meiyilv.activity.score.motion.question2.QuestionTwoEditActivity;
import com.cyvovan.meiyilv.activity.score.motion.sort.MotionSortActivity;
import com.cyvovan.meiyilv.model.MotionDetailsInfo;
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
 * 一位客户的提案步骤：问卷一 → 需求排序 → 问卷二 → 输入提案，按阶段（status）依次打开
 */
public class MotionStepActivity extends NavigationActivity implements View.OnClickListener {

    /**
     * Step rows and their status labels share indexes, so index i in both arrays is the same step.
     */
    private static final int[] STEPS = {R.id.rl_step1, R.id.rl_step2, R.id.rl_step3, R.id.rl_step4};
    private static final int[] STEP_STATUS = {R.id.tv_step_status1, R.id.tv_step_status2, R.id.tv_step_status3, R.id.tv_step_status4};

    private String hid;
    private String name;
    private String proposalId;
    private String recordId;
    private String status;
    private String isOnLine;
    private String questionTwoUrl;

    @Override
    public void setContent() {
        super.setContent();
        View view = inFlater.inflate(R.layout.activity_motion_step, null);
        navigationContent.addView(view);
        for (int id : STEPS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.rl_wx_code).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        name = getIntent().getStringExtra("name");
        proposalId = getIntent().getStringExtra("proposal_id");
        recordId = getIntent().getStringExtra("record_id");
        // The stage starts from the "type" extra and is overwritten by each successful load.
        status = getIntent().getStringExtra("type");
        isOnLine = getIntent().getStringExtra("motion_is_on_line");
        setTitleName(name);
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * On status "1" it updates the stage and the questionnaire two address and redraws the labels;
     * otherwise it keeps both and shows the server message.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        params.addBodyParameter("record_id", recordId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.beautyapp.example/index.php?controller=app_proposal&action=step_detail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                MotionDetailsInfo info = new Gson().fromJson(responseInfo.result, MotionDetailsInfo.class);
                if ("1".equals(info.getStatus())) {
                    status = info.getData().getStatus();
                    questionTwoUrl = info.getData().getQuestion_two_url();
                    setView();
                } else {
                    Toast.makeText(MotionStepActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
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
     * A null or non-numeric stage counts as 0, which leaves only step one open.
     */
    private int stage() {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The stage counts finished steps: with stage 2, steps 1 and 2 read 已完成, step 3 reads 进行中 and
     * step 4 reads 未开始.
     */
    private void setView() {
        int stage = stage();
        for (int i = 0; i < STEP_STATUS.length; i++) {
            TextView tv = (TextView) findViewById(STEP_STATUS[i]);
            tv.setText(stage > i ? "已完成" : stage == i ? "进行中" : "未开始");
        }
    }

    @Override
    public void onClick(View v) {
        // The rl_wx_code row is not a step, so it is handled before the step lookup.
        if (v.getId() == R.id.rl_wx_code) {
            StaticUtils.statistics("proposal_step", "qr_wechat_set", this);
            Intent intent = new Intent(this, MotionWxCodeActivity.class);
            intent.putExtra("hid", hid);
            startActivity(intent);
            return;
        }
        // Finds the step index from the clicked id; only the four step rows and rl_wx_code have
        // this listener, so the search stays within the array.
        int step = 0;
        while (STEPS[step] != v.getId()) {
            step++;
        }
        // A step opens when its index is at most the stage; for example, stage 1 opens steps 1 and
        // 2, but step 3 shows 请先完成上一步.
        if (step > stage()) {
            Toast.makeText(this, "请先完成上一步", Toast.LENGTH_SHORT).show();
            return;
        }
        // Statistics names are one-based: step index 2 is logged as step3.
        StaticUtils.statistics("proposal_step", "step" + (step + 1), this);
        Intent intent;
        if (step == 0) {
            intent = new Intent(this, MotionDetailsActivity.class);
            intent.putExtra("motion_status", status);
        } else if (step == 1) {
            intent = new Intent(this, MotionSortActivity.class);
            intent.putExtra("hid", hid);
            intent.putExtra("name", name);
        } else if (step == 2) {
            intent = new Intent(this, QuestionTwoEditActivity.class);
            intent.putExtra("hid", hid);
            intent.putExtra("url", questionTwoUrl);
        } else {
            intent = new Intent(this, MotionInputActivity.class);
        }
        // Every step screen receives the stage, both ids and the online flag.
        intent.putExtra("status", status);
        intent.putExtra("proposal_id", proposalId);
        intent.putExtra("record_id", recordId);
        intent.putExtra("motion_is_on_line", isOnLine);
        startActivity(intent);
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
