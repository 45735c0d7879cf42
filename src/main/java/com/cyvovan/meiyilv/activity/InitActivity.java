/*
 * Splash activity that decides whether an update is offered and then where the app starts.
 * `initData` builds the update dialog, starts the background service and push agent, makes the app
 * folder, records a launch row and asks the server for version info. The callback compares the
 * server version with the installed `versionName` and either shows the dialog or calls `PullData`.
 * `PullData` waits, asks for permissions, posts the device id and then opens the main or login
 * screen, based on the stored uid. Agreeing to update downloads the APK in an `AsyncTask` and
 * opens the installer.
 */
package com.cyvovan.meiyilv.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.util.sdcard.SdcardHelper;
import aym.view.toast.Toast;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.other.GuideActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.AppInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.GetDataQueue;
import com.cyvovan.meiyilv.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import rx.functions.Action1;

/**
 * 启动初始化类
 */
public class InitActivity extends IFragmentActivity {
    private static final String TAG = "InitActivity";
    /**
     * 应用程序路径
     */
    public static final String productPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "meiyilv" + File.separator;
    /**
     * Static so the download task and `installApk` share one target file; it is set in `initData`,
     * which must run before either of them.
     */
    private static String apkPath;
    /**
     * Request tag stored on the version-info queue; the callback acts on a response only when its
     * `what` equals this value.
     */
    private final int what_GetRecommendShop = 100;
    protected GetServicesDataUtil getDataUtil;
    private SdcardHelper sdHelper;

    private PushAgent mPushAgent;
    private String deviceId;
    private SQLiteDatabase dataBase;
    private ProgressBar progressBar;
    protected ResHelper resHelper;
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Filled by the version-info callback; `DownLoadApkTask` later reads its url, so a download
     * can only start after that response arrives.
     */
    AppInfo info = new AppInfo();
    private String serviceApkVersin;
    private String mToken;
    private String mUserId;
    private String mAlias;
    /**
     * Set on the UI thread when the user cancels during a download. The download loop stops after
     * its current chunk, and `onPostExecute` then skips the install.
     */
    private boolean cancelUpdate = false;
    /**
     * Becomes true once the update button is tapped, so the back button sets `cancelUpdate` only
     * when a download was requested.
     */
    private boolean isDownLoadState = false;
    private String hid;
    private String nim_token;
    private Dialog dialog;
    private TextView dialog_back;
    private TextView dialog_ok;
    private TextView dialog_version_info;
    private TextView dialog_title;
    private TextView dialog_text;
    private TextView dialog_text_1;
    private TextView dialog_text_2;
    private TextView dialog_text_3;
    private TextView dialog_text_4;
    private String isMustUpdate;
    private String mUpdateInfo;
    /**
     * JSON keys for up to four update notes, taken in the same order as the four TextViews in
     * `mUpdateTextView`.
     */
    private String[] mUpdateInfoString = {"updateInfo1", "updateInfo2", "updateInfo3", "updateInfo4"};
    private List<TextView> mUpdateTextView = new ArrayList<TextView>();

    @Override
    public void setRootView() {
        // Window features must be requested before `setContentView`; Android rejects a feature
        // request once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_init);
    }

    /**
     * 跳转到主界面
     */
    public void gotoMain() {
        skipActivity(InitActivity.this, MainActivity.class);
    }

    /**
     * 跳转到登录界面
     */
    public void gotoLogin() {
        skipActivity(InitActivity.this, LoginActivity.class);
    }

    /**
     * 跳转到引导界面
     */
    public void gotoGuide() {
        skipActivity(InitActivity.this, GuideActivity.class);
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog is built and its views are looked up here, so the version callback can fill
        // and show it later without inflating anything.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);
        // This and `dialog_title` look up the same view id, so both fields point at one TextView;
        // setting the "updating" title later replaces the version text.
        dialog_version_info = (TextView) dialog.getWindow().findViewById(R.id.dialog_title);
        dialog_ok = (TextView) dialog.getWindow().findViewById(R.id.version_dialog_ok);
        dialog_back = (TextView) dialog.getWindow().findViewById(R.id.version_dialog_back);
        dialog_text_1 = (TextView) dialog.getWindow().findViewById(R.id.versionDialogTv_1);
        dialog_text_2 = (TextView) dialog.getWindow().findViewById(R.id.versionDialogTv_2);
        dialog_text_3 = (TextView) dialog.getWindow().findViewById(R.id.versionDialogTv_3);
        dialog_text_4 = (TextView) dialog.getWindow().findViewById(R.id.versionDialogTv_4);
        dialog_title = (TextView) dialog.getWindow().findViewById(R.id.dialog_title);
        progressBar = (ProgressBar) dialog.getWindow().findViewById(R.id.update_progress);
        progressBar.setMax(100);
        // Clearing first keeps the list at exactly four views, in dialog order, if `initData` runs
        // again.
        mUpdateTextView.clear();
        mUpdateTextView.add(dialog_text_1);
        mUpdateTextView.add(dialog_text_2);
        mUpdateTextView.add(dialog_text_3);
        mUpdateTextView.add(dialog_text_4);

        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this.getApplicationContext());
        // 启动HttpHelper服务
        Intent intent = new Intent(InitActivity.this, HttpHelper.class);
        startService(intent);
        // 获取Umeng Push服务实例
        mPushAgent = PushAgent.getInstance(this.getApplicationContext());

