/*
 * Lets the user edit one cloud album entry: it loads the album by id, shows before-haircut and
 * after-haircut photos in front, side and back slots plus a grid of extra after-haircut photos,
 * and sends the customer mobile and haircut date. The fields hairStyle and takePhotoPosition are
 * set by whichever slot or grid tile was tapped, then read again when TakePhoto reports the picked
 * images. That decides what upLoadPic sends and where the returned URL is shown. mList backs the
 * grid and normally ends with an empty-string entry that the adapter shows as the add tile. Image
 * deletions go to the server at once; submit only sends the mobile and date, then closes the page
 * on success.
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
import com.cyvovan.meiyilv.model.CloudGalleryDetailsInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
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
 * 发型作品编辑提交页面
 */

public class GalleryDetailsEditActivity extends NavigationActivity implements TakePhoto.TakeResultListener , InvokeListener {

    @Bind(R.id.sv)
    NestedScrollView mSv;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    /**
     * Each photo slot is paired with a delete icon; the icon is visible only while the slot shows
     * an uploaded image, and deleteAndSetView hides it again.
     */
    @Bind(R.id.iv_preview_front)
    ImageView mIvPreviewFront;
    @Bind(R.id.iv_preview_front_delete)
    ImageView mIvPreviewFrontDelete;
    @Bind(R.id.iv_preview_side)
    ImageView mIvPreviewSide;
    @Bind(R.id.iv_preview_side_delete)
    ImageView mIvPreviewSideDelete;
    @Bind(R.id.iv_preview_reverse)
    ImageView mIvPreviewReverse;
    @Bind(R.id.iv_preview_reverse_delete)
    ImageView mIvPreviewReverseDelete;
    @Bind(R.id.iv_after_front)
    ImageView mIvAfterFront;
    @Bind(R.id.iv_after_front_delete)
    ImageView mIvAfterFrontDelete;
    @Bind(R.id.iv_after_side)
    ImageView mIvAfterSide;
    @Bind(R.id.iv_after_side_delete)
    ImageView mIvAfterSideDelete;
    @Bind(R.id.iv_after_reverse)
    ImageView mIvAfterReverse;
    @Bind(R.id.iv_after_reverse_delete)
    ImageView mIvAfterReverseDelete;
    @Bind(R.id.tv_after_side)
    TextView mTvAfterSide;
    @Bind(R.id.tv_after_reverse)
    TextView mTvAfterReverse;
    /**
     * Holds the customer mobile; its clear icon is toggled by the TextWatcher added in setView and
     * by the initial check there.
     */
    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.iv_delete_mobile)
    ImageView mIvDeleteMobile;
    /**
     * Grid of extra after-haircut photos, fed from mList through mAdapter in setMorePic and the
     * upload and delete callbacks.
     */
    @Bind(R.id.rv_work_submit)
    RecyclerView mRvWorkSubmit;
    @Bind(R.id.tv_submit_work)
    TextView mTvSubmitWork;
    /**
     * Customer id from the launching intent, sent with every upload and with the final submit.
     */
    private  String hid;//客户hid
    private TakePhoto takePhoto;
    /**
     * Set by onClick or the grid tile before a picker opens and read back in upLoadPic and
     * upLoadSingleSuccessSetView, so it must be set before calling getTakePhoto.
     */
    private String hairStyle = "0";//0为理发前 1为理发后（必须选）
    /**
     * "3" routes takeSuccess to the multi-image upload; "0" to "2" choose the single slot that the
     * returned URL goes into.
     */
    private String takePhotoPosition = "0";//照片拍摄位置 0为正面 1为侧面 2为背面 3为多张
    /**
     * Kept only when invoke reports that TakePhoto must wait for a permission, so
     * onRequestPermissionsResult can resume that call.
     */
    private InvokeParam invokeParam;
    /**
     * Rebuilt on each setMorePic call; the upload and delete callbacks push new data into
     * whichever instance is current.
     */
    private CloudGallerySubmitMorePicAdapter mAdapter;
    /**
     * Starts from the intent and is replaced by the album_id returned from each successful upload,
     * so later deletes and the submit target that id.
     */
    private String albumId = "";//相册id
    /**
     * Filled only by getPageInfo on a status of "1"; setView treats null or empty as having no
     * images.
     */
    private List<CloudGalleryDetailsInfo.DataEntity.BeforeImgListEntity> mBeforeList;
    private List<CloudGalleryDetailsInfo.DataEntity.AfterImgListEntity> mAfterList;
    private String mobile;//客户手机
    /**
     * Date string passed in the intent; used only to seed selectTime when it is not empty.
     */
    private String time;
    /**
     * The haircut date shown in mTvDate and sent by submit. It is set from the intent or today,
     * then from the server, then from the date picker.
     */
    private String selectTime="";
    /**
     * URLs of extra after-haircut photos in grid order. It normally ends with an empty entry for
     * the add tile, which upLoadPic removes before appending new URLs.
     */
    private List<String> mList = new ArrayList<>();


    @Override
    public void setContent() {
        setTitleName("云相册编辑");
        View view = inFlater.inflate(R.layout.activity_cloud_gallery_edit, null);
        navigationContent.addView(view);
        // Views are bound to the inflated layout here; initData writes to mTvDate, so this must
        // have run before it.
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        // Reads the customer id, album id and date from the intent, shows a date at once, then
        // asks the server for the full album.
        hid = getIntent().getStringExtra("hid");
        albumId = getIntent().getStringExtra("album_id");
        time = getIntent().getStringExtra("time");
        // An empty or absent intent date falls back to today's date in yyyy-MM-dd, so the label is
        // never blank while the request runs.
        if (!TextUtils.isEmpty(time)) {
            selectTime = time;
        } else {
            selectTime = getSystemTime();
        }
        mTvDate.setText(selectTime);
        // The server's hair_date overwrites selectTime once this request succeeds.
        getPageInfo();
    }

    /**
     * 进页面的网络请求---获取页面信息
     */
    private void getPageInfo() {
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("album_id", albumId);//云相册id
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.salon-album.example/index.php?controller=app_album&action=album_detail",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        CloudGalleryDetailsInfo info = gson.fromJson(result, CloudGalleryDetailsInfo.class);
                        // Only status "1" fills the fields and builds the views; a missing status
                        // or data in the response is not guarded here.
                        if (info.getStatus().equals("1")) {
                            mobile = info.getData().getMobile();
                            selectTime = info.getData().getHair_date();
                            mBeforeList = info.getData().getBefore_img_list();
                            mAfterList = info.getData().getAfter_img_list();
                            setView();
                        } else {
                            // On any other status the server message is shown and the slots and
                            // grid are never built, so the grid gets no adapter.
                            Toast.makeText(mActivity,info.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressUtils.dismissProgress();
                        // A network failure is only logged; the page keeps the intent values and
                        // has no grid.
                        ALog.i("请求失败" + e.getMessage() + "---" + s);
                    }
                });
    }

    /**
     * 设置页面信息
     */
    private void setView() {
        // Fills the date, mobile, photo slots and extra-photo grid from the loaded album fields.
        // The TextWatcher keeps the clear icon visible only while the mobile box has text.
        mTvDate.setText(selectTime);
        mEtMobile.setText(mobile);
        if (!TextUtils.isEmpty(mobile)) {
            mIvDeleteMobile.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteMobile.setVisibility(View.GONE);
        }
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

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
        // Each image goes to the slot named by its position "0", "1" or "2". A later entry with
        // the same position replaces the earlier image, and any other position is skipped here.
        if (mBeforeList != null && mBeforeList.size() > 0) {
            for (int i = 0; i < mBeforeList.size(); i++) {
                String position = mBeforeList.get(i).getPosition();
                String url = mBeforeList.get(i).getImg();
                if ("0".equals(position)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvPreviewFront);
                    mIvPreviewFrontDelete.setVisibility(View.VISIBLE);
                } else if ("1".equals(position)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvPreviewSide);
                    mIvPreviewSideDelete.setVisibility(View.VISIBLE);
                } else if ("2".equals(position)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvPreviewReverse);
                    mIvPreviewReverseDelete.setVisibility(View.VISIBLE);
                }
            }
        }
        // The after-haircut list also carries the grid images, marked with position "3"; those are
        // collected into mList below.
        if (mAfterList != null && mAfterList.size() > 0) {
            for (int i = 0; i < mAfterList.size(); i++) {
                String position = mAfterList.get(i).getPosition();
                String url = mAfterList.get(i).getImg();
                if ("0".equals(position)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvAfterFront);
                    mIvAfterFrontDelete.setVisibility(View.VISIBLE);
                } else if ("1".equals(position)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvAfterSide);
                    mIvAfterSideDelete.setVisibility(View.VISIBLE);
                } else if ("2".equals(position)) {
                    Glide.with(mActivity).load(url).error(R.drawable.add_work).into(mIvAfterReverse);
                    mIvAfterReverseDelete.setVisibility(View.VISIBLE);
                }
            }
            //理发后多张图片
            for (int i = 0; i < mAfterList.size(); i++) {
                if ("3".equals(mAfterList.get(i).getPosition())) {
                    mList.add(mAfterList.get(i).getImg());
                }
            }
            // newList is a copy of the images without the add tile. Example: with 6 images mList
            // becomes 7 long and the grid gets newList, so no add tile; with 4 images mList is 5
            // long and is shown with the add tile.
            List<String> newList = new ArrayList<>();
            newList.addAll(mList);
            mList.add("");
            if (mList.size()>6){//因为当前显示的图片为6个的话，它会自动+一个空字符串，从而出现7个项，实际上并不是这样的，所以这里重新设置多出的空字符串
                setMorePic(newList);
            }else{
                setMorePic(mList);
            }
        } else {
            // With no after-haircut images the grid holds only the add tile, so the user can start
            // adding photos.
            mList.add("");
            setMorePic(mList);
        }
    }

    /**
     * 设置理发后多张图片列表
     */
    private void setMorePic(final List<String> list) {
        // Resets the scroll view to the top and disables its nested scrolling so it scrolls
        // together with the 3-column grid. A new adapter is bound each call, with a tap handler on
        // the last tile and a delete handler on each image.
        ALog.d("图片数" + list.size());
        mSv.smoothScrollTo(0, 0);
        mSv.setNestedScrollingEnabled(false);
        mRvWorkSubmit.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new CloudGallerySubmitMorePicAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last tile opens the picker. It is normally the add tile, and it marks
                // the pick as an after-haircut multi-image upload.
                if (position == adapter.getData().size() -1) {
                    hairStyle = "1";//理发后
                    takePhotoPosition = "3";
                    LubanOptions option = new LubanOptions.Builder()
                            .setGear(4)
                            .setMaxHeight(1920)
                            .setMaxWidth(1080)
                            .setMaxSize(3072000)
                            .create();
                    CompressConfig config = CompressConfig.ofLuban(option);
                    getTakePhoto().onEnableCompress(config, true);
                    // The count keeps the grid at 6 images. Example: 4 images plus the add tile
                    // give size 5, so 7 - 5 = 2 more may be picked; with 6 real images and no add
                    // tile the count is 6 - 6 = 0.
                    if ("".equals(adapter.getData().get(position))) {
                        getTakePhoto().onPickMultiple(7 - adapter.getData().size());//获取相册照片
                    } else {
                        getTakePhoto().onPickMultiple(6 - adapter.getData().size());//获取相册照片
                    }
                }
            }
        });
        mAdapter.setOnItemDeleteClickListener(new CloudGallerySubmitMorePicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid index is sent prefixed with "1". Example: tile 2 sends "12"; on success
                // deleteWorkImg parses 12, sees it is above 9 and removes mList index 12 - 10 = 2.
                deleteWorkImg("1", "1"+position, true);
            }
        });
        mAdapter.setNewData(list);
        mRvWorkSubmit.setAdapter(mAdapter);
    }

    @OnClick({R.id.rl_date, R.id.iv_delete_mobile,R.id.iv_preview_front, R.id.iv_preview_front_delete, R.id.iv_preview_side, R.id.iv_preview_side_delete, R.id.iv_preview_reverse, R.id.iv_preview_reverse_delete,
            R.id.iv_after_front, R.id.iv_after_front_delete, R.id.iv_after_side, R.id.iv_after_side_delete, R.id.iv_after_reverse, R.id.iv_after_reverse_delete,
            R.id.tv_submit_work})
    public void onClick(View view) {
        // Each slot tap records which state and side it stands for and opens the single-image
        // gallery picker. Each delete icon asks the server to remove that slot's image.
        switch (view.getId()) {
            case R.id.rl_date:
                selectHairTime();
                break;
            case R.id.iv_delete_mobile:
                mEtMobile.setText("");
                mEtMobile.setHint("请输入客户手机号");
                break;
            case R.id.iv_preview_front://预约前正面图片
                hairStyle = "0";//理发前
                takePhotoPosition = "0";//正面
                takePhotoConfig(true);
                break;
            case R.id.iv_preview_front_delete:
                deleteWorkImg("0", "0", false);
                break;
            case R.id.iv_preview_side://预约前侧面图片
                hairStyle = "0";//理发前
                takePhotoPosition = "1";//侧面
                takePhotoConfig(true);
                break;
            case R.id.iv_preview_side_delete:
                deleteWorkImg("0", "1", false);
                break;
            case R.id.iv_preview_reverse://预约前反面图片
                hairStyle = "0";//理发前
                takePhotoPosition = "2";//反面
                takePhotoConfig(true);
                break;
            case R.id.iv_preview_reverse_delete:
                deleteWorkImg("0", "2", false);
                break;
            case R.id.iv_after_front://理发后正面图片
                hairStyle = "1";//理发后
                takePhotoPosition = "0";//正面
                takePhotoConfig(true);
                break;
            case R.id.iv_after_front_delete:
                deleteWorkImg("1", "0", false);
                break;
            case R.id.iv_after_side://理发后侧面图片
                hairStyle = "1";//理发后
                takePhotoPosition = "1";//侧面
                takePhotoConfig(true);
                break;
            case R.id.iv_after_side_delete:
                deleteWorkImg("1", "1", false);
                break;
            case R.id.iv_after_reverse://理发后反面图片
                hairStyle = "1";//理发后
                takePhotoPosition = "2";//反面
                takePhotoConfig(true);
                break;
            case R.id.iv_after_reverse_delete:
                deleteWorkImg("1", "2", false);
                break;
            // An empty mobile is submitted as is; a non-empty one must be exactly 11 characters,
            // or a toast is shown and nothing is sent.
            case R.id.tv_submit_work://提交
                String phone = mEtMobile.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11) {
                        submit(phone);
                    } else {
                        Toast.makeText(mActivity,"手机号错误",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    submit(phone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交作品
     */
    private void submit(String mobile) {
        // Sends the final album fields with submit set to "1". The images themselves were already
        // uploaded one pick at a time with submit set to "0".
        ProgressUtils.showProgress(mActivity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("album_id",albumId);
        params.addBodyParameter("mobile",mobile);
        // Falls back to today's date if the server returned an empty hair_date.
        if (!TextUtils.isEmpty(selectTime)) {
            params.addBodyParameter("hair_date",selectTime);
        } else {
            params.addBodyParameter("hair_date",getSystemTime());
        }
        params.addBodyParameter("submit","1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.salon-album.example/index.php?controller=app_album&action=album_upload",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        ALog.d("结果：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                            // The server message is always shown, but the page closes only on
                            // status "1"; malformed JSON is just printed.
                            if (status.equals("1")) {
                                finish();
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
     * 删除作品图片
     *
     * @param hairStyle 0为理发前 1为理发后
     * @param position  0为正面 1为侧面 2为背面
     * @param isMore  是否为理发后多张
     */
    private void deleteWorkImg(String hairStyle, String position, final boolean isMore) {
        // Asks the server to remove one image, and updates the UI only after the server replies
        // with status "1". For slot images position is "0" to "2"; for grid tiles it is "1"
        // followed by the tile index.
        final RequestParams params = new RequestParams();
        params.addBodyParameter("album_id", albumId);
        params.addBodyParameter("hair_style", hairStyle);//0为理发前 1为理发后
        params.addBodyParameter("position", position);//0为正面 1为侧面 2为背面 3为多张
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.salon-album.example/index.php?controller=app_album&action=img_del",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                            if (status.equals("1")) {
                                // Slot deletions reset the matching slot; grid deletions remove
                                // the entry from mList and push mList back to the adapter.
                                if (!isMore) {
                                    deleteAndSetView(hairStyle, position);
                                } else {
                                    if (!TextUtils.isEmpty(position)) {
                                        // Only parsed values above 9 remove anything, which holds
                                        // for every grid position since they all start with "1"; a
                                        // non-numeric position would throw NumberFormatException
                                        // here.
                                        int i = Integer.parseInt(position);
                                        if (i > 9) {
                                            mList.remove(i - 10);
                                        }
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
                        Log.d("caesar", "微信openid请求失败" + e.getMessage() + "---" + s);
                    }
                });
    }

    /**
     * 成功删除后设置图片显示和隐藏
     */
    private void deleteAndSetView(String hairStyle, String position) {
        // Puts the add_work placeholder back into the slot given by hairStyle and position, and
        // hides its delete icon. Pairs outside "0"/"1" by "0" to "2" change nothing.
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
    protected void onLeftClick(View v) {
        // Closes this page after the base class has handled the left navigation tap.
        super.onLeftClick(v);
        finish();
    }

    /**
     * 照片配置
     */
    private void takePhotoConfig(boolean type) {
        // Enables Luban compression on the TakePhoto instance with the same limits as the grid
        // tile handler, then opens the picker. True picks one gallery image, false picks up to 6.
        LubanOptions option = new LubanOptions.Builder()
                .setGear(4)
                .setMaxHeight(1920)
                .setMaxWidth(1080)
                .setMaxSize(3072000)
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        getTakePhoto().onEnableCompress(config, true);
        if (type) {
            getTakePhoto().onPickFromGallery();//从相册获取照片
        } else {
            getTakePhoto().onPickMultiple(6);//获取相册照片
        }
    }

    /**
     * Builds crop options with the given output size that use TakePhoto's own cropper.
     */
    private CropOptions getCropOptions(int width,int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending pick state first so the result can still be delivered after
        // the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to TakePhoto, which then calls takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant results to a permission type, then lets PermissionManager resume or drop
        // the TakePhoto call stored in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the invocation handler around TakePhoto methods to check their permissions.
        // When the check must wait for the user, the call is kept so onRequestPermissionsResult
        // can run it later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }

    /**
     * 上传图片
     */
    private void upLoadPic(final String path, final ArrayList<TImage> images) {
        // Uploads the picked files under the current hairStyle and takePhotoPosition with submit
        // set to "0". Date and mobile are sent blank because submit sends them later.
        ProgressUtils.showProgress(mActivity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("album_id",albumId);
        params.addBodyParameter("hair_date","");
        params.addBodyParameter("mobile","");
        params.addBodyParameter("hair_style",hairStyle);
        params.addBodyParameter("position",takePhotoPosition);
        params.addBodyParameter("submit","0");
        // A multi pick sends files as img1, img2 and so on in pick order; a single pick sends only
        // img1 from path.
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                params.addBodyParameter("img" + (i+1), new File(images.get(i).getPath()));
            }
        } else {
            params.addBodyParameter("img1", new File(path));
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.salon-album.example/index.php?controller=app_album&action=album_upload",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        ALog.d("结果：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                            if (status.equals("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                //保存返回的相册id
                                albumId = data.getString("album_id");
                                JSONArray array = data.getJSONArray("img_list");
                                if (images!=null) {//传多张
                                    ALog.d("传多张");
                                    // Drops the last entry, normally the add tile, so the new URLs
                                    // follow the existing images. Afterwards the add tile is put
                                    // back unless the grid is full. Example: 2 images plus 3 new
                                    // make 5, giving a 6-entry list with the add tile.
                                    mList.remove(mList.size()-1);
                                    for (int j = 0; j < array.length(); j++) {
                                        mList.add(array.getString(j));
                                    }
                                    List<String> newList = new ArrayList<>();
                                    newList.addAll(mList);
                                    //成功上传完之后,再添加一个空的placeholder 图片，请求加+号图片
                                    mList.add("");
                                    if (mList.size()>6) {//如果长度大于6的话，再添加，它就会有7项
                                        mAdapter.setNewData(newList);
                                    } else {
                                        mAdapter.setNewData(mList);
                                    }
                                } else {//传单张
                                    ALog.d("传单张");
                                    // A single upload shows the first returned URL in the slot
                                    // chosen before picking; an empty img_list leaves the slot
                                    // unchanged.
                                    if (array.length()>0){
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
     * 上传单张图片成功插入图片显示
     */
    private void upLoadSingleSuccessSetView(String url) {
        // Loads the uploaded image into the slot named by the current hairStyle and
        // takePhotoPosition and shows its delete icon. It relies on those fields not changing
        // between picking and the server reply.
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
     * 选图成功后上传
     */
    @Override
    public void takeSuccess(TResult result) {
        ALog.i("图片地址------->" + result.getImage().getPath());
        // Position "3" comes only from the grid's last tile and sends every picked image; slot
        // taps send the single image path.
        if ("3".equals(takePhotoPosition)) {
            upLoadPic("", result.getImages());
        } else {
            upLoadPic(result.getImage().getPath(),null);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created lazily and wrapped by TakePhotoInvocationHandler so TakePhoto calls pass through
        // invoke for permission checks. Later calls reuse the same instance, keeping its pending
        // state across the pick.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 选择理发时间
     */
    private void selectHairTime() {
        // Shows a year-month-day picker that cannot be dismissed by tapping outside. A chosen date
        // replaces selectTime in yyyy-MM-dd and is shown at once; it is sent only when the user
        // submits.
        TimePickerView pvTime = new TimePickerView.Builder(mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ALog.d("选中" + new SimpleDateFormat("yyyy-MM-dd").format(date));
                selectTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                mTvDate.setText(selectTime);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .isCenterLabel(false) //是否显示为对齐样式
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
        pvTime.show();
    }

    /**
     * 得到当前系统时间
     */
    private String getSystemTime() {
        // Today's date in the same yyyy-MM-dd form the picker produces, used when no date comes
        // from the intent or the server.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
