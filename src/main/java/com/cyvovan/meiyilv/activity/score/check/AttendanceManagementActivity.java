package com.cyvovan.meiyilv.activity.score.check;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 类名：AttendanceManagementActivity
 * 类描述：考勤：上班、下班拍照打卡，左右切换查看每天的考勤
 */
public class AttendanceManagementActivity extends NavigationActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.iv_select_left)
    ImageView mIvSelectLeft;
    @Bind(R.id.iv_select_right)
    ImageView mIvSelectRight;
    @Bind(R.id.tv_duty_time)
    TextView mTvDutyTime;
    @Bind(R.id.rl_duty)
    RelativeLayout mRlDuty;
    @Bind(R.id.tv_off_duty_time)
    TextView mTvOffDutyTime;
    @Bind(R.id.rl_off_duty)
    RelativeLayout mRlOffDuty;
    @Bind(R.id.iv_attendance_success)
    ImageView mIvAttendanceSuccess;
    @Bind(R.id.tv_attendance_success)
    TextView mTvAttendanceSuccess;
    @Bind(R.id.ll_off_duty)
    LinearLayout mLlOffDuty;
    @Bind(R.id.ll)
    LinearLayout mLl;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.iv_already_duty)
    ImageView mIvAlreadyDuty;
    @Bind(R.id.tv_already_duty)
    TextView mTvAlreadyDuty;
    @Bind(R.id.iv_already_off_duty)
    ImageView mIvAlreadyOffDuty;
    @Bind(R.id.tv_already_off_duty)
    TextView mTvAlreadyOffDuty;
    @Bind(R.id.ll_already_duty)
    LinearLayout mLlAlreadyDuty;
    @Bind(R.id.ll_already_off_duty)
    LinearLayout mLlAlreadyOffDuty;

    /**
     * Identifier sent with every request; it is the "uid" from the "login" preferences, or "" when
     * none is stored.
     */
    private String hid;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    //查看的日期
    private Calendar mDate = Calendar.getInstance();
    //打卡类型：1上班，2下班
    private String mType;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("考勤");
        View view = inFlater.inflate(R.layout.activity_attendance_management, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        getPageInfo();
    }

    /**
     * Left moves the viewed day back with no lower limit. Right moves forward only while the
     * viewed day is before today. Both reload the page. The two photo buttons record the check
     * type first.
     */
    @OnClick({R.id.iv_select_left, R.id.iv_select_right, R.id.rl_duty, R.id.rl_off_duty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_left:
                mDate.add(Calendar.DAY_OF_MONTH, -1);
                getPageInfo();
                break;
            case R.id.iv_select_right:
                //不能查看今天以后的考勤
                if (!isToday()) {
                    mDate.add(Calendar.DAY_OF_MONTH, 1);
                    getPageInfo();
                }
                break;
            case R.id.rl_duty:
                // mType is read later in upLoad, after the asynchronous capture returns, so the
                // last button tapped decides the check type.
                mType = "1";
                takePhotoConfig();
                break;
            case R.id.rl_off_duty:
                mType = "2";
                takePhotoConfig();
                break;
        }
    }

    /**
     * Compares calendar dates as strings in the device time zone, so the time of day held in mDate
     * does not matter.
     */
    private boolean isToday() {
        return format("yyyy-MM-dd", mDate.getTime()).equals(format("yyyy-MM-dd", new Date()));
    }

    /**
     * A new SimpleDateFormat per call, because instances are not thread-safe. It uses the default
     * locale and time zone.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Shows the viewed date at once, then fetches that day's attendance. The progress dialog is
     * dismissed in both callbacks.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        mTvTime.setText(format("yyyy-MM-dd", mDate.getTime()));
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("date", format("yyyy-MM-dd", mDate.getTime()));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.salonapp.example/index.php?controller=app_check_in&action=check_index", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                // ButterKnife.unbind in onDestroy nulls the bound views, so a response that
                // arrives after the page closes is dropped here.
                if (mTvUserName == null) {
                    return;
                }
                AttendancePageInfo info = new Gson().fromJson(responseInfo.result, AttendancePageInfo.class);
                // Only status "1" with a data object updates the view; any other reply shows the
                // server's msg.
                if ("1".equals(info.status) && info.data != null) {
                    setView(info.data);
                } else {
                    Toast.makeText(AttendanceManagementActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + s);
            }
        });
    }

    private void setView(AttendancePageInfo.DataEntity data) {
        // The photo buttons appear only for today; past days are read-only.
        boolean today = isToday();
        mTvUserName.setText(data.hairstylist_name);
        mTvDutyTime.setText("上班时间 " + data.duty_time);
        mTvOffDutyTime.setText("下班时间 " + data.off_duty_time);
        boolean duty = !TextUtils.isEmpty(data.check_in_time);
        boolean offDuty = !TextUtils.isEmpty(data.check_out_time);
        //上班：已打卡显示打卡时间，未打卡（仅当天）显示拍照打卡
        mLlAlreadyDuty.setVisibility(duty ? View.VISIBLE : View.GONE);
        mTvAlreadyDuty.setText("已打卡 " + (duty ? data.check_in_time : ""));
        mRlDuty.setVisibility(!duty && today ? View.VISIBLE : View.GONE);
        //下班：上班打卡后才能打下班卡
        mLlOffDuty.setVisibility(duty ? View.VISIBLE : View.GONE);
        mLlAlreadyOffDuty.setVisibility(offDuty ? View.VISIBLE : View.GONE);
        mTvAlreadyOffDuty.setText("已打卡 " + (offDuty ? data.check_out_time : ""));
        // The check-out button also requires today and no check-out yet.
        mRlOffDuty.setVisibility(duty && !offDuty && today ? View.VISIBLE : View.GONE);
        //两次都已打卡
        mIvAttendanceSuccess.setVisibility(duty && offDuty ? View.VISIBLE : View.GONE);
        mTvAttendanceSuccess.setVisibility(duty && offDuty ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the date row does not shift when
        // it hides.
        mIvSelectRight.setVisibility(today ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Turns on Luban compression (gear 3, max size 1072000), then opens the camera to capture into
     * a new file.
     */
    private void takePhotoConfig() {
        LubanOptions option = new LubanOptions.Builder()
                .setGear(3)
                .setMaxSize(1072000)
                .create();
        getTakePhoto().onEnableCompress(CompressConfig.ofLuban(option), true);
        // The file is named after the current milliseconds, so each capture gets its own file. The
        // temp directory is created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        getTakePhoto().onPickFromCapture(Uri.fromFile(file));
    }

    private void upLoad(String path) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("type", mType);
        // Only the time of day is sent, read from the device clock when the upload starts.
        params.addBodyParameter("check_time", format("HH:mm:ss", new Date()));
        params.addBodyParameter("img1", new File(path));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.salonapp.example/index.php?controller=app_check_in&action=check_in_upload", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The upload reply reuses AttendancePageInfo, but only status and msg are read.
                // The msg is always shown, and status "1" reloads the day.
                AttendancePageInfo info = new Gson().fromJson(responseInfo.result, AttendancePageInfo.class);
                Toast.makeText(AttendanceManagementActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                if ("1".equals(info.status)) {
                    getPageInfo();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("考勤图片上传失败" + s);
            }
        });
    }

    /** 考勤主页面的数据 (app_check_in/check_index)，上传的返回只用status和msg */
    static class AttendancePageInfo {
        String status;
        String msg;
        DataEntity data;

        static class DataEntity {
            String hairstylist_name;
            String duty_time;
            String off_duty_time;
            String check_in_time;
            String check_out_time;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending-capture state across activity recreation while the
        // camera is open.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results go to TakePhoto.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome to TakePhoto together with the invocation saved in
        // invoke().
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // The invocation is kept only while waiting for the user's permission answer, so it can be
        // resumed in onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        upLoad(result.getImage().getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Created lazily, on first use. Calls go through the proxy from TakePhotoInvocationHandler,
     * which runs them past invoke() for permission checks.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound views are null; the onSuccess check on mTvUserName depends on it.
        ButterKnife.unbind(this);
    }
}
