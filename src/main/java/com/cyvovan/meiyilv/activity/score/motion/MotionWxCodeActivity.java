/*
 * Screen for showing, uploading and replacing a WeChat QR code image tied to the "hid" passed in
 * the intent. Each time the screen resumes, getPageInfo posts hid to the detail endpoint and
 * switches between the upload button and the already-uploaded panel, loading the image with Glide.
 * Upload and change taps log a statistics row to local SQLite, then open the TakePhoto gallery
 * picker with a square crop. takeSuccess hands the picked file to upLoad, which posts it, shows
 * the server message and, on status "1", refreshes through getPageInfo. All TakePhoto calls,
 * lifecycle hooks and permission callbacks go through the one instance from getTakePhoto, so a
 * pending permission request and the activity result reach the same picker.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.widget.dialog.MotionWxCodePreViewDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionWxCodeActivity extends NavigationActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @Bind(R.id.tv_upLoad)
    TextView mTvUpLoad;
    @Bind(R.id.tv_change)
    TextView mTvChange;
    @Bind(R.id.tv_preview)
    TextView mTvPreview;
    @Bind(R.id.ll_already_upload)
    LinearLayout mLlAlreadyUpload;
    @Bind(R.id.iv_wx_code)
    ImageView mIvWxCode;
    /**
     * Read from the intent in initData and sent with both the detail and upload requests; it stays
     * null if the extra is absent.
     */
    private String hid;
    /**
     * Set from the "data" field of a successful detail response and passed to the preview dialog;
     * it is null until the first response with status "1" arrives.
     */
    private String codeImg;
    private String iconImg;
    /**
     * Only saveStatistics assigns this field; statistics opens its own local database handle
     * instead.
     */
    private SQLiteDatabase dataBase;
    private TakePhoto takePhoto;
    /**
     * Stored by invoke when the permission check answers WAIT, then handed back in
     * onRequestPermissionsResult so the deferred pick can continue.
     */
    private InvokeParam invokeParam;

    /**
     * The layout is inflated into navigationContent rather than set as the content view, so
     * ButterKnife binds against that inflated view.
     */
    @Override
    public void setContent() {
        super.setContent();
        setTitleName("微信二维码设置");
        View inflate = inFlater.inflate(R.layout.activity_motion_wx_code_set, null);
        navigationContent.addView(inflate);
        ButterKnife.bind(this, inflate);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
    }

    /**
     * Refetching on every resume also refreshes the screen when the gallery picker returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    @OnClick({R.id.tv_upLoad, R.id.tv_change, R.id.tv_preview})
    public void onClick(View view) {
        // Upload and change run the same gallery pick and differ only in the tag written to
        // statistics.
        switch (view.getId()) {
            case R.id.tv_upLoad:
                statistics("qr_wechat_set", "upload");
                takePhotoConfig(false);
                break;
            case R.id.tv_change:
                statistics("qr_wechat_set", "replace");
                takePhotoConfig(false);
                break;
            case R.id.tv_preview:
                statistics("qr_wechat_set", "preview");
                // Preview uses whatever codeImg and iconImg the last detail response set, which
                // may still be null.
                MotionWxCodePreViewDialog viewDialog = new MotionWxCodePreViewDialog(this);
                viewDialog.setPreviewImg(codeImg,iconImg);
                viewDialog.setCancelable(true).show();
                break;
        }
    }

    /**
     * Both callbacks dismiss the progress shown here. getString throws JSONException when
     * "status", "data" or "head_ico" is missing; the catch only prints it, and the views keep
     * their previous state. A status other than "1" also leaves the views unchanged.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",hid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.beauty-app.example/index.php?controller=app_proposal&action=ewm_detail", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String status = object.getString("status");
                            if ("1".equals(status)){
                                codeImg = object.getString("data");
                                iconImg = object.getString("head_ico");
                                // An empty "data" URL means no code is stored yet, so the upload
                                // button is shown instead of the uploaded panel.
                                if (!TextUtils.isEmpty(codeImg)){
                                    mTvUpLoad.setVisibility(View.GONE);
                                    mLlAlreadyUpload.setVisibility(View.VISIBLE);
                                    // The same drawable serves as placeholder and error image, so
                                    // a failed load looks the same as one still loading.
                                    Glide.with(MotionWxCodeActivity.this).load(codeImg).placeholder(R.drawable.erweima).error(R.drawable.erweima).dontAnimate().into(mIvWxCode);
                                }else {
                                    mTvUpLoad.setVisibility(View.VISIBLE);
                                    mLlAlreadyUpload.setVisibility(View.GONE);
                                }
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
                }
        );
    }

    // 初始话拍照框架
    private void takePhotoConfig(boolean isTakePhoto) {
        // The target file is named after the current millisecond timestamp under a temp folder on
        // external storage, so each pick gets a new file.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The result of mkdirs is not checked; if the folder cannot be made, the picker receives a
        // path in a missing directory.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri fileUri = Uri.fromFile(file);
        // True opens the camera and false the gallery; every call in this class passes false.
        if (isTakePhoto)
            getTakePhoto().onPickFromCaptureWithCrop(fileUri, getCropOptions(400, 400));
        else
            getTakePhoto().onPickFromGalleryWithCrop(fileUri, getCropOptions(400, 400));
    }

    // 图片裁剪框
    private CropOptions getCropOptions(int width, int height) {
        // Width and height only set the crop's aspect ratio, so 400 by 400 gives a 1:1 square.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(true);// 设置裁剪之后是否在当前使用自带的裁剪
        return builder.create();
    }

    private void saveStatistics(String pageNumber, String tag) {
        long currentTimeMillis = new Date().getTime();
        String time = currentTimeMillis + "";
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // The 13-digit millisecond string is cut to its first ten digits, which is whole seconds:
        // 1234567890123 becomes "1234567890". The type column always receives the literal "type".
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
    }
    /**
     * The file goes up as the "img1" part next to hid. The server's "msg" is toasted whatever the
     * status, and only status "1" triggers a refresh. A missing "msg" throws before the toast, so
     * no message and no refresh follow.
     */
    private void upLoad(String url){
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",hid);
        params.addBodyParameter("img1",new File(url));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://upload.beauty-app.example/index.php?controller=app_proposal&action=upload_ewm", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String status = object.getString("status");
                            String msg = object.getString("msg");
                            Toast.makeText(MotionWxCodeActivity.this,msg,Toast.LENGTH_SHORT).show();
                            if (status.equals("1")){
                                getPageInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressUtils.dismissProgress();
                        ALog.i("图片上传请求失败" + e.getMessage() + "---" + s);
                    }
                }
        );
    }

    /*---------------------------拍照框架必须要配置的----------------------------------*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle passes through the TakePhoto instance before the superclass saves it, keeping
        // the picker's state with the activity's.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is not called, so every activity result goes only to TakePhoto, which
        // reports back through takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw grant result is turned into a permission type, then applied with the invokeParam
        // saved in invoke so the waiting pick goes on or stops.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override

    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The proxy from getTakePhoto calls this before each TakePhoto method to check the
        // permissions that method needs.
        PermissionManager.TPermissionType permission = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permission)) {
            this.invokeParam = invokeParam;
        }
        return permission;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The path TakePhoto reports for the chosen image is uploaded as-is.
        String originalPath = result.getImage().getPath();
        upLoad(originalPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick is only logged; no message is shown, and no progress dialog is open to
        // dismiss.
        ALog.d("---上传失败" + msg + "result:" + result.getImage());
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Created on first use and reused afterwards. Wrapping TakePhotoImpl in the invocation handler
     * makes each call pass through invoke for a permission check, and this activity receives both
     * the results and the invoke callbacks.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    /*------------------------拍照框架必须要配置的-------------------------------------*/

    private void statistics(String pageNumber, String tag) {
        // Opens and closes a database handle for each event, writing the same row format as
        // saveStatistics: seconds cut from the millisecond clock and the literal "type".
        long currentTimeMillis = new Date().getTime();
        String time = currentTimeMillis + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
    }

    /**
     * The back action in the navigation bar closes this screen.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
