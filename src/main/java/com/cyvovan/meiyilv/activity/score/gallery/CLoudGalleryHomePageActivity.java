/*
 * Builds a customer's cloud album: the user picks a date, may enter a mobile number, and uploads
 * before and after photos into three fixed slots each, plus a grid of extra images. A tap records
 * which slot is being filled in hairStyle and takePhotoPosition, then opens the TakePhoto picker
 * with Luban compression. The picker's result arrives in takeSuccess, which calls upLoadPic; that
 * method posts the files and keeps the album_id the server returns, so later uploads, deletions
 * and the final submit all target that album. Deletions post the same style and position codes
 * and, on status "1", reset the slot or shrink the grid.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.CloudGallerySubmitMorePicAdapter;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as TakePhoto's result listener and as the InvokeListener that runs TakePhoto's permission
 * checks.
 */
public class CLoudGalleryHomePageActivity extends NavigationActivity implements TakePhoto.TakeResultListener, InvokeListener {


    /**
     * These views are bound by ButterKnife.bind in setContent and stay null until then. Each fixed
     * slot has an image view and a delete icon, and the icon is shown only while that slot holds
     * an uploaded image.
     */
    @Bind(R.id.sv)
    NestedScrollView mSv;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.iv_preview_front_delete)
    ImageView mIvPreviewFrontDelete;
    @Bind(R.id.iv_preview_side_delete)
    ImageView mIvPreviewSideDelete;
    @Bind(R.id.iv_preview_reverse_delete)
    ImageView mIvPreviewReverseDelete;
    @Bind(R.id.iv_after_front_delete)
    ImageView mIvAfterFrontDelete;
    @Bind(R.id.iv_after_side_delete)
    ImageView mIvAfterSideDelete;
    @Bind(R.id.iv_after_reverse_delete)
    ImageView mIvAfterReverseDelete;
    @Bind(R.id.iv_preview_front)
    ImageView mIvPreviewFront;
    @Bind(R.id.iv_preview_side)
    ImageView mIvPreviewSide;
    @Bind(R.id.iv_preview_reverse)
    ImageView mIvPreviewReverse;
    @Bind(R.id.iv_after_front)
    ImageView mIvAfterFront;
    @Bind(R.id.iv_after_side)
    ImageView mIvAfterSide;
    @Bind(R.id.iv_after_reverse)
    ImageView mIvAfterReverse;
    @Bind(R.id.tv_submit_work)
    TextView mTvSubmitWork;
    @Bind(R.id.iv_delete_mobile)
    ImageView mIvDeleteMobile;
    @Bind(R.id.rv_work_submit)
    RecyclerView mRvWorkSubmit;


    /**
     * This field is set by the click that opens the picker and read only later, when takeSuccess
     * uploads and the result is placed. It must therefore be set before the picker starts.
     */
    private String hairStyle = "0";//当前操作发型 0代表预览 1代表成图

    /**
     * The value "3" makes takeSuccess send the picker's image list to upLoadPic instead of a
     * single path.
     */
    private String takePhotoPosition = "0"; //当前操作位置 0代表前位 1代表侧位 2代表后位 3代表多张

    /**
     * This is read from the launching intent. It is null if the extra was not supplied.
     */
    private String hid;//客户的id
    /**
     * This stays empty until the first successful upload returns an album_id. Every later upload,
     * delete and submit sends the stored value.
     */
    private String albumId = "";//客户云相册id

    /**
     * The hair date as yyyy-MM-dd. It defaults to today and is replaced by the date picker.
     */
    private String selectTime = "";

    /**
     * Created lazily by getTakePhoto, so always reach it through that method.
     */
    private TakePhoto takePhoto;
    /**
     * This is held only when a permission check returns WAIT, so that onRequestPermissionsResult
     * can resume the pending picker call.
     */
    private InvokeParam invokeParam;

    private CloudGallerySubmitMorePicAdapter mAdapter;
    /**
     * Holds the grid's image URLs followed by one "" entry that acts as the add tile. Its last
     * index is always that tile.
     */
    private List<String> mList;

    @Override
    public void setContent() {
        setTitleName("云相册");
        setRightName("云相册列表");
        // The layout goes into the base class's navigationContent container, and binding against
        // the inflated view is what fills the @Bind fields.
        View view = inFlater.inflate(R.layout.activity_cloud_gallery_edit, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        // initView runs after hid is read.
        hid = getIntent().getStringExtra("hid");
        initView();

    }

    private void initView() {
        // Initial date shown and sent until the user picks another one.
        selectTime = getSystemTime();
        mTvDate.setText(selectTime);

        mList = new ArrayList<>();
        // Starts the grid with only the add tile. The item click listener below treats the last
        // position as that tile.
        mList.add("");

        mSv.smoothScrollTo(0, 0);
        // Turns off nested scrolling so the outer NestedScrollView handles the scroll gestures.
        mSv.setNestedScrollingEnabled(false);

        mRvWorkSubmit.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new CloudGallerySubmitMorePicAdapter();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the trailing add tile opens the picker. Taps on image items do nothing
                // here.
                if(position == mList.size() - 1) {
                    hairStyle = "1";
                    // Sets the after style with multi position "3", so takeSuccess routes the
                    // result to a list upload.
                    takePhotoPosition = "3";
                    //默认压缩配置
                    LubanOptions option = new LubanOptions.Builder().setGear(4).setMaxHeight( 1920).setMaxWidth(1080).setMaxSize(3072000).create();
                    CompressConfig config = CompressConfig.ofLuban(option);
                    getTakePhoto().onEnableCompress(config, true);

                    // The request asks for 7 minus the list size. With only the tile (size 1) that
                    // allows 6 images; with 3 images plus the tile (size 4) it allows 3 more.
                    getTakePhoto().onPickMultiple( 7-mList.size());
                }
            }
        });

        mAdapter.setOnItemDeleteClickListener(new CloudGallerySubmitMorePicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The grid index is encoded as "1" followed by the index, so index 2 becomes "12".
                // deleteWorkImg parses "12" back and removes list index 12 - 10 = 2.
                deleteWorkImg("1","1"+i,true);
            }
        });

        mAdapter.setNewData(mList);
        mRvWorkSubmit.setAdapter(mAdapter);

        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Shows the clear icon only while the mobile field has text.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = mEtMobile.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    mIvDeleteMobile.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteMobile.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.rl_date, R.id.iv_delete_mobile, R.id.iv_preview_front, R.id.iv_preview_front_delete,
            R.id.iv_preview_side, R.id.iv_preview_side_delete, R.id.iv_preview_reverse, R.id.iv_preview_reverse_delete,
            R.id.iv_after_front, R.id.iv_after_front_delete, R.id.iv_after_side, R.id.iv_after_side_delete,
            R.id.iv_after_reverse, R.id.iv_after_reverse_delete, R.id.tv_submit_work})
    public void onClick(View view) {
        // A tap on a slot sets hairStyle and takePhotoPosition, then opens the single-image
        // picker. A tap on a delete icon sends the same pair of codes to deleteWorkImg.
        switch (view.getId()) {
            case R.id.rl_date:
                selectTime();
                break;
            case R.id.iv_delete_mobile:
                mEtMobile.setText("");
                // Clearing the text hides the clear icon through the TextWatcher.
                mEtMobile.setHint("请输入客户手机号");
                break;
            case R.id.iv_preview_front:
                hairStyle = "0";
                takePhotoPosition = "0";
                takePhotoConfig(true);
                break;
            case R.id.iv_preview_front_delete:
                deleteWorkImg("0", "0",false);
                break;
            case R.id.iv_preview_side:
                hairStyle = "0";
                takePhotoPosition = "1";
                takePhotoConfig(true);
                break;
            case R.id.iv_preview_side_delete:
                deleteWorkImg("0", "1",false);
                break;
            case R.id.iv_preview_reverse:
                hairStyle = "0";
                takePhotoPosition = "2";
                takePhotoConfig(true);
                break;
            case R.id.iv_preview_reverse_delete:
                deleteWorkImg("0", "2",false);
                break;
            case R.id.iv_after_front:
                hairStyle = "1";
                takePhotoPosition = "0";
                takePhotoConfig(true);
                break;
            case R.id.iv_after_front_delete:
                deleteWorkImg("1", "0",false);
                break;
            case R.id.iv_after_side:
                hairStyle = "1";
                takePhotoPosition = "1";
                takePhotoConfig(true);
                break;
            case R.id.iv_after_side_delete:
                deleteWorkImg("1", "1",false);
                break;
            case R.id.iv_after_reverse:
                hairStyle = "1";
                takePhotoPosition = "2";
                takePhotoConfig(true);
                break;
            case R.id.iv_after_reverse_delete:
                deleteWorkImg("1", "2",false);
                break;
            case R.id.tv_submit_work:
                // An empty mobile is submitted as is. A non-empty one must have exactly 11
                // characters after trimming; for example, 10 digits only shows a toast and no
                // request is sent.
                String mobile = mEtMobile.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    if (mobile.length() == 11) {
                        submit(mobile);
                    } else {
                        Toast.makeText(mActivity, "手机号错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    submit(mobile);
                }
                break;
        }
    }

    /**
     * Finalises the album by posting album_id, mobile and the date with submit set to "1". albumId
     * is still empty if nothing has been uploaded yet.
     */
    private void submit(String mobile) {
        ProgressUtils.showProgress(mActivity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("album_id", albumId);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("hair_date", selectTime);
        params.addBodyParameter("submit", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.gallery-service.example/index.php?controller=app_album&action=album_upload", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.d("结果：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                   // The server's msg is shown as a toast whatever the status is.
                   Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                    // Only status "1" opens the details page, passing this hid and album and
                    // page_type false.
                    if(status.equals("1")){
                        Intent intent = new Intent(mActivity,GalleryDetailsActivity.class);
                        intent.putExtra("hid",hid);
                        intent.putExtra("album_id",albumId);
                        intent.putExtra("page_type",false);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed. The progress dialog has already been
                    // dismissed above it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the progress dialog is dismissed and the error is logged;
                // the user gets no toast.
                ProgressUtils.dismissProgress();
                Log.d("caesar", "图片上传请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * Asks the server to delete one image, identified by style and position codes. The isMore flag
     * tells the success handler whether to reset a fixed slot or remove a grid item. Unlike upload
     * and submit, no progress dialog is shown.
     */
    private void deleteWorkImg(String hairStyle, String position, boolean isMore) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("album_id", albumId);
        params.addBodyParameter("hair_style", hairStyle);
        params.addBodyParameter("position", position);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.gallery-service.example/index.php?controller=app_album&action=img_del", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        // The view changes only after the server reports status "1".
                        if(!isMore){
                            deleteAndSetView(hairStyle, position);
                        } else {
                            if(!TextUtils.isEmpty(position)){
                                // 多图位置编码为 "1" + 列表下标
                                int i = Integer.parseInt(position);
                                // Grid codes run from "10" upward, so subtracting 10 gives the
                                // list index. Codes below 10 leave the list unchanged.
                                if(i >= 10){
                                    mList.remove(i-10);
                                }
                                // Passing the list back to the adapter makes the grid redraw.
                                mAdapter.setNewData(mList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A delete failure is only logged.
                Log.d("caesar", "微信openid请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * Puts a fixed slot back to the add_work image and hides its delete icon. Codes outside "0" to
     * "2" change nothing.
     */
    private void deleteAndSetView(String hairStyle, String position) {
        if ("0".equals(hairStyle)) {
            if ("0".equals(position)) {
                mIvPreviewFront.setImageResource(R.drawable.add_work);
                mIvPreviewFrontDelete.setVisibility(View.GONE);
            } else if ("1".equals(position)) {
                mIvPreviewSide.setImageResource(R.drawable.add_work);
                mIvPreviewSideDelete.setVisibility(View.GONE);
            } else if ("2".equals(position)) {
                mIvPreviewReverse.setImageResource(R.drawable.add_work);
                mIvPreviewReverseDelete.setVisibility(View.GONE);
            }
        } else if ("1".equals(hairStyle)) {
            if ("0".equals(position)) {
                mIvAfterFront.setImageResource(R.drawable.add_work);
                mIvAfterFrontDelete.setVisibility(View.GONE);
            } else if ("1".equals(position)) {
                mIvAfterSide.setImageResource(R.drawable.add_work);
                mIvAfterSideDelete.setVisibility(View.GONE);
            } else if ("2".equals(position)) {
                mIvAfterReverse.setImageResource(R.drawable.add_work);
                mIvAfterReverseDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        // Closes this screen after the base class handles the left button.
        finish();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Opens the album list for the same customer.
        Intent intent = new Intent(this, GalleryListActivity.class);
        intent.putExtra("hid", hid);
        startActivity(intent);
    }

    /**
     * 选图配置
     *
     * @param isPhoto true 单张选图，false 多张选图
     */
    private void takePhotoConfig(boolean isPhoto) {
        //默认压缩配置
        LubanOptions option = new LubanOptions.Builder().setGear(4).setMaxHeight( 1920).setMaxWidth(1080).setMaxSize(3072000).create();
        // This compression config, with a maximum of 1080 by 1920, is applied again before every
        // pick.
        CompressConfig config = CompressConfig.ofLuban(option);
        getTakePhoto().onEnableCompress(config, true);

        // Every call in onClick passes true, which opens a single-image gallery pick.
        if (isPhoto) {
            getTakePhoto().onPickFromGallery();
        } else {
            // The multi branch allows up to 6 images.
            getTakePhoto().onPickMultiple(6);
        }
    }


    /**
     * 裁剪
     */
    private CropOptions getCropOptions(int width, int height) {
        // Builds crop settings with a fixed output width and height, using TakePhoto's own crop
        // screen.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * 上传图片
     */
    private void upLoadPic(String filePath, ArrayList<TImage> images) {
        // Posts one upload request. If images is non-null, each file is sent as img1, img2 and so
        // on (three images become img1 to img3); otherwise filePath is sent as img1. The style and
        // position codes in effect when the picker closed are sent with it. submit "0" marks the
        // request as an image upload rather than the final submit, and the mobile number is sent
        // empty.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("album_id", albumId);
        params.addBodyParameter("hair_date", selectTime);
        params.addBodyParameter("mobile", "");
        params.addBodyParameter("hair_style", hairStyle);
        params.addBodyParameter("position", takePhotoPosition);
        params.addBodyParameter("submit", "0");

        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                params.addBodyParameter("img" + (i + 1), new File(images.get(i).getPath()));
            }
        } else {
            params.addBodyParameter("img1", new File(filePath));
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.gallery-service.example/index.php?controller=app_album&action=album_upload", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.d("结果：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    if(status.equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Adopting the server's album_id makes later uploads, deletions and the
                        // submit join the same album.
                        albumId=data.getString("album_id");
                        JSONArray array = data.getJSONArray("img_list");
                        //多张
                        if (images != null) {
                            ALog.d("传多张");
                            // Removes the add tile, appends the returned URLs, and takes a copy
                            // without the tile before adding the tile back.
                            mList.remove(mList.size()-1);//先删除末尾的添加图片占位项
                            for (int i = 0; i < array.length(); i++) {
                                mList.add(array.getString(i));
                            }
                            List<String> newList = new ArrayList<String>();
                            newList.addAll(mList);

                            mList.add("");

                            // Once the list holds 6 images plus the tile (size 7), the grid is
                            // shown the copy without the tile. For example, 4 images plus 2 new
                            // ones shows 6 images and no add tile.
                            if(mList.size() > 6){
                                mAdapter.setNewData(newList);
                            }else{
                                mAdapter.setNewData(mList);
                            }
                        } else {
                            ALog.d("传单张");
                            // For a single upload only the first returned URL is used.
                            if(array.length() > 0){
                                String url = array.getString(0);
                                ALog.d("url:"+url);
                                upLoadSingleSuccessSetView(url);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                Log.d("caesar", "图片上传请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * Chooses the slot from the current hairStyle and takePhotoPosition, loads the URL with Glide
     * (showing add_work if loading fails), and reveals that slot's delete icon.
     */
    private void upLoadSingleSuccessSetView(String url) {
        if ("0".equals(hairStyle)) {
                if ("0".equals(takePhotoPosition)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvPreviewFront);
                    mIvPreviewFrontDelete.setVisibility(View.VISIBLE);
                } else if ("1".equals(takePhotoPosition)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvPreviewSide);
                    mIvPreviewSideDelete.setVisibility(View.VISIBLE);
                } else if ("2".equals(takePhotoPosition)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvPreviewReverse);
                    mIvPreviewReverseDelete.setVisibility(View.VISIBLE);
                }
        } else if ("1".equals(hairStyle)) {
                if ("0".equals(takePhotoPosition)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvAfterFront);
                    mIvAfterFrontDelete.setVisibility(View.VISIBLE);
                } else if ("1".equals(takePhotoPosition)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvAfterSide);
                    mIvAfterSideDelete.setVisibility(View.VISIBLE);
                } else if ("2".equals(takePhotoPosition)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvAfterReverse);
                    mIvAfterReverseDelete.setVisibility(View.VISIBLE);
                }
        }
    }


    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Wraps TakePhotoImpl in TakePhotoInvocationHandler, bound to this as the InvokeListener,
        // so each picker call first passes through invoke() for a permission check.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the picker's state before the base class saves its own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands camera and gallery results to TakePhoto, which then calls takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant results into a permission type and uses the stored invokeParam to
        // resume or drop the call that was held.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks permissions for the picker method being called. A WAIT result keeps the parameter
        // until the user answers the permission prompt.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs the primary image path even for a multi-pick.
        ALog.i("图片地址------->" + result.getImage().getPath());
        // Routes by the position recorded when the picker opened.
        if ("3".equals(takePhotoPosition)) {//多张图片
            upLoadPic("", result.getImages());
        } else {
            upLoadPic(result.getImage().getPath(), null);
        }
    }

    @Override
    public void takeFail(TResult result, String mag) {

    }

    @Override
    public void takeCancel() {

    }


    //时间选择器
    private void selectTime() {
        // The date picker shows only year, month and day, as set by the first three true flags,
        // and it cannot be dismissed by tapping outside it.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ALog.d("选中" + new SimpleDateFormat("yyyy-MM-dd").format(date));
                // The chosen date replaces selectTime, which is used by later uploads and the
                // submit.
                selectTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                mTvDate.setText(selectTime);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setOutSideCancelable(false).build();

        pvTime.show();
    }

    //获取系统当前时间
    private String getSystemTime() {
        // Formats today's date in the device's default time zone as yyyy-MM-dd.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
