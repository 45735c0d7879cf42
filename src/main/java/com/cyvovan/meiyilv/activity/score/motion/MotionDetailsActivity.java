/*
 * Shows the details of one proposal record by handing the inflated layout to a MotionRecord and
 * delegating to it. setContent binds the layout's views and builds the MotionRecord from the
 * proposal_id, record_id and motion_is_on_line extras, with the fixed mode string
 * "proposal_detail". onResume asks it to reload its page each time the screen shows, and onClick
 * forwards taps to it.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

/**
 * 提案详情：一次提案记录的问卷、需求排序与提案
 */
public class MotionDetailsActivity extends NavigationActivity {
    /**
     * Filled by ButterKnife.bind in setContent from the fragment_motion_result layout. bind throws
     * if any of these ids is missing there.
     */
    @Bind(R.id.tv_edit1)
    TextView mTvEdit1;
    @Bind(R.id.rv_motion_details1)
    RecyclerView mRvMotionDetails1;
    @Bind(R.id.ll_complete1)
    LinearLayout mLlComplete1;
    @Bind(R.id.tv_send_client1)
    TextView mTvSendClient1;
    @Bind(R.id.tv_replace_client_edit1)
    TextView mTvReplaceClientEdit1;
    @Bind(R.id.ll_not_complete1)
    LinearLayout mLlNotComplete1;
    @Bind(R.id.ll_motion1)
    LinearLayout mLlMotion1;
    @Bind(R.id.tv_edit2)
    TextView mTvEdit2;
    @Bind(R.id.rv_motion_details2)
    RecyclerView mRvMotionDetails2;
    @Bind(R.id.ll_complete2)
    LinearLayout mLlComplete2;
    @Bind(R.id.tv_send_client2)
    TextView mTvSendClient2;
    @Bind(R.id.tv_replace_client_edit2)
    TextView mTvReplaceClientEdit2;
    @Bind(R.id.ll_not_complete2)
    LinearLayout mLlNotComplete2;
    @Bind(R.id.ll_motion2)
    LinearLayout mLlMotion2;
    @Bind(R.id.rv_statics_times)
    RecyclerView mRvStaticsTimes;
    @Bind(R.id.ll_statics)
    LinearLayout mLlStatics;
    @Bind(R.id.sv)
    NestedScrollView mSv;
    @Bind(R.id.ll_create_motion)
    LinearLayout mLlCreateMotion;
    @Bind(R.id.tv_create_motion)
    TextView mTvCreateMotion;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.tv_edit_sort)
    TextView mTvEditSort;
    @Bind(R.id.rv_sort)
    RecyclerView mRvSort;
    @Bind(R.id.ll_sort)
    LinearLayout mLlSort;

    private MotionRecord mRecord;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("提案详情");
        View view = inFlater.inflate(R.layout.fragment_motion_result, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
        // Built after bind from this activity and the same root view. onResume calls getPageInfo
        // on it, so it must exist before the first resume.
        mRecord = new MotionRecord(this, view, getIntent().getStringExtra("proposal_id"),
                getIntent().getStringExtra("record_id"), getIntent().getStringExtra("motion_is_on_line"), "proposal_detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecord.getPageInfo();
    }

    /**
     * Public so it can serve as a click target. It only passes the tapped view on to the record.
     */
    public void onClick(View view) {
        mRecord.onClick(view);
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
