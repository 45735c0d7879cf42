package com.cyvovan.meiyilv.activity.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.optimize.base.RVSimpleAdapter;

/**
 * 回访列表页的基类：下拉刷新、滑到底部加载更多、无数据提示
 */
public abstract class ClientVisitBaseFragment extends Fragment {

    protected RecyclerView mRecyclerView;
    protected RVSimpleAdapter mBaseAdapter;
    protected TextView mTvNoData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mLoadMore;
    //是否正在加载更多
    private boolean isLoadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_visit_base, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mLoadMore = view.findViewById(R.id.tv_load_more);

        mBaseAdapter = new RVSimpleAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
        return view;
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
