/*
 * Lists the current user's work images page by page from the photo_list endpoint and loads the
 * next page when the last item scrolls into view. page, pages and isLoading are shared by the
 * scroll listener and the request callbacks: the listener only asks for a page when no request is
 * in flight and more pages remain. onResume requests page 1 each time the screen comes to the
 * front, which replaces the whole list.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ProductionListAdapter;
import com.cyvovan.meiyilv.model.ProductionManageInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/*
 * 类名：ProductionManageActivity
 * 类描述：作品管理：按相册列出自己的作品图片，点击图片查看、分享或删除（ImgDetailsActivity）
 */
public class ProductionManageActivity extends NavigationActivity {
    private RecyclerView mRecyclerView;
    private ProductionListAdapter mAdapter;
    /**
     * The adapter holds this same list; the callbacks change it and then notify the adapter.
     */
    private List<ProductionManageInfo.DataEntity> mAllData = new ArrayList<>();
    private View mFooterView;
    private String hid;
    /**
     * page is the last page loaded and pages the total the server reported; starting both at 1
     * keeps the scroll listener from requesting anything before the first response.
     */
    private int page = 1;
    private int pages = 1;
    /**
     * Set when a request starts and cleared in both callbacks, so repeated onScrolled events
     * cannot start duplicate requests.
     */
    private boolean isLoading;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("作品管理");
        View view = inFlater.inflate(R.layout.activity_production_manage, null);
        navigationContent.addView(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_production);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mFooterView = inFlater.inflate(R.layout.production_list_footer, mRecyclerView, false);
        mAdapter = new ProductionListAdapter(this, mAllData);
        mRecyclerView.setAdapter(mAdapter);
        //滑到底部时加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // E.g. with page 2 of 5 loaded, nothing loading and the last adapter position
                // visible, this requests page 3.
                if (!isLoading && page < pages && manager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    getPageInfo(page + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo(1);
    }

    private void getPageInfo(final int index) {
        isLoading = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", "" + index);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/index.php?controller=app_circle&action=photo_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isLoading = false;
                ProductionManageInfo info = new Gson().fromJson(responseInfo.result, ProductionManageInfo.class);
                if (info.getStatus().equals("1")) {
                    // page only advances on status "1", so a rejected page is asked for again on
                    // the next scroll to the bottom.
                    page = index;
                    pages = Integer.parseInt(info.getPages());
                    // Page 1 replaces the list; any later page is appended.
                    if (index == 1) {
                        mAllData.clear();
                    }
                    mAllData.addAll(info.getData());
                    // The footer is removed and added back only while page < pages, so it
                    // disappears once the last page is loaded.
                    mAdapter.ReMoveFooterView();
                    if (page < pages) {
                        mAdapter.setFooterView(mFooterView);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoading = false;
                ALog.i("请求失败");
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
