package com.cyvovan.meiyilv.activity.client;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.optimize.base.RVSimpleAdapter;

/**
 * 客户列表页的基类：标题栏、下拉刷新、滑到底部加载更多
 */
public abstract class ClientListBaseActivity extends NavigationActivity {

    protected RecyclerView mRecyclerView;
    protected RVSimpleAdapter mBaseAdapter;
    private ClientList mList;

    @Override
    public void setContent() {
        super.setContent();
        View view = inFlater.inflate(R.layout.activity_client_list_base, null);
        navigationContent.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mList = new ClientList(view) {
            @Override
            void onPullRefresh() {
                ClientListBaseActivity.this.onPullRefresh();
            }

            @Override
            void onLoadMore() {
                ClientListBaseActivity.this.onLoadMore();
            }
        };
        mRecyclerView = mList.recyclerView;
        mBaseAdapter = mList.adapter;
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /** 显示或隐藏下拉刷新的进度 */
    public void setRefreshing(boolean refreshing) {
        mList.setRefreshing(refreshing);
    }

    /** 加载更多结束 */
    public void hideLoadMore() {
        mList.hideLoadMore();
    }

    /** 下拉刷新 */
    public abstract void onPullRefresh();

    /** 加载更多 */
    public abstract void onLoadMore();
}
