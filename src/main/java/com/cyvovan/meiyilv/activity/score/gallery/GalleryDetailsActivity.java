/*
 * Shows one cloud album (its date, mobile number and before and after photo grids) and lets the
 * user delete it or open the edit screen. The album is reloaded from the server each time the
 * screen resumes. initData reads the intent extras and creates both grids and their adapters once.
 * onResume then calls getPageInfo, which fills the labels and hands new lists to the adapters.
 * With page_type true the edit action text is blank and the delete label is hidden. Edit passes
 * hid, album_id and the loaded date, which is still null before the first successful load.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.ConstantUtils;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.GalleryDetailsAfterAdapter;
import com.cyvovan.meiyilv.adapter.GalleryDetailsFrontAdapter;
import com.cyvovan.meiyilv.model.CloudGalleryDetailsInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:云相册详情（云相册提交后、云相册列表、回收站进入）
 * page_type 为 true 时是回收站里的相册，只能查看；否则可编辑、删除（删除后进入回收站）
 */
public class GalleryDetailsActivity extends NavigationActivity {
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_mobile)
    TextView mTvMobile;
    @Bind(R.id.rv_before)
    RecyclerView mRvBefore;
    @Bind(R.id.rv_after)
    RecyclerView mRvAfter;
    @Bind(R.id.tv_delete)
    TextView mTvDelete;
    /**
     * hid and albumId come straight from the intent and are sent unchanged. Loading needs only
     * albumId; deleting sends both.
     */
    private String hid;
    private String albumId;//相册id
    private boolean pageType;//true 回收站
    private String hairDate;
    private GalleryDetailsFrontAdapter mFrontAdapter;
    private GalleryDetailsAfterAdapter mAfterAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("云相册详情");
        View view = inFlater.inflate(R.layout.activity_gallery_details, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        hid = getIntent().getStringExtra("hid");
        albumId = getIntent().getStringExtra("album_id");
        pageType = getIntent().getBooleanExtra("page_type", false);
        setRightName(pageType ? "" : "编辑");
        mTvDelete.setVisibility(pageType ? View.GONE : View.VISIBLE);
        // Both grids use three columns. The adapters are created empty here and reused by every
        // getPageInfo call rather than rebuilt.
        mRvBefore.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mFrontAdapter = new GalleryDetailsFrontAdapter();
        mRvBefore.setAdapter(mFrontAdapter);
        mRvAfter.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAfterAdapter = new GalleryDetailsAfterAdapter();
        mRvAfter.setAdapter(mAfterAdapter);
    }

    /**
     * Reloading on every resume refreshes the page when returning from the edit screen, and shows
     * the progress dialog each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * 获取相册信息
     */
    private void getPageInfo() {
        // Both callbacks dismiss the progress dialog as their first step, before any parsing, so
        // it closes on every reply or failure.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("album_id", albumId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConstantUtils.CLOUD_GALLERY_DETAILS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                // Gson maps the whole reply. Only status "1" updates the views; otherwise the
                // server's msg is toasted and the previous content stays.
                CloudGalleryDetailsInfo info = new Gson().fromJson(responseInfo.result, CloudGalleryDetailsInfo.class);
                if ("1".equals(info.getStatus())) {
                    hairDate = info.getData().getHair_date();
                    mTvDate.setText(hairDate);
                    mTvMobile.setText(info.getData().getMobile());
                    mFrontAdapter.setNewData(info.getData().getBefore_img_list());
                    mAfterAdapter.setNewData(info.getData().getAfter_img_list());
                } else {
                    Toast.makeText(mActivity, info.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                // A network failure is only logged. The user sees the dialog close and whatever
                // content was shown before.
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    @OnClick(R.id.tv_delete)
    public void onClick(View view) {
        deleteAlbum();
    }

    /**
     * 删除云相册（移入回收站）
     */
    private void deleteAlbum() {
        // Deletion sends hid and album_id. On status "1" the screen closes; on any other status
        // the msg is toasted and the screen stays. A reply lacking JSON msg or status is only
        // printed.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("album_id", albumId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConstantUtils.GALLERY_DELETE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    Toast.makeText(mActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if ("1".equals(jsonObject.getString("status"))) {
                        finish();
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

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /**
     * Hands the editor the same hid and album_id, plus hairDate as "time". Because onResume
     * reloads, edits made there appear when this screen returns.
     */
    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, GalleryDetailsEditActivity.class);
        intent.putExtra("hid", hid);
        intent.putExtra("album_id", albumId);
        intent.putExtra("time", hairDate);
        startActivity(intent);
    }
}
