/*
 * Screen where the logged-in user takes a check photo for the current schedule and uploads it.
 * initData reads the uid saved at login and posts it to fetch page info. A successful reply fills
 * the name, duty flag, last photo time, deadline and schedule id, and setView shows them. Tapping
 * the check area opens the camera through TakePhoto. The result returns via onActivityResult and
 * takeSuccess and is uploaded with the schedule id, after which the page info is fetched again.
 * Once the deadline has passed, a background thread ticks every second and the main-thread handler
 * redraws the overrun; the ticking stops while the screen is paused.
 */
package com.cyvovan.meiyilv.activity.score.check;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.GlobalVariable;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.TakePhotoCheckPageInfo;
import com.cyvovan.meiyilv.model.UpLoadTakePhotoCheckInfo;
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
import java.util.Date;

public class TakePhotoCheckActivity extends NavigationActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_last_time)
    TextView mTvLastTime;
    @Bind(R.id.rl_check)
    RelativeLayout mRlCheck;
    @Bind(R.id.tv_beyond_time)
    TextView mTvBeyondTime;
    @Bind(R.id.ll_duty)
    LinearLayout mLlDuty;
    @Bind(R.id.ll_not_duty)
    LinearLayout mLlNotDuty;
    /**
     * Uid from the login preferences, empty when none was saved; it is sent as hid with both
     * requests.
     */
    private String hid;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private SQLiteDatabase dataBase;
    private String mLastPhotoTime;
    private String mIsDuty;
    private String mName;
    private String mDuration;
    private String mScheduleId;
    /**
     * Keeps TimeThread looping. It is volatile because the thread reads it while onPause and
     * onResume write it on the main thread.
     */
    volatile boolean exit = true;
    private TimeThread mTimeThread;
    /**
     * Deadline in seconds since the epoch, parsed from mDuration in setView and compared with the
     * current second.
     */
    private long stipulateTime;
    private static final int MSG_KEY = 1;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("拍照检查");
        //获取布局中的控件
        View view = inFlater.inflate(R.layout.activity_take_photo_check, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        //获取登录时保存的UID
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        hid = sharedPreferences.getString("uid", "");
        mRlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera; the photo comes back through onActivityResult to takeSuccess,
                // which uploads it.
                takePhotoConfig();
            }
        });
        //请求数据
        getPageInfo();
    }

    private void getPageInfo() {
        // Shows a progress dialog that both callbacks dismiss.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",hid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.salonapp.example/index.php?controller=app_check_in&action=schdule_index", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                TakePhotoCheckPageInfo info = gson.fromJson(result, TakePhotoCheckPageInfo.class);
                // Only status "1" updates the fields and the view; any other status shows the
                // server's message and leaves the display as it was.
                if (info.getStatus().equals("1")) {
                    mIsDuty = info.getData().getIs_duty();
                    mName = info.getData().getHairstylist_name();
                    mLastPhotoTime = info.getData().getLast_photo_time();
                    mDuration = info.getData().getDuration();
                    mScheduleId = info.getData().getSchedule_id();
                    setView();
                }else {
                    Toast.makeText(TakePhotoCheckActivity.this,info.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败"+e.getMessage()+"---"+s);
            }
        });
    }

    private void setView() {
        mTvUserName.setText(mName);
        //获取时间
        mTvTime.setText(getSystemTime(1));
        // An empty last photo time hides the line instead of showing a bare label.
        if (!TextUtils.isEmpty(mLastPhotoTime)){
            mTvLastTime.setVisibility(View.VISIBLE);
            mTvLastTime.setText("上次拍照时间："+mLastPhotoTime);
        }else {
            mTvLastTime.setVisibility(View.GONE);
        }
        // "1" shows the duty panel and any other non-empty value shows the other panel; an empty
        // value leaves both as they were.
        if (!TextUtils.isEmpty(mIsDuty)){
            if (mIsDuty.equals("1")){
                mLlDuty.setVisibility(View.VISIBLE);
                mLlNotDuty.setVisibility(View.GONE);
            }else {
                mLlDuty.setVisibility(View.GONE);
                mLlNotDuty.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(mDuration)){
            //截至时间
            stipulateTime = Long.parseLong(mDuration);
            long time = System.currentTimeMillis() / 1000;
            // For example, a deadline of 1000 with the current second at 1060 counts as passed, so
            // the overrun line appears and the first tick shows 0 hours, 1 minute, 0 seconds.
            if (stipulateTime < time) {
                mTvBeyondTime.setVisibility(View.VISIBLE);
                //开启线程实时获取时间
                mTimeThread = new TimeThread();
                mTimeThread.start();
            } else {
                mTvBeyondTime.setVisibility(View.GONE);
            }
        }else {
            mTvBeyondTime.setVisibility(View.GONE);
        }
    }

    /**
     * Sets Luban compression with gear 3 and a maximum size of 1072000, with progress shown,
     * before starting the capture.
     */
    private void takePhotoConfig() {
        //配置Luban参数
        LubanOptions option = new LubanOptions.Builder()
                .setGear(3)
                .setMaxSize(1072000)
                .create();
        //配置压缩参数
        CompressConfig config = CompressConfig.ofLuban(option);
        //是否显示进度
        getTakePhoto().onEnableCompress(config, true);
        // Names the capture file after the current millisecond under temp on external storage, and
        // creates the folder first so the camera has somewhere to write.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * 显示已超出截止时间的时长
     *
     * @param l 超出的秒数
     */
    private void initTime(long l) {
        // Splits the seconds into days, hours within the day, minutes and seconds. For 3725
        // seconds this gives 0 days, 1 hour, 2 minutes and 5 seconds; only the last three go into
        // the text.
        int day = (int) (l / (60 * 60 * 24));
        int hour = (int) (l % (60 * 60 * 24) / (3600));
        int minute = (int) (l % 3600 / 60);
        int second = (int) (l % 60);
        mTvBeyondTime.setText("您已超过" + hour + "时" + minute + "分" + second + "秒");

    }

    /**
     * Posts a MSG_KEY tick to mHandler once a second so that the label is changed on the main
     * thread. The do-while posts at least one tick even when exit is already false, and the loop
     * ends after the first tick that follows exit being cleared.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = MSG_KEY;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (exit);
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, the main thread, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_KEY:
                    try {
                        long time = (long) ((System.currentTimeMillis()) / 1000);
                        // Seconds past the deadline are recomputed from the clock on each tick
                        // rather than counted, so a late tick does not make the shown value drift.
                        long l = time - stipulateTime;
                        initTime(l);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 获取系统时间
     */
    private String getSystemTime(int index) {
        // Index 0 gives the clock time used for photo_time in upLoad; any other index gives the
        // date shown in setView.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = null;
        if (index == 0) {
            sdf = new SimpleDateFormat("HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        return sdf.format(date);
    }

    private void saveStatistics(String pagenumber, String tag) {
        // Keeps the first ten digits of the millisecond timestamp, which are the seconds for a
        // thirteen-digit value: "1700000000123" becomes "1700000000".
        String time = (new Date().getTime()) + "";
        // Opens the database for a single insert and closes it straight after.
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pagenumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
    }

    private void upLoad(String url) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("schedule_id", mScheduleId);
        // photo_time carries only the clock time, HH:mm:ss, with no date.
        params.addBodyParameter("photo_time", getSystemTime(0));
        File file = new File(url);
        params.addBodyParameter("img1", file);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.salonapp.example/index.php?controller=app_check_in&action=schedule_upload", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ALog.i(result);
                UpLoadTakePhotoCheckInfo info = gson.fromJson(result, UpLoadTakePhotoCheckInfo.class);
                Toast.makeText(TakePhotoCheckActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                // A successful upload reloads the page info, so the last photo time and deadline
                // are refreshed from the server.
                if (info.getStatus().equals("1")) {
                    getPageInfo();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("图片上传请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its own state into the bundle before the activity's state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands camera results to TakePhoto, which reports them through takeSuccess, takeFail or
        // takeCancel; super is not called.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or drops the TakePhoto call that invoke stored in invokeParam, depending on what
        // the user granted.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means permissions were requested and the call cannot run yet, so its parameters are
        // kept for onRequestPermissionsResult.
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

    }

    @Override
    public void takeCancel() {

    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created once and bound through TakePhotoInvocationHandler with this activity as the
            // listener, so calls on it are routed through invoke for the permission check.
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
    protected void onResume() {
        GlobalVariable.isDialog = false;
        super.onResume();
        // Re-arms the loop. A timer that ended during onPause is replaced by a new thread, since a
        // finished Thread cannot be started again. Nothing starts if setView never created a
        // timer.
        exit = true;
        if (mTimeThread != null && !mTimeThread.isAlive()) {
            mTimeThread = new TimeThread();
            mTimeThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets TimeThread finish after its current tick, so no updates run while the screen is
        // paused.
        exit = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalVariable.isDialog = true;
        // Nulls the bound views through the generated binder.
        ButterKnife.unbind(this);
    }
}
