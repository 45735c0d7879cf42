package com.cyvovan.meiyilv.activity.client;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVSimpleAdapter;

/**
 * 客户列表的下拉刷新和滑到底部加载更多，ClientListBaseActivity和ClientVisitBaseFragment共用
 */
abstract class ClientList {

    final RecyclerView recyclerView;
    final RVSimpleAdapter adapter = new RVSimpleAdapter();
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final View loadMore;
    //是否正在加载更多
    private boolean isLoadingMore;

    ClientList(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadMore = view.findViewById(R.id.tv_load_more);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //向上滑到最后一项时加载更多
                if (dy > 0 && !isLoadingMore
                        && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    isLoadingMore = true;
                    loadMore.setVisibility(View.VISIBLE);
                    onLoadMore();
                }
            }
        });
    }

    void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    void hideLoadMore() {
        isLoadingMore = false;
        loadMore.setVisibility(View.GONE);
    }

    abstract void onPullRefresh();

    abstract void onLoadMore();
}
