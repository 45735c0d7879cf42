/*
 * Loads one proposal record from the server and lays out its result page on a root view that the
 * host screen supplies, showing each stage according to the record's numeric status. getPageInfo
 * posts the proposal and record ids, stores the returned data in mData and calls setView. The host
 * must forward clicks to onClick, which does nothing until the first load has succeeded. Sending a
 * stage to the client opens a message dialog and posts to the QR-code endpoint. It then shows a
 * toast for online clients or opens a QR screen for offline ones, and reloads the page.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.mine.H5Activity;
import com.cyvovan.meiyilv.activity.score.motion.input.MotionInputActivity;
import com.cyvovan.meiyilv.activity.score.motion.question2.QuestionTwoEditActivity;
import com.cyvovan.meiyilv.activity.score.motion.sort.MotionSortActivity;
import com.cyvovan.meiyilv.adapter.MotionDetailsTxtAdapter;
import com.cyvovan.meiyilv.adapter.MotionQuestionAdapter;
import com.cyvovan.meiyilv.model.MotionDetailsInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.utils.StaticUtils;
import com.cyvovan.meiyilv.widget.dialog.SendMotionDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次提案记录的结果页（MotionDetailsActivity 与 MotionResultFragment 共用同一布局）：
 * 问卷一、需求排序、问卷二的完成情况，未完成时发送给客户或替客户填写，问卷二完成后生成并发送提案，完成后显示提案预览
 */
class MotionRecord {

    private final Activity mActivity;
    private final View mRoot;
    private final String proposalId;
    private final String recordId;
    /**
     * Statistics page name passed to StaticUtils.statistics for every tracked click.
     */
    private final String page;
    /**
     * Online flag: set by the constructor and replaced by the server's online value whenever that
     * value is non-empty; sendRecord treats "1" as online.
     */
    private String isOnLine;
    /**
     * Last loaded record data; null until the first successful getPageInfo, and onClick relies on
     * that.
     */
    private MotionDetailsInfo.DataEntity mData;

    MotionRecord(Activity activity, View root, String proposalId, String recordId, String isOnLine, String page) {
        this.mActivity = activity;
        this.mRoot = root;
        this.proposalId = proposalId;
        this.recordId = recordId;
        this.isOnLine = isOnLine;
        this.page = page;
    }