        // The push agent must be started and enabled before it can receive messages; the register
        // callback comes from the application class.
        mPushAgent.onAppStart();
        //开启推送并设置注册的回调处理 注册以后才能接收推送消息
        mPushAgent.enable(MYLApplication.mRegisterCallback);

        // 实例化SD卡管理器
        sdHelper = new SdcardHelper();
        // 判断是否存在SD卡，不存在则提示
        if (!sdHelper.ExistSDCard()) {
            // A missing card only shows a toast; startup goes on, but `next()` then skips creating
            // the folder.
            Toast.makeText(this, "没有内存卡", 0).show();

        }
        apkPath = Environment.getExternalStorageDirectory() + File.separator + "美发帮发型师.apk";
        getDataUtil = GetServicesDataUtil.init();
        // `next()` starts the version request. All later steps, including permissions and
        // navigation, run from its callback.
        next();
        // Records this launch in the local database right away, separately from the version check.
        awake();

    }

    /**
     * 启动页延时
     */
    private void PullData() {
        // The Handler posts to the calling thread's looper, and the body runs 1500 ms later. It
        // reloads the stored login values and then starts the permission step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                mUserId = sharedPreferences.getString("uid", "");
                mToken = sharedPreferences.getString("token", "");
                mAlias = sharedPreferences.getString("alias", "");
                getPermission();
            }
        }, 1500);
    }

    /**
     * 创建应用程序目录，并获取版本信息
     */
    private void next() {
        // 存在SD卡时创建应用程序目录
        if (sdHelper.ExistSDCard()) {
            File downLoadDir = new File(productPath);
            if (!downLoadDir.exists()) {
                downLoadDir.mkdir();
            }
        }
        try {
            // Blocks the calling thread for 500 ms before the version request is queued. If
            // interrupted, the request is never sent.
            Thread.sleep(500);
            getDataAppInfo();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * @msg 获取app信息
     */
    public void getDataAppInfo() {
        // The request has no action name and no parameters. Its result arrives in `callback`,
        // tagged with `what_GetRecommendShop`.
        GetDataQueue queue = new GetDataQueue("https://www.update-server.example/version_info.html");
        queue.setActionName("");
        queue.setParams(null);
        queue.setWhat(what_GetRecommendShop);
        queue.setCallBack(callback);
        getDataUtil.getData(queue);
    }

    /**
     * 获取当前程序的版本号
     */
    public String getCurrentApkVersion() {
        // 获取包的管理者
        PackageManager pm = getPackageManager();
        // Stays null when the package manager cannot find this app's own package, so callers
        // receive null in that case.
        String version = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // 获取版本号
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void downloadApk() {
        // Without a network connection nothing happens; the dialog stays open with the progress
        // bar shown.
        if (Utils.isNetConnected(this)) {
            // 下载apk
            new DownLoadApkTask().execute();
        }
    }

    private void installApk() {
        File apkfile = new File(apkPath);
        // Returns quietly when the download produced no file, so no installer opens.
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }


    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
    }

    @Override
    public void unRegisterBroadcast() {
        super.unRegisterBroadcast();
    }

    /**
     * Streams the server APK to `apkPath` on a background thread and reports percent progress to
     * the dialog's bar. When it finishes, the dialog is dismissed and the installer opens unless
     * the user cancelled.
     */
    class DownLoadApkTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            String sdcard = Environment.getExternalStorageState();
            // Downloads only when external storage is mounted; otherwise the task just returns and
            // `onPostExecute` still runs.
            if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
                // 已挂载SD卡，开始下载文件
                try {
                    URL url = new URL(info.getUrl());
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();//请求url
                    conn.connect();//连接地址
                    int length = conn.getContentLength();

                    InputStream is = conn.getInputStream();
                    int count = 0;
                    byte[] buff = new byte[2048];
                    File file = new File(apkPath);
                    FileOutputStream fos = new FileOutputStream(file);
                    do {
                        int numread = is.read(buff);
                        count += numread;//计算所下载数据大小
                        // Percent is bytes so far over the reported content length. For example,
                        // 1024 of 4096 bytes gives 0.25 × 100 = 25.
                        int progress = (int) (((float) count / length) * 100);
                        publishProgress(progress);
                        // A non-positive read means the end of the stream. The check comes after
                        // `publishProgress`, so the final reported value is computed from that
                        // last read count.
                        if (numread <= 0) {
                            break;
                        }
                        fos.write(buff, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread after the background work, whether it succeeded, failed or was
            // cancelled.
            dialog.dismiss();
            if (!cancelUpdate){
                installApk();
            }
        }
    }

    private void pullUpdateInfo(String updateInfo) {
        // Each position of the parsed list sets the text of the TextView at the same index, using
        // that item's "Info" value.
        for (int i = 0; i < JsonParseHelper.getList_JsonMap(updateInfo).size(); i++) {
            mUpdateTextView.get(i).setText(JsonParseHelper.getList_JsonMap(updateInfo).get(i).getStringNoNull("Info"));
        }
    }

    private GetServicesDataUtil.IGetServicesDataCallBack callback = new GetServicesDataUtil.IGetServicesDataCallBack() {
        @Override
        public void onLoaded(GetServicesDataQueue data) {
            // A failed request, a status other than "1", or a matching version all lead to
            // `PullData`, so startup continues. A status of "1" with another `what` does nothing
            // here.
            if (data.isOk()) {
                Log.i("info", data.getInfo());
                JsonMap<String, Object> info = JsonParseHelper.getJsonMap(data.getInfo());
                if (info.getString("status").equals("1")) {
                    if (what_GetRecommendShop == data.what) {
                        JsonMap<String, Object> data_app = info.getJsonMap("appInfo");
                        InitActivity.this.info.setAppName(data_app.getString("appName"));
                        InitActivity.this.info.setAppPackageName(data_app
                                .getString("appPackageName"));
                        InitActivity.this.info.setAppVersion(data_app
                                .getString("appVersion"));
                        InitActivity.this.info.setAppVersionCode(data_app
                                .getString("appVersionCode"));
                        InitActivity.this.info.setIsMustUpdate(data_app
                                .getString("isMustUpdate"));
                        InitActivity.this.info.setUrl(data_app.getString("url"));
                        serviceApkVersin = InitActivity.this.info.getAppVersion();
                        isMustUpdate = InitActivity.this.info.getIsMustUpdate();
                        dialog_version_info.setText("美发帮发型师" + data_app.getString("appVersion") + "上线啦");
                        // 当前apk版本号
                        String currentVersion = getCurrentApkVersion();
                        // Plain string inequality: any difference, older or newer than the server,
                        // opens the dialog.
                        if (!currentVersion.equals(serviceApkVersin)) {
                            // 赋升级提示信息
                            // 展示提示信息
                            for (int i = 0;i<4;i++){
                                if (!data_app.getStringNoNull(mUpdateInfoString[i]).equals("")){
                                    mUpdateTextView.get(i).setText(data_app.getStringNoNull(mUpdateInfoString[i]));
                                    mUpdateTextView.get(i).setVisibility(View.VISIBLE);
                                } else {
                                    mUpdateTextView.get(i).setVisibility(View.GONE);
                                }
                            }

                            dialog_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sets the bar width to two thirds of the screen, with integer
                                    // division first: 1080 px gives 1080 / 3 × 2 = 720.
                                    progressBar.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3 * 2;
                                    progressBar.setVisibility(View.VISIBLE);
                                    dialog_back.setText("取消下载");
                                    dialog_back.setVisibility(View.VISIBLE);
                                    dialog_title.setText("正在更新");
                                    dialog_ok.setVisibility(View.VISIBLE);
                                    // Permissions are asked before any download; only when they
                                    // are granted does `downloadApk` run.
                                    getPermission1();
                                    isDownLoadState = true;
                                }
                            });
                            int must = Integer.valueOf(isMustUpdate);
                            // "0" makes the update optional: back continues startup, cancelling
                            // any running download first. "1" forces it: back exits the process
                            // and the hardware back key is swallowed. Any other number sets no
                            // back listener here.
                            if (must == 0) {
                                dialog_back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isDownLoadState){
                                            cancelUpdate = true;
                                        }
                                        PullData();
                                        dialog.dismiss();
                                    }
                                });
                            } else if (must == 1) {
                                dialog_back.setText("立即退出");
                                dialog_back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        System.exit(0);
                                    }
                                });
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Consuming the first back press keeps the forced-update
                                        // dialog from closing; other keys pass through.
                                        if (keyCode == KeyEvent.KEYCODE_BACK
                                                && event.getRepeatCount() == 0) {
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                            }
                            // Touching outside the dialog cannot dismiss it, so the user must pick
                            // one of the two buttons.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            PullData();
                        }
                    }
                } else {
                    PullData();
                }
            } else {
                PullData();
            }
        }
    };

    /**
     * 记录应用启动时间
     */
    public void awake() {
        long time = new Date().getTime();
        String systemTime = time + "";
        // The current time in milliseconds; its first ten digits give whole seconds, which is what
        // gets stored.
        ALog.i("字符串长度" + systemTime.length() + "===" + systemTime);
        String page = "app";
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase = DataBaseUtils.getDataBase(this);
        // A 13-digit millisecond string keeps its first 10 digits. Shorter strings only log a
        // message, and no row is written.
        if (systemTime.length() >= 10) {
            dataBase.execSQL(sql, new Object[]{page, "load", systemTime.substring(0, 10), "type"});
        } else {
            ALog.i("时间戳长度小于10");
        }
        // The database is opened and closed within this one call, so no handle stays open after
        // the insert.
        dataBase.close();
    }

    /**
     * 添加别名到友盟推送中
     */
    class AddAliasTask extends AsyncTask<Void, Void, String> {
        private String alis;

        public AddAliasTask(String alis) {
            this.alis = alis;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                mPushAgent.addAlias(alis, "KONGQUEYUN-ANDROID");
            } catch (k.e e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return alis;
        }


        @Override
        protected void onPostExecute(String result) {

        }
    }

    // 申请权限后获取设备号
    private void getPermission() {
        // RxPermissions emits one boolean, true only when every listed permission is granted.
        // Denial shows a toast, and startup stops here without navigating.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {

                            getNetInfo();

                        } else {
                            Toast.makeText(InitActivity.this, "请同意软件的权限，才能继续提供服务", 1).show();
                        }
                    }
                });
    }

    // 获取升级权限
    private void getPermission1() {
        // Only the phone-state and storage permissions are needed to write the APK. Denial leaves
        // the dialog open with no download.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // 权限已获得
                            downloadApk();
                        } else {
                            Toast.makeText(InitActivity.this, "请同意软件的权限，才能继续提供服务", 1).show();
                        }
                    }
                });
    }

    private void getNetInfo() {
        //获取唯一设备号 把编号提交到服务器 用于后台根据别名进行推送
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is sent as both the token and the alias, so the server can push to this
        // device by alias.
        deviceId = tm.getDeviceId();
        // `resHelper` must be set here, because `optimizeCache` reads it once the post returns.
        resHelper = resHelper.getInstance(getApplicationContext());
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.update-server.example/index.php?controller=app_notify&action=add_device";
        RequestParams params = new RequestParams();
        params.put("device_token", deviceId);
        params.put("alias", deviceId);
        params.put("alias_type", "KONGQUEYUN-ANDROID");
        params.put("device_type", "android");

        Log.d("DEVLOG", "mAlias" + deviceId);
        // Success and failure both call `optimizeCache`, so navigation happens whatever the
        // registration result.
        client.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.d("DEVLOG","添加设备成功");
                Log.d("DEVLOG","kkkkkkkkdd" + s );
                optimizeCache();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("DEVLOG","请求失败" + statusCode);
                optimizeCache();
            }
        });

    }

    /**
     * 根据用户是否保留上次登录状态，程序自动跳转到登录页或主界面
     */
    private void optimizeCache(){
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String token = sp.getString("token", "");
        String hid = sp.getString("uid", "");
        // A stored uid counts as logged in. `resHelper` is filled from the stored values only when
        // its token or user id is empty, so existing values are kept.
        if (!TextUtils.isEmpty(hid)) {
            if (TextUtils.isEmpty(resHelper.getToken())
                    || TextUtils.isEmpty(resHelper.getUserid())) {
                resHelper.setValueForKey(token, "token");
                resHelper.setValueForKey(hid, "userid");
            }
            gotoMain();
        } else {//用户未登录，进入登录界面
            gotoLogin();
        }

    }

}
