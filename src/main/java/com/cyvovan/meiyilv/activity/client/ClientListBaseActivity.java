package com.cyvovan.meiyilv.activity.client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mLoadMore;
    //是否正在加载更多
    private boolean isLoadingMore;

    @Override
    public void setContent() {
        super.setContent();
        View view = inFlater.inflate(R.layout.activity_client_list_base, null);
        navigationContent.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLoadMore = view.findViewById(R.id.tv_load_more);

        mBaseAdapter = new RVSimpleAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBaseAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //向上滑到最后一项时加载更多
                if (dy > 0 && !isLoadingMore
                        && manager.findLastVisibleItemPosition() == mBaseAdapter.getItemCount() - 1) {
                    isLoadingMore = true;
                    mLoadMore.setVisibility(View.VISIBLE);
                    onLoadMore();
                }
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /** 显示或隐藏下拉刷新的进度 */
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /** 加载更多结束 */
    public void hideLoadMore() {
        isLoadingMore = false;
        mLoadMore.setVisibility(View.GONE);
    }

    /** 下拉刷新 */
    public abstract void onPullRefresh();

    /** 加载更多 */
    public abstract void onLoadMore();
}