    /**
     * Shows a progress indicator, posts proposal_id and record_id, and dismisses the indicator in
     * both callbacks. It can be called again to refresh, because setView re-applies every
     * visibility and replaces every list adapter.
     */
    void getPageInfo() {
        ProgressUtils.showProgress(mActivity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        params.addBodyParameter("record_id", recordId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.beautyapp.example/index.php?controller=app_proposal&action=record_detail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                MotionDetailsInfo info = new Gson().fromJson(responseInfo.result, MotionDetailsInfo.class);
                if ("1".equals(info.getStatus())) {
                    mData = info.getData();
                    // An empty online value keeps the flag that the host passed in.
                    if (!TextUtils.isEmpty(mData.getOnline())) {
                        isOnLine = mData.getOnline();
                    }
                    setView();
                } else {
                    Toast.makeText(mActivity, info.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Parses the record stage from mData; a null or non-numeric status counts as 0, so no section
     * shows as complete.
     */
    private int status() {
        try {
            return Integer.parseInt(mData.getStatus());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Maps the stage to sections. At 1 or more questionnaire one is complete; at 2 or more the
     * demand ranking and the questionnaire two block appear; at 3 or more questionnaire two is
     * complete; at exactly 3 creating the proposal is offered; at 4 or more the preview shows. For
     * example, stage 2 shows questionnaire one's answers, the ranking and questionnaire two's
     * not-complete actions, and hides the create button and the preview.
     */
    private void setView() {
        int status = status();
        mRoot.findViewById(R.id.ll_complete1).setVisibility(status >= 1 ? View.VISIBLE : View.GONE);
        mRoot.findViewById(R.id.ll_not_complete1).setVisibility(status >= 1 ? View.GONE : View.VISIBLE);
        if (status >= 1) {
            list(R.id.rv_motion_details1, new MotionQuestionAdapter(mActivity, mData, 1));
        }
        mRoot.findViewById(R.id.ll_sort).setVisibility(status >= 2 ? View.VISIBLE : View.GONE);
        if (status >= 2) {
            list(R.id.rv_sort, new MotionDetailsTxtAdapter(mActivity, mData.getDemand_list()));
        }
        mRoot.findViewById(R.id.ll_motion2).setVisibility(status >= 2 ? View.VISIBLE : View.GONE);
        mRoot.findViewById(R.id.ll_complete2).setVisibility(status >= 3 ? View.VISIBLE : View.GONE);
        mRoot.findViewById(R.id.ll_not_complete2).setVisibility(status >= 3 ? View.GONE : View.VISIBLE);
        if (status >= 3) {
            list(R.id.rv_motion_details2, new MotionQuestionAdapter(mActivity, mData, 2));
        }
        // Equality, not a lower bound: once the proposal exists (stage 4 and up) the create button
        // is hidden again.
        mRoot.findViewById(R.id.ll_create_motion).setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        // The times section depends only on this list, not on the stage; a null or empty list
        // hides it.
        boolean hasTimes = mData.getTimes_list() != null && !mData.getTimes_list().isEmpty();
        mRoot.findViewById(R.id.ll_statics).setVisibility(hasTimes ? View.VISIBLE : View.GONE);
        if (hasTimes) {
            list(R.id.rv_statics_times, new MotionDetailsTxtAdapter(mActivity, mData.getTimes_list()));
        }
        WebView webView = (WebView) mRoot.findViewById(R.id.webView);
        // The preview needs both stage 4 or more and a non-empty link; otherwise the WebView is
        // hidden.
        if (status >= 4 && !TextUtils.isEmpty(mData.getPreview_link())) {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(mData.getPreview_link());
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an adapter to a list inside the root view, with a fresh vertical layout manager each
     * time. Nested scrolling is turned off so the list moves with the page's outer scroll instead
     * of scrolling on its own.
     */
    private void list(int id, RecyclerView.Adapter adapter) {
        RecyclerView rv = (RecyclerView) mRoot.findViewById(id);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);
    }

    /**
     * Handles the result-layout clicks the host forwards; ids not listed here are ignored. Both
     * questionnaire one buttons open the web form. Questionnaire two's replace button opens the
     * web form, while its edit button opens the native editor. The three send buttons pass type 1,
     * 2 or 3 with a screen title.
     */
    void onClick(View view) {
        if (mData == null) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_edit1:
            case R.id.tv_replace_client_edit1:
                //替客户填写/修改问卷一
                StaticUtils.statistics(page, "questionnaire1_edit", mActivity);
                intent = new Intent(mActivity, H5Activity.class);
                intent.putExtra("JPushs", mData.getQuestion_one_url());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_replace_client_edit2:
                StaticUtils.statistics(page, "questionnaire2_edit", mActivity);
                intent = new Intent(mActivity, H5Activity.class);
                intent.putExtra("JPushs", mData.getQuestion_two_url());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_edit2:
                StaticUtils.statistics(page, "questionnaire2_edit", mActivity);
                intent = new Intent(mActivity, QuestionTwoEditActivity.class);
                putExtras(intent);
                intent.putExtra("url", mData.getQuestion_two_url());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_edit_sort:
                StaticUtils.statistics(page, "sort_edit", mActivity);
                intent = new Intent(mActivity, MotionSortActivity.class);
                putExtras(intent);
                intent.putExtra("name", mData.getWei_name());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_send_client1:
                send("1", "扫码填写问卷一");
                break;
            case R.id.tv_send_client2:
                send("2", "扫码填写问卷二");
                break;
            case R.id.ll_create_motion:
                send("3", "扫码查看提案");
                break;
        }
    }

    /**
     * Adds the extras shared by the edit screens: the logged-in user id from the login preferences
     * (empty if absent), the record stage, both ids and the current online flag.
     */
    private void putExtras(Intent intent) {
        intent.putExtra("hid", mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE).getString("uid", ""));
        intent.putExtra("status", mData.getStatus());
        intent.putExtra("record_id", recordId);
        intent.putExtra("proposal_id", proposalId);
        intent.putExtra("motion_is_on_line", isOnLine);
    }

    /**
     * 发送给客户（附言）：线上客户由服务器推送，线下客户当面扫二维码
     */
    private void send(final String type, final String title) {
        // The event name has the type appended, so type "2" is recorded as send_client2.
        StaticUtils.statistics(page, "send_client" + type, mActivity);
        SendMotionDialog dialog = new SendMotionDialog(mActivity);
        dialog.setSendClickListener(new SendMotionDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(String content) {
                sendRecord(type, content, title);
            }
        });
        dialog.setCancelable(true).show();
    }

    /**
     * Posts the type and the dialog's message, and continues only on status "1". Online clients
     * just see the server message, while offline clients get a QR screen built from data.qrcode
     * with the given title. The page is then reloaded so the new stage shows. A malformed response
     * prints its stack trace and skips the reload.
     */
    private void sendRecord(final String type, String content, final String title) {
        ProgressUtils.showProgress(mActivity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        params.addBodyParameter("record_id", recordId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("content", content);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.beautyapp.example/index.php?controller=app_proposal&action=record_qrcode", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    if (!"1".equals(status)) {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("1".equals(isOnLine)) {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mActivity, MotionOffLineCreateActivity.class);
                        intent.putExtra("url", object.getJSONObject("data").getString("qrcode"));
                        intent.putExtra("title", title);
                        mActivity.startActivity(intent);
                    }
                    getPageInfo();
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
}
