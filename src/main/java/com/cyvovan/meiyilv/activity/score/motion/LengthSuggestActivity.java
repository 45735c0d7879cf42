/*
 * Shows one of three hair suggestion screens for a design and lets the user either choose one of
 * the server's sample images or upload their own photo; the "motion_key" extra picks the screen
 * ("1", "2" or "3"), and the toasts show these as length, straight/curly and shade. initData reads
 * the extras and calls getPageInfo, whose response fills mData, mImgList and mPositionList before
 * setView builds the matching adapter and toggles the upload views. The chosen sample is kept in
 * the adapter class's static selectPosition, written from the server and from item clicks and read
 * on save. A picked photo passes through a permission-checking TakePhoto proxy, is cropped and
 * compressed, then uploaded by takeSuccess, after which the page reloads.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cyvovan.meiyilv.activity.client.info.LargeUserIconActivity;
import com.cyvovan.meiyilv.adapter.HairColorAdapter;
import com.cyvovan.meiyilv.adapter.HairLengthAdapter;
import com.cyvovan.meiyilv.adapter.HairShapeAdapter;
import com.cyvovan.meiyilv.model.LengthSuggestInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.utils.StaticUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TakePhoto result listener and as the InvokeListener the TakePhoto proxy calls before
 * each pick, so permission checks and crop results come back to this screen.
 */
