package com.cyvovan.meiyilv.activity.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
    private ClientList mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_visit_base, container, false);
        mTvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mList = new ClientList(view) {
            @Override
            void onPullRefresh() {
                ClientVisitBaseFragment.this.onPullRefresh();
            }

            @Override
            void onLoadMore() {
                ClientVisitBaseFragment.this.onLoadMore();
            }
        };
        mRecyclerView = mList.recyclerView;
        mBaseAdapter = mList.adapter;
        return view;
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
