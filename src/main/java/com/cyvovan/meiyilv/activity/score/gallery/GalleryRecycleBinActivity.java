/*
 * Shows the recycle bin for the hid from the intent as a three-column grid, fetched page by page
 * from the recycle_bin endpoint. As with the album list, each resume reloads page 1 and rebuilds
 * the adapter, and load-more appends later pages to mNewData. Tapping an item opens the details
 * screen for that album with page_type true.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.GalleryRecycleAdapter;
import com.cyvovan.meiyilv.model.GalleryRecycleBinInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:回收站
 */

public class GalleryRecycleBinActivity extends NavigationActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Below this many shown items, load-more ends at once instead of asking for another page.
     */
    private static final int LITTLE_PAGE = 10;
    @Bind(R.id.rv_gallery_recycle)
    RecyclerView mRvGalleryRecycle;
    private String hid;
    /**
     * Index of the last tapped item in the flat list, restored as the scroll position on the next
     * refresh.
     */
    private int clickPosition = 0;
    /**
     * Page last asked for; incremented before a load-more request and decremented if it fails, so
     * a failed page is retried.
     */
    private int mPage = 1;
    private int totalPage = 0;
    private List<GalleryRecycleBinInfo.DataEntity> mData;
    private List<GalleryRecycleBinInfo.DataEntity> mNewData = new ArrayList<>();
    private GalleryRecycleAdapter mAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("回收站");
        View view = inFlater.inflate(R.layout.activity_gallery_recycle, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        hid = getIntent().getStringExtra("hid");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming always refetches page 1, so an album restored or removed on the details screen
        // shows up on return.
        getPageInfo(1, false);
    }

    /**
     * loadMore selects appending versus replacing; the progress dialog shown here is closed in
     * both success and failure.
     */
    private void getPageInfo(final int page, final boolean loadMore) {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", "" + page);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example/index.php?controller=app_album&action=recycle_bin", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                GalleryRecycleBinInfo info = gson.fromJson(result, GalleryRecycleBinInfo.class);
                // Only status "1" changes the data; otherwise the server message is shown and the
                // list is left untouched.
                if ("1".equals(info.getStatus())) {
                    mData = info.getData();
                    totalPage = info.getTotal_pages();
                    if (loadMore) {
                        mNewData.addAll(mData);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.loadMoreComplete();
                    } else {
                        // Replacing the list resets mPage to 1, keeping the next load-more request
                        // at page 2.
                        mPage = 1;
                        mNewData.clear();
                        mNewData.addAll(mData);
                        setView();
                    }
                } else {
                    Toast.makeText(mActivity, info.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);
                // A failed refresh leaves the previous grid as it is; only a failed load-more
                // adjusts mPage and releases the footer.
                if (loadMore) {
                    mPage--;
                    mAdapter.loadMoreComplete();
                }

            }
        });
    }

    private void setView() {
        // Scroll positions are item indices, not rows: with clickPosition 7 and 12 items, the grid
        // opens at item 7, which sits in the third row of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // scroll back to the last clicked item, or to the end of the list
        if (mNewData != null && clickPosition < mNewData.size() - 1) {
            gridLayoutManager.scrollToPositionWithOffset(clickPosition, 0);
        } else {
            gridLayoutManager.scrollToPositionWithOffset((mNewData.size() - 1), 0);
        }

        mRvGalleryRecycle.setLayoutManager(gridLayoutManager);
        mAdapter = new GalleryRecycleAdapter();
        mAdapter.setOnLoadMoreListener(this, mRvGalleryRecycle);
        mAdapter.setNewData(mNewData);
        // Each item maps directly to one album, so position indexes mNewData without a nested
        // lookup.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                Intent intent = new Intent(mActivity, GalleryDetailsActivity.class);
                intent.putExtra("hid", hid);
                // page_type true tells the details screen it was opened from the recycle bin.
                intent.putExtra("page_type", true);
                intent.putExtra("album_id", mNewData.get(position).getAlbum_id());
                startActivity(intent);
            }
        });
        mRvGalleryRecycle.setAdapter(mAdapter);
    }

    /**
     * With mPage 1 and totalPage 2 a full first page leads to a request for page 2. The following
     * call sees 2 >= 2 and ends paging with false.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mAdapter.getData().size() < LITTLE_PAGE) {
            mAdapter.loadMoreEnd(true);
        } else {
            if (mPage >= totalPage) {
                mAdapter.loadMoreEnd(false);
            } else {
                mPage++;
                getPageInfo(mPage, true);
            }
        }
    }

    /**
     * The left navigation button closes this screen and returns to the album list.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
