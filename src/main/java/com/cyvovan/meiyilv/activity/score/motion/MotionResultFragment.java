/*
 * A result tab that inflates the shared result layout and hands it to MotionRecord, which does all
 * the loading and drawing. newInstance stores the ids, status, source screen and online flag as
 * arguments. onCreateView builds the MotionRecord from those arguments, and each onResume reloads
 * it. The host must forward click events to onClick, because the fragment sets no listeners
 * itself.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;

/**
 * 结果页签（输入提案、需求排序、问卷二编辑的第二页）：该次提案记录的结果
 */
public class MotionResultFragment extends Fragment {
    private static final String PROPOSAL_ID = "proposal_id";
    private static final String RECORD_ID = "record_id";
    private static final String STATUS = "status";
    private static final String FROM = "from";
    private static final String IS_ON_LINE = "is_on_line";

    /**
     * Views bound by ButterKnife in onCreateView and released in onDestroyView; MotionRecord finds
     * its views on the root by itself.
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
    @Bind(R.id.rv_sort)
    RecyclerView mRvSort;
    @Bind(R.id.ll_sort)
    LinearLayout mLlSort;

    /**
     * Created in onCreateView, so onResume and onClick assume the view has already been built.
     */
    private MotionRecord mRecord;

    public static Fragment newInstance(String proposalId, String recordId, String status, String from, String isOnLine) {
        Bundle args = new Bundle();
        args.putString(PROPOSAL_ID, proposalId);
        args.putString(RECORD_ID, recordId);
        args.putString(STATUS, status);
        args.putString(FROM, from);
        args.putString(IS_ON_LINE, isOnLine);
        MotionResultFragment fragment = new MotionResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motion_result, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // The statistics page name is the source screen plus _result; for example, from "input"
        // gives input_result.
        mRecord = new MotionRecord(getActivity(), view, args.getString(PROPOSAL_ID), args.getString(RECORD_ID),
                args.getString(IS_ON_LINE), args.getString(FROM) + "_result");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the stages after the user returns from an edit or QR
        // screen.
        mRecord.getPageInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references when the view is destroyed, since the fragment
        // itself may live on.
        ButterKnife.unbind(this);
    }

    /**
     * Not attached to any view here; the host activity has to call it with the clicked view.
     */
    public void onClick(View view) {
        mRecord.onClick(view);
    }
}
