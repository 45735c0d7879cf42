/*
 * Shows and edits the design list of one proposal: it posts the proposal id to the server, parses
 * the reply with Gson, and renders the style suggestion plus one list row per design. The first
 * load, from onActivityCreated, builds the adapter and wires every click listener in setView.
 * Later loads, from onResume and after a successful add or delete, only update the text and hand
 * the new list to the existing adapter. Row clicks either call the server to add or delete a
 * design or open an editing screen keyed by the design id, and each click first records a
 * statistics event.
 */
package com.cyvovan.meiyilv.activity.score.motion.input;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.mine.H5Activity;
import com.cyvovan.meiyilv.activity.score.motion.LengthSuggestActivity;
import com.cyvovan.meiyilv.activity.score.motion.SuggestInputActivity;
import com.cyvovan.meiyilv.adapter.MotionInputAdapter;
import com.cyvovan.meiyilv.model.MotionInputShowInfo;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionInputFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onActivityCreated.
     */
    private static final String PROPOSAL_ID = "proposalId";
    private static final String RECORD_ID = "record_id";
    private static final String URL = "url";
    private static final String NAME = "name";
    private static final String IS_ON_LINE = "is_on_line";
    private String proposalId;
    private String recordId;


    private RecyclerView mRecyclerView;
    private TextView mTvStyle;
    private ImageView mIvDelete;
    private TextView mTvAddMotion;
    private TextView mTvSave;
    private TextView mTvPreview;
    private NestedScrollView mSv;
    private RelativeLayout mRlStyleInput;

    /**
     * Puts the ids in the argument bundle rather than in fields, so they survive the framework
     * recreating the fragment; they are read in onActivityCreated.
     */
    public static MotionInputFragment newInstance(String proposalId, String recordId, String isOnLine) {
        Bundle args = new Bundle();
        args.putString(PROPOSAL_ID, proposalId);
        args.putString(RECORD_ID, recordId);
        args.putString(IS_ON_LINE, isOnLine);
        MotionInputFragment fragment = new MotionInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks the views up; data and listeners are set in setView once the first response
        // arrives, so the views stay empty until then.
        View viewContent = inflater.inflate(R.layout.fragment_input_motion, container, false);
        mRecyclerView = (RecyclerView) viewContent.findViewById(R.id.rv_motion_parent);
        mTvStyle = (TextView) viewContent.findViewById(R.id.tv_input);
        mIvDelete = (ImageView) viewContent.findViewById(R.id.iv_delete);
        mTvAddMotion = (TextView) viewContent.findViewById(R.id.tv_add_motion);
        mTvSave = (TextView) viewContent.findViewById(R.id.tv_save);
        mTvPreview = (TextView) viewContent.findViewById(R.id.tv_preview);
        mSv = (NestedScrollView) viewContent.findViewById(R.id.sv);
        mRlStyleInput = (RelativeLayout) viewContent.findViewById(R.id.rl_style_input);


        return viewContent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            proposalId = args.getString(PROPOSAL_ID);
            recordId = args.getString(RECORD_ID);
            isOnLine = args.getString(IS_ON_LINE);
        }


        // First load: false makes the success path build the adapter and the listeners through
        // setView.
        getPageInfo(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on the first display, so a refresh request goes out right after the
        // initial one; it also reloads after the user returns from the suggestion screens started
        // below.
        getPageInfo(true);
    }

    /**
     * Last successful response and its design list; row listeners index mList by adapter position,
     * and each successful reply replaces both.
     */
    private MotionInputShowInfo.DataEntity mData;
    private List<MotionInputShowInfo.DataEntity.ProposalDesignListEntity> mList;
    private MotionInputAdapter mAdapter;
    private String isOnLine;

    private void getPageInfo(final boolean isRefresh) {
        // The progress dialog is dismissed first on both success and failure, so it is already
        // closed even if parsing the reply then throws.
        ProgressUtils.showProgress(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?controller=app_proposal&action=proposal_detail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                MotionInputShowInfo motionInputShowInfo = gson.fromJson(result, MotionInputShowInfo.class);
                // Any status other than 1 is ignored silently, with no view update and no message.
                if (motionInputShowInfo.getStatus().equals("1")) {
                    mData = motionInputShowInfo.getData();
                    mList = motionInputShowInfo.getData().getProposal_design_list();

                    if (!isRefresh) {
                        setView();
                    } else {
                        // On the refresh path the style text is replaced only when the new value
                        // is non-empty, so an emptied suggestion keeps the text already shown.
                        if (!TextUtils.isEmpty(mData.getStyle_suggest())) {
                            mTvStyle.setText(mData.getStyle_suggest());
                        }
                        // the refresh may answer before the first load has built the adapter
                        if(mList!=null && mAdapter != null) {
                            mAdapter.refreshData(mList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                // A network failure only logs; the data already on screen stays as it is.
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    private void setView() {
        // Scrolls the outer scroll view back to the top and turns off the list's own nested
        // scrolling, so the list scrolls as part of the page.
        mSv.smoothScrollTo(0, 0);
        mRecyclerView.setNestedScrollingEnabled(false);
        if (!TextUtils.isEmpty(mData.getStyle_suggest())) {
            mTvStyle.setText(mData.getStyle_suggest());
        }
        // The adapter is created only here; later responses go through refreshData, so the
        // listeners below stay attached.
        mAdapter = new MotionInputAdapter(getActivity(), mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // Deletion asks the server first; the list only changes when deleteDesign's success
        // triggers a refresh.
        mAdapter.setOnItemDeleteListener(new MotionInputAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 删除点击
                StaticUtils.statistics("input_proposal", "cancel_proposal", getActivity());

                deleteDesign(mList.get(position).getProposal_design_id());

            }
        });


        // Adding needs no position: addDesign posts the proposal id and reloads the list on
        // success.
        mAdapter.setOnAddListener(new MotionInputAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // 添加方案
                StaticUtils.statistics("input_proposal", "increase_proposal", getActivity());

                addDesign();
            }
        });

        // The next three listeners open the same suggestion screen and differ only in the
        // motion_key and title extras and the statistics tag; the design id comes from the clicked
        // row.
        mAdapter.setOnLengthListener(new MotionInputAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                //长短建议
                StaticUtils.statistics("input_proposal", "long_suggestion", getActivity());

                Intent intent = new Intent(getActivity(), LengthSuggestActivity.class);
                intent.putExtra("motion_key", "1");
                intent.putExtra("motion_name", "头发长短建议");
                intent.putExtra("design_id", mList.get(position).getProposal_design_id());
                startActivity(intent);
            }
        });


        mAdapter.setOnShapeListener(new MotionInputAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                //直卷建议
                StaticUtils.statistics("input_proposal", "straight_suggestion", getActivity());

                Intent intent = new Intent(getActivity(), LengthSuggestActivity.class);
                intent.putExtra("motion_key", "2");
                intent.putExtra("motion_name", "头发直卷建议");
                intent.putExtra("design_id", mList.get(position).getProposal_design_id());
                startActivity(intent);
            }
        });


        mAdapter.setOnColorListener(new MotionInputAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                //深浅建议
                StaticUtils.statistics("input_proposal", "shade_suggestion", getActivity());

                Intent intent = new Intent(getActivity(), LengthSuggestActivity.class);
                intent.putExtra("motion_key", "3");
                intent.putExtra("motion_name", "发色深浅建议");
                intent.putExtra("design_id", mList.get(position).getProposal_design_id());
                startActivity(intent);
            }
        });


        // The free-text suggestion screen gets the row's design id, the proposal id and that
        // design's current other suggestion text.
        mAdapter.setOnInputListener(new MotionInputAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                //其他建议
                StaticUtils.statistics("input_proposal", "other_suggestion", getActivity());

                Intent intent = new Intent(getActivity(), SuggestInputActivity.class);
                intent.putExtra("design_id", mList.get(position).getProposal_design_id());
                intent.putExtra("proposal_id", proposalId);
                intent.putExtra("suggest", mList.get(position).getOther_suggest());
                startActivity(intent);
            }
        });

        // The proposal-wide style suggestion reuses the same screen as the per-design free text,
        // passing an empty design id in place of a row's id and the proposal's style text as the
        // suggestion.
        mRlStyleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.statistics("input_proposal", "style_suggestion", getActivity());

                Intent intent = new Intent(getActivity(), SuggestInputActivity.class);
                intent.putExtra("design_id", "");
                intent.putExtra("proposal_id", proposalId);
                intent.putExtra("suggest", mData.getStyle_suggest());
                startActivity(intent);
            }
        });

        mTvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StaticUtils.statistics("input_proposal", "proposal_preview", getActivity());
                // Preview opens the server-provided link in the web view screen; without a link, a
                // toast asks the user to finish the length, curl and shade suggestions first.
                if (!TextUtils.isEmpty(mData.getPreview_link())) {
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("JPushs", mData.getPreview_link());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "长短/直卷/深浅建议需填写完整", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ALog.d("预览地址" + mData.getPreview_link());

    }


    /**
     * Posts one design id; the server message is shown as a toast for both outcomes, and only
     * status 1 reloads the page.
     */
    private void deleteDesign(String proposalDesignId) {
        ProgressUtils.showProgress(getActivity());

        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_design_id", proposalDesignId);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?controller=app_proposal&action=del_design", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // The reply can arrive after the fragment has left its activity; returning
                    // then skips the toast and the reload, which both need a context.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        getPageInfo(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure leaves the list unchanged and only logs.
                ProgressUtils.dismissProgress();

                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });


    }


    /**
     * Posts the proposal id; on status 1 the page reloads silently, otherwise the server message
     * is shown.
     */
    private void addDesign() {
        ProgressUtils.showProgress(getActivity());

        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php?controller=app_proposal&action=add_design", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    // Same detached-fragment guard as in deleteDesign.
                    if (getActivity() == null) {
                        return;
                    }

                    if (status.equals("1")) {
                        getPageInfo(true);
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
}
