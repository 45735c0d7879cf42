package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.PagerAdapter;
import com.cyvovan.meiyilv.model.QueryTickHistoryInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class PagerChildFragment extends Fragment {


    private static final String TIME = "time";
    private static final String HID = "hid";
    private String date;
    private String hid = "";
    private RecyclerView mRecy;
    private List<QueryTickHistoryInfo.DataEntity> mData = new ArrayList<>();
    private PagerAdapter mAdapter;
    private TextView mTvTicketNumber;
    private LinearLayout mLlNormal;
    private RelativeLayout mRlNoNormal;

    public static PagerChildFragment newInstance(String time, String hid) {
        Bundle args = new Bundle();
        args.putString(TIME, time);
        args.putString(HID, hid);
        PagerChildFragment fragment = new PagerChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mTvTicketNumber = (TextView) view.findViewById(R.id.tv_ticket_number);
        mLlNormal = (LinearLayout) view.findViewById(R.id.ll_normal);
        mRlNoNormal = (RelativeLayout) view.findViewById(R.id.rl_normal_no);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            date = mArguments.getString(TIME);
            hid = mArguments.getString(HID);
        }

        queryTicket();
    }

    private void queryTicket() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("date", date);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-portal.example/index.php?controller=app_check&action=stock_check_list",
                params,
                new RequestCallBack<String>() {


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;

                        Gson gson = new Gson();

                        QueryTickHistoryInfo queryTickHistoryInfo = gson.fromJson(result, QueryTickHistoryInfo.class);

                        if (queryTickHistoryInfo.getCode().equals("1")) {
                            mData = queryTickHistoryInfo.getData();
                            ALog.i("验券记录数:" + mData.size() + "日期" + date);
                            mLlNormal.setVisibility(View.VISIBLE);
                            mRlNoNormal.setVisibility(View.GONE);
                            mTvTicketNumber.setText(mData.size() + "");
                            mAdapter = new PagerAdapter(getActivity(), mData);
                            mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mRecy.setAdapter(mAdapter);
                        } else {
                            mLlNormal.setVisibility(View.GONE);
                            mRlNoNormal.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ALog.i("网络请求失败" + s + e.getMessage());
                    }
                });

    }
}
