/*
 * Shows a client-management home page made of three counters and six entry rows that lead to
 * client-related screens. initData reads the user id from the "login" preferences. On each
 * onResume the fragment posts that id to the server, parses the JSON reply with Gson and fills in
 * each positive count. A tap on a row writes a usage record to the local SQLite table user_s and
 * then opens the matching activity, passing the id as the extra "hid". The labels are bound in
 * inflaterView and unbound in onDestroyView, so the async reply checks that they still exist
 * before touching them.
 */
package com.cyvovan.meiyilv.activity.client;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.bargain.BargainPullClientActivity;
import com.cyvovan.meiyilv.activity.client.birthday.BirthdayActivity;
import com.cyvovan.meiyilv.activity.client.info.ClientInfoActivity;
import com.cyvovan.meiyilv.activity.client.order.OrderClientActivity;
import com.cyvovan.meiyilv.activity.client.proposal.ProposalPullClientActivity;
import com.cyvovan.meiyilv.activity.client.sell.AfterSellActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.model.ClientManageNumberInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

public class ClientManageFragment extends SuperFragment {

    @Bind(R.id.tv_sell_number)
    TextView mTvSellNumber;
    @Bind(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @Bind(R.id.tv_birthday_number)
    TextView mTvBirthdayNumber;
    /**
     * Holds the last successful payload. It is set only when the status is "1" and is read by
     * setView right after.
     */
    private ClientManageNumberInfo.DataEntity mData;
    /**
     * Holds an empty string when the preferences have no "uid"; the empty value is then still sent
     * as hid and passed to every opened screen.
     */
    private String mUserId;
    private SharedPreferences sharedPreferences;
    private String mMobile;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_manage, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Uses getActivity(), so the fragment must be attached when initData runs. Missing keys fall
     * back to "".
     */
    @Override
    protected void initData() {
        super.initData();
        sharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");
        mMobile = sharedPreferences.getString("mobile", "");

    }

    /**
     * Requesting on every resume reloads the counts whenever the user comes back from any screen
     * opened in onClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPageInfo();
    }

    private void getPageInfo() {
        ProgressUtils.showProgress(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", mUserId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://app.example/index.php?controller=app_client&action=client_index",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissing before the guard clears the dialog even when the fragment has
                        // already left its activity.
                        ProgressUtils.dismissProgress();
                        // getActivity() is null after detach, and mTvSellNumber is null after
                        // onDestroyView's unbind. In either case the reply is dropped without
                        // updating anything.
                        if (getActivity() == null || mTvSellNumber == null) {
                            return;
                        }
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        ClientManageNumberInfo info = gson.fromJson(result, ClientManageNumberInfo.class);
                        // A status of "1" counts as success. Any other status shows the server's
                        // msg as a short toast and keeps the old mData and labels.
                        if (info.getStatus().equals("1")) {
                            mData = info.getData();
                            setView();
                        } else {
                            Toast.makeText(getActivity(), info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // A network failure is only logged, and the labels keep whatever they
                        // showed before.
                        ProgressUtils.dismissProgress();
                        ALog.i("请求失败" + error.getMessage() + "---" + msg);
                    }
                });
    }

    /**
     * A count is shown only when it is greater than zero; zero or a negative count leaves that
     * label's visibility and text untouched. For example, counts 3, 0 and 12 make the first label
     * read "3", leave the second as it was, and make the third read "12".
     */
    private void setView() {
        int num1 = mData.getHairstylist_client_nums();
        int num2 = mData.getClock_nums();
        int num3 = mData.getBirthday_nums();
        if (num1 > 0) {
            mTvSellNumber.setVisibility(View.VISIBLE);
            mTvSellNumber.setText(num1 + "");
        }
        if (num2 > 0) {
            mTvOrderNumber.setVisibility(View.VISIBLE);
            mTvOrderNumber.setText(num2 + "");
        }
        if (num3 > 0) {
            mTvBirthdayNumber.setVisibility(View.VISIBLE);
            mTvBirthdayNumber.setText(num3 + "");

        }
    }

    /**
     * One handler serves all six rows. Each case records a statistic first and then starts its
     * activity with mUserId as "hid". An id not listed matches no case and does nothing.
     */
    @OnClick({R.id.ll_sell,
            R.id.rl_order,
            R.id.rl_birthday,
            R.id.rl_info,
            R.id.rl_bargain,
            R.id.rl_proposal, })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sell: //售后回访
                statistics("customer_home", "aftersale");
                Intent intent2 = new Intent(getActivity(), AfterSellActivity.class);
                intent2.putExtra("hid", mUserId);
                startActivity(intent2);
                break;
            case R.id.rl_order://反向预约
                statistics("customer_home", "anti_reservation");
                Intent intent = new Intent(getActivity(), OrderClientActivity.class);
                intent.putExtra("hid", mUserId);
                startActivity(intent);
                break;
            case R.id.rl_birthday:// 生日回访
                statistics("customer_home", "birthdayrevisit");
                Intent intent3 = new Intent(getActivity(), BirthdayActivity.class);
                intent3.putExtra("hid", mUserId);
                startActivity(intent3);
                break;
            case R.id.rl_info://客户资料
                statistics("customer_home", "customer_imformation");
                Intent intent4 = new Intent(getActivity(), ClientInfoActivity.class);
                intent4.putExtra("hid", mUserId);
                startActivity(intent4);
                break;
            case R.id.rl_bargain://拉讲店潜在客户
                statistics("customer_home", "bargain_potential");
                Intent intent5 = new Intent(getActivity(), BargainPullClientActivity.class);
                intent5.putExtra("hid", mUserId);
                startActivity(intent5);
                break;
            case R.id.rl_proposal://造型设计师潜在客户
                statistics("customer_home", "proposal_potential");
                Intent intent6 = new Intent(getActivity(), ProposalPullClientActivity.class);
                intent6.putExtra("hid", mUserId);
                startActivity(intent6);
                break;
        }
    }

    /**
     * Writes one row per call: pagenumber and tag come from the caller, time from the current
     * clock, and the literal "type" goes in the type column. The database is closed right after
     * the insert.
     */
    private void statistics(String pageNumber, String tag) {
        String date = new Date().getTime() + "";
        String time = date;
        SQLiteDatabase db = DataBaseUtils.getDataBase(getActivity());
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // time is stored in seconds: first 10 digits of the millisecond timestamp
        db.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        db.close();
    }

    /**
     * unbind nulls the bound labels, which is why the request callback checks mTvSellNumber before
     * using them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
