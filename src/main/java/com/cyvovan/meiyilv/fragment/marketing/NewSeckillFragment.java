/*
 * Builds and submits a new flash-sale (seckill) entry from a form with a combo, price, count, date
 * and time. Tapping the combo row pushes NewSpikeComboInfo. When this fragment is shown again,
 * reloadView reads the chosen combo's name, pool id and goods id through MYLApplication getters
 * and resets them. The date and time rows open picker dialogs seeded with the date and time
 * captured in initData. The top bar's right item runs mGetSeckillInfo, which checks the fields in
 * order, sends one request through HttpHelper and pops back when the server reports success.
 */
package com.cyvovan.meiyilv.fragment.marketing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.DataTimePicker.DateTimePickDialogUtil;
import com.cyvovan.meiyilv.utils.DataTimePicker.TimePickerDialogUtil;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences the lint warning raised because inflaterView inflates the layout with a null parent.
 */
@SuppressLint("InflateParams")
public class NewSeckillFragment extends SubFragment {

	/**
	 * The views below are bound from the layout ids by xUtils injection; the price and count
	 * EditTexts are sent exactly as typed, with no parsing here.
	 */
	@ViewInject(R.id.date_rl)
	private RelativeLayout mComboDateRl;
    @ViewInject(R.id.time_Rl)
    private RelativeLayout mComboTimeRl;
    @ViewInject(R.id.date_info)
    private TextView mComboDataTextView;
    @ViewInject(R.id.time_info)
    private TextView mComboTimeTextView;
    @ViewInject(R.id.taocan_rl)
    private RelativeLayout mComboRl;
    @ViewInject(R.id.taocan_info)
    private TextView mComboTextView;
    @ViewInject(R.id.price_info)
    private EditText mComboPriceTextView;
    @ViewInject(R.id.count_info)
    private EditText mComboCountTextView;
    /**
     * Hold the current date as yyyy-MM-dd and the time as HH:mm, both taken from one Date in
     * initData, as the pickers' starting values.
     */
    private String mNowDate;
    private String mNowTime;
    private UserModel userM;
    private String mUserId;
    private String mPool_id;
    /**
     * Starts as "" so the first check in mGetSeckillInfo rejects the form until reloadView copies
     * a chosen goods id here; reloadView assigns mPool_id at the same time.
     */
    private String mGoods_id = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        title = "创建秒杀";
        View v = inflater.inflate(R.layout.fragment_create_seckill, null);
        return v;
    }

    /**
     * The right bar item is the only path into mGetSeckillInfo.
     */
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
        setRightBarItem("发布");
        setRightBarItemHidden(false);
        showRightBarItem(new View.OnClickListener() {
            public void onClick(View v) {
                mGetSeckillInfo();
            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus) {


    }

    @Override
    protected void initData() {
        // Loads the logged-in user from the local xUtils database by the id ResHelper holds;
        // mUserId, sent with the create request, comes from this record.
        DbUtils db = DbUtils.create(getActivity());
        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(
                    getActivity()).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }
        mUserId = userM.getUser_id().toString();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        mNowDate = formatter.format(curDate);
        mNowTime = formatterTime.format(curDate);
        super.initData();
    }

    /**
     * xUtils routes clicks on the combo, date and time rows here, and the view id picks the
     * action.
     */
    @OnClick({R.id.taocan_rl,R.id.date_rl,R.id.time_Rl})
    private void gotoFragment(View v) {
        switch (v.getId()) {
            case R.id.taocan_rl:
                // The selection comes back through reloadView, not as a return value.
                pushFragment(this, new NewSpikeComboInfo());
                break;
            case R.id.date_rl:
                DateTimePickDialogUtil dateTimePicKDialogOld = new DateTimePickDialogUtil(
                        getActivity(), mNowDate);
                // The date picker gets its TextView plus getTimeCallBack, while the time picker
                // takes only its TextView; mGetSeckillInfo later reads both values from these
                // TextViews' text.
                dateTimePicKDialogOld.dateTimePicKDialog(mComboDataTextView,
                        getTimeCallBack);
                break;
            case R.id.time_Rl:
                TimePickerDialogUtil timePickerDialogUtil = new TimePickerDialogUtil(
                        getActivity(), mNowTime);
                timePickerDialogUtil.dateTimePicKDialog(mComboTimeTextView);
                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    DateTimePickDialogUtil.getTimeInter getTimeCallBack = new DateTimePickDialogUtil.getTimeInter() {

        public void response(String time) {

        }
    };

    @Override
    protected void reloadView() {
        super.reloadView();
        // Picks up the combo chosen in NewSpikeComboInfo, then clears it
        MYLApplication mApplication = new MYLApplication();
        mComboTextView.setText("" + mApplication.getmComboNameInfo());
        mPool_id = mApplication.getmComboPoolIdInfo();
        mGoods_id = mApplication.getmComboGoodIdInfo();
        // Clearing all three means that a later return without a new pick leaves mGoods_id empty,
        // so publishing is blocked again.
        mApplication.setmComboNameInfo("");
        mApplication.setmComboPoolIdInfo("");
        mApplication.setmComboGoodIdInfo("");
    }

    private void mGetSeckillInfo() {
        String price = mComboPriceTextView.getText().toString();
        String count = mComboCountTextView.getText().toString();
        String date = mComboDataTextView.getText().toString();
        String time = mComboTimeTextView.getText().toString();
        // The start value is the date text, a space, then the time text, so a time of "09:30" ends
        // the string with " 09:30".
        String dateAndtime = date + " " + time;
        // Only the first empty field is reported, and the request goes out only when all five are
        // non-empty; the goods id stands in for the combo row because the combo TextView itself is
        // not checked.
        if (mGoods_id.isEmpty()){
            Toast.makeText(getActivity(), "秒杀套餐不能为空", Toast.LENGTH_SHORT)
                    .show();
        }else if (price.isEmpty()) {
            Toast.makeText(getActivity(), "秒杀价格不能为空", Toast.LENGTH_SHORT)
                    .show();
        }else if (count.isEmpty()){
            Toast.makeText(getActivity(), "秒杀数量不能为空", Toast.LENGTH_SHORT)
                    .show();
        }else if (date.isEmpty()){
            Toast.makeText(getActivity(), "秒杀日期不能为空", Toast.LENGTH_SHORT)
                    .show();
        }else if (time.isEmpty()){
            Toast.makeText(getActivity(), "秒杀时间不能为空", Toast.LENGTH_SHORT)
                    .show();
        }else {
            HttpHelper.getInstance().mNewSeckillDataInfo(mUserId,price,count,dateAndtime,mGoods_id,mPool_id,new MyHttpCallBack() {
                @Override
                public void onJsonRet(JsonObject obj) {
                    super.onJsonRet(obj);
                    // The reply's "suc" flag decides the outcome.
                    if (obj.get("suc").getAsBoolean()) {
                        Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT)
                                .show();
                        popFragment();
                    } else {
                        // On a refusal, the reply is re-parsed into a JsonMap so that
                        // getStringNoNull can supply "msg" for the toast.
                        JsonMap<String, Object> map = JsonParseHelper.getJsonMap(obj
                                .toString());
                        Toast.makeText(getActivity(),
                                map.getStringNoNull("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The form keeps its values after a network failure, so the user can publish
                    // again.
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }
}