public class LengthSuggestActivity extends NavigationActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @Bind(R.id.rv_motion_edit)
    RecyclerView mRvMotionEdit;
    @Bind(R.id.textView4)
    TextView mTextView4;
    @Bind(R.id.tv_upLoad)
    TextView mTvUpLoad;
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_delete)
    TextView mTvDelete;
    @Bind(R.id.tv_change)
    TextView mTvChange;
    @Bind(R.id.ll_tv_already_upload)
    LinearLayout mLlTvAlreadyUpload;
    @Bind(R.id.tv_save_select)
    TextView mTvSaveSelect;
    @Bind(R.id.sv)
    NestedScrollView mSv;
    @Bind(R.id.iv_test)
    ImageView mIvTest;
    /**
     * key is sent as the "type" parameter of every request and also picks the adapter, grid and
     * statistics names; designId is sent as "proposal_design_id"; name is only used as the title.
     */
    private String key, name, designId;
    /**
     * Filled from the server's position_client list and passed to whichever adapter is built; it
     * stays null until the first successful page load.
     */
    private List<Integer> mPositionList;
    /**
     * Null until getPageInfo succeeds, which is why the save branch of onClick checks it before
     * reading the photo path.
     */
    private LengthSuggestInfo.DataEntity mData;
    /**
     * Sample image paths from the server; a selected index into this list is what gets posted when
     * a sample is saved.
     */
    private List<String> mImgList;

    @Override
    public void setContent() {
        super.setContent();
        // The screen layout is inflated into the navigation container of the parent, and
        // ButterKnife binds against that inflated view rather than the activity root.
        View view = inFlater.inflate(R.layout.activity_suggest_length, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        // All three extras are read before any request, because getPageInfo and setView rely on
        // key and designId.
        key = getIntent().getStringExtra("motion_key");
        name = getIntent().getStringExtra("motion_name");
        designId = getIntent().getStringExtra("design_id");
        setTitleName(name);
        getPageInfo();
    }

    /**
     * Loads the current state for this design and type; it is also called again after a delete or
     * a file upload succeeds, so setView runs again and rebuilds the adapter from the new data.
     */
    private void getPageInfo() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", key);
        params.addBodyParameter("proposal_design_id", designId);
        ALog.d("type" + key + "designId" + designId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.salon-api.example/index.php?controller=app_proposal&action=img_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog is closed before parsing, so it also closes when the body is
                // not valid JSON and the method returns early.
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                LengthSuggestInfo info;
                try {
                    info = gson.fromJson(result, LengthSuggestInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                // Any other status, or a missing data object, leaves the fields and views
                // unchanged, with no message to the user.
                if (info != null && "1".equals(info.getStatus()) && info.getData() != null) {
                    mData = info.getData();
                    mImgList = info.getData().getImg_list();
                    mPositionList = mData.getPosition_client();
                    setView();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * Builds the screen from mData; it runs after each successful load, replacing the adapter and
     * listeners each time.
     */
    private void setView() {
        // -1 means nothing selected: save then shows a "please choose" toast. With a server
        // position of "2", selectPosition becomes 2 and saving posts mImgList.get(2).
        int position = -1;
        if (!TextUtils.isEmpty(mData.getPosition())) {
            position = Integer.parseInt(mData.getPosition());//接口得到的位置 int类型
            mRvMotionEdit.setClickable(true);
        }
        //已上传的图片
        final String diyImgPath = mData.getPhoto_path();
        // The uploaded photo path decides which block is visible: an empty path shows only the
        // upload button, a present path shows the photo with its delete and change buttons.
        if (TextUtils.isEmpty(diyImgPath)) {
            mLlTvAlreadyUpload.setVisibility(View.GONE);
            mTvUpLoad.setVisibility(View.VISIBLE);
        } else {
            mLlTvAlreadyUpload.setVisibility(View.VISIBLE);
            mTvUpLoad.setVisibility(View.GONE);
            Glide.with(this).load(mData.getPhoto_path())//加载地址
                    .fitCenter()//适应fit_center
                    .placeholder(R.drawable.moren_error_img)//预加载     默认图片

                    .error(R.drawable.moren_error_img)//加载错误显示摸样

                    .dontAnimate()//去掉Glide默认动画
                    .into(mIvIcon);//填充控件
        }
        // Each key gets its own adapter class; types "2" and "3" use a 4-column grid, type "1"
        // uses 3 columns. Any other key builds no adapter, so the list stays empty.
        if (key.equals("1")) {
            final HairLengthAdapter hairLengthAdapter = new HairLengthAdapter(this, mImgList, diyImgPath, mPositionList);
            mRvMotionEdit.setLayoutManager(new GridLayoutManager(this, 3));
            mRvMotionEdit.setAdapter(hairLengthAdapter);
            // The static field is set after the adapter is attached, overwriting any selection
            // left from an earlier screen or load, since the field is shared by all instances of
            // the adapter.
            HairLengthAdapter.selectPosition = position;
            // The listener reads the diyImgPath captured by this setView call, so after a delete
            // or upload the reload must rebuild it with the new path.
            hairLengthAdapter.setOnItemClickListener(new HairLengthAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StaticUtils.statistics("long_suggestion", "choose_click", LengthSuggestActivity.this);
                    // While an uploaded photo exists, samples cannot be chosen; the dialog asks
                    // the user to delete that photo first.
                    if (TextUtils.isEmpty(diyImgPath)) {
                        HairLengthAdapter.selectPosition = position;
                    } else {
                        dialog();
                    }
                }
            });
        } else if (key.equals("2")) {
            final HairShapeAdapter hairShapeAdapter = new HairShapeAdapter(this, mImgList, diyImgPath, mPositionList);
            mRvMotionEdit.setLayoutManager(new GridLayoutManager(this, 4));
            mRvMotionEdit.setAdapter(hairShapeAdapter);
            HairShapeAdapter.selectPosition = position;
            hairShapeAdapter.setOnItemClickListener(new HairShapeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StaticUtils.statistics("straight_suggestion", "choose_click", LengthSuggestActivity.this);
                    if (TextUtils.isEmpty(diyImgPath)) {
                        HairShapeAdapter.selectPosition = position;
                    } else {
                        dialog();
                    }
                }
            });
        } else if (key.equals("3")) {
            final HairColorAdapter hairColorAdapter = new HairColorAdapter(this, mImgList, diyImgPath, mPositionList);
            mRvMotionEdit.setLayoutManager(new GridLayoutManager(this, 4));
            mRvMotionEdit.setAdapter(hairColorAdapter);
            HairColorAdapter.selectPosition = position;
            hairColorAdapter.setOnItemClickListener(new HairColorAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StaticUtils.statistics("shade_suggestion", "choose_click", LengthSuggestActivity.this);
                    if (TextUtils.isEmpty(diyImgPath)) {
                        HairColorAdapter.selectPosition = position;
                    } else {
                        dialog();
                    }
                }
            });
        }
        // Opens the uploaded photo full size; it reads mData at click time, so it follows the
        // latest load.
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(LengthSuggestActivity.this, LargeUserIconActivity.class);
                intents.putExtra("url", mData.getPhoto_path());
                startActivity(intents);
            }
        });
    }

    /**
     * Asks the server to drop the uploaded photo for this design and type; on status "1" the page
     * reloads so the sample grid becomes selectable again.
     */
    private void deleteDiyImg() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_design_id", designId);
        params.addBodyParameter("type", key);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.salon-api.example/index.php?controller=app_proposal&action=del_photo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                try {
                    // A body without "status" or "msg" throws JSONException here, which skips both
                    // the toast and the reload.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(LengthSuggestActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        getPageInfo();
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

    /**
     * Each branch first records a statistics event named after the current key, then does the
     * action.
     */
    @OnClick({R.id.tv_upLoad, R.id.tv_delete, R.id.tv_change, R.id.tv_save_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_upLoad:
                if (key.equals("1")) {
                    StaticUtils.statistics("long_suggestion", "photo_upload", this);
                } else if (key.equals("2")) {
                    StaticUtils.statistics("straight_suggestion", "photo_upload", this);
                } else if (key.equals("3")) {
                    StaticUtils.statistics("shade_suggestion", "photo_upload", this);
                }
                // Upload and change both open the gallery, not the camera, and the new photo
                // replaces the old one through the upload in takeSuccess.
                LengthSuggestActivity.this.takePhotoConfig(false);
                break;
            case R.id.tv_change:
                if (key.equals("1")) {
                    StaticUtils.statistics("long_suggestion", "photo_replace", this);
                } else if (key.equals("2")) {
                    StaticUtils.statistics("straight_suggestion", "photo_replace", this);
                } else if (key.equals("3")) {
                    StaticUtils.statistics("shade_suggestion", "photo_replace", this);
                }
                LengthSuggestActivity.this.takePhotoConfig(false);
                break;
            case R.id.tv_delete:
                if (key.equals("1")) {
                    StaticUtils.statistics("long_suggestion", "photo_cancel", this);
                } else if (key.equals("2")) {
                    StaticUtils.statistics("straight_suggestion", "photo_cancel", this);
                } else if (key.equals("3")) {
                    StaticUtils.statistics("shade_suggestion", "photo_cancel", this);
                }
                deleteDiyImg();
                break;
            case R.id.tv_save_select:
                if (key.equals("1")) {
                    StaticUtils.statistics("long_suggestion", "save", this);
                } else if (key.equals("2")) {
                    StaticUtils.statistics("straight_suggestion", "save", this);
                } else if (key.equals("3")) {
                    StaticUtils.statistics("shade_suggestion", "save", this);
                }
                // Guards against saving before the first page load has filled mData.
                if (mData == null) {
                    break;
                }
                // With an uploaded photo, save just closes the screen because the photo is already
                // stored; otherwise the selected sample's path is posted with is_upload "0", and
                // upLoad closes the screen on success.
                if (key.equals("1")) {
                    if (TextUtils.isEmpty(mData.getPhoto_path())) {
                        if (HairLengthAdapter.selectPosition < 0) {
                            Toast.makeText(this, "请选择头发长短", Toast.LENGTH_SHORT).show();
                        } else {
                            upLoad(mImgList.get(HairLengthAdapter.selectPosition), "0");
                        }
                    } else {
                        finish();
                    }
                } else if (key.equals("2")) {
                    if (TextUtils.isEmpty(mData.getPhoto_path())) {
                        if (HairShapeAdapter.selectPosition < 0) {
                            Toast.makeText(this, "请选择头发直卷", Toast.LENGTH_SHORT).show();
                        } else {
                            upLoad(mImgList.get(HairShapeAdapter.selectPosition), "0");
                        }
                    } else {
                        finish();
                    }
                } else if (key.equals("3")) {
                    if (TextUtils.isEmpty(mData.getPhoto_path())) {
                        if (HairColorAdapter.selectPosition < 0) {
                            Toast.makeText(this, "请选择发色深浅", Toast.LENGTH_SHORT).show();
                        } else {
                            upLoad(mImgList.get(HairColorAdapter.selectPosition), "0");
                        }
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 拍照和相册
     *
     * @param type 如果为true 就是拍照  false 是相册
     */
    private void takePhotoConfig(boolean type) {
        //使用luban压缩
        CompressConfig compressConfig;
        // Luban compression with gear 3 and a custom maximum of 1072000 is applied to the picked
        // image before it is returned to takeSuccess.
        LubanOptions option = new LubanOptions.Builder()
                .setGear(3)//自定义档位
                .setMaxSize(1072000)//自定义最大值
                .create();

        compressConfig = CompressConfig.ofLuban(option);//使用Luban压缩
        // The second argument also asks TakePhoto to show its progress while compressing.
        getTakePhoto().onEnableCompress(compressConfig, true);//要压缩

        // A millisecond timestamp names the crop output, so each pick writes a new file under the
        // temp folder of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");//图片所在的路径
        // The temp folder is created first so the crop step has somewhere to write.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        Uri imageUri = Uri.fromFile(file);//图片路径
        if (type) {
            //拍照
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(800, 800));
        } else {
            //相册
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(800, 800));
        }
    }

    //裁剪参数
    private CropOptions getCropOptions(int with, int hight) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // 800 by 800 gives a 1:1 aspect ratio, so the crop is always square.
        builder.setAspectX(with).setAspectY(hight);// AspectX,AspectY是裁剪图片宽高比例
        builder.setWithOwnCrop(true);//设置是否使用自带的图片编辑裁剪
        return builder.create();
    }

    /**
     * Posts the photo choice for this design and type: with isUpLoad "1" path is a local file sent
     * as a multipart file, with "0" it is a sample path sent as plain text.
     */
    private void upLoad(String path, String isUpLoad) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_design_id", designId);
        params.addBodyParameter("type", key);
        params.addBodyParameter("is_upload", isUpLoad);
        if (isUpLoad.equals("1")) {
            params.addBodyParameter("photo_path", new File(path));
        } else {
            params.addBodyParameter("photo_path", path);
        }
        HttpUtils http = new HttpUtils();
        // No progress dialog is shown for this request, unlike the page load and delete.
        http.send(HttpRequest.HttpMethod.POST, "https://www.salon-api.example/index.php?controller=app_proposal&action=photo_set", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ALog.d("上传:" + result + "type:" + isUpLoad + "path:" + path);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(LengthSuggestActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // On success a file upload reloads the page to show the new photo, while a
                    // sample save closes the screen; other statuses only show the server message.
                    if (status.equals("1")) {
                        if (isUpLoad.equals("1")) {
                            getPageInfo();
                        } else {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("图片上传请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    //实时保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its pending state before the superclass saves, so a pick in progress
        // can survive the activity being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the gallery and crop screens go straight to TakePhoto, which then calls
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type and lets PermissionManager continue or
        // drop the call saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    /**
     * Created lazily by getTakePhoto and reused, so its saved state and pending requests belong to
     * one instance.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that was waiting for permission, so onRequestPermissionsResult can
     * resume it.
     */
    private InvokeParam invokeParam;

    /**
     * Called by the TakePhoto proxy before each method; when the result is WAIT, the call is kept
     * for onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Shows the cropped, compressed image in the preview view, then uploads it as a file; the page
     * reload after upload updates the photo block.
     */
    @Override
    public void takeSuccess(TResult result) {
        //加载照片
        Glide.with(this)
                .load(result.getImage().getPath())//加载地址
                .fitCenter()//适应fit_center
                .dontAnimate()//去掉Glide默认动画
                .into(mIvTest);//填充控件
        upLoad(result.getImage().getPath(), "1");
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /*
     * 获取TakePhoto实例
     * */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is wrapped in a proxy so every TakePhoto call first goes through
            // invoke for the permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Explains why a sample click was ignored: the uploaded photo must be deleted before a sample
     * can be chosen.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("先删除下面已上传的照片后才可以选择");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The back button of the navigation bar closes this screen without saving.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
