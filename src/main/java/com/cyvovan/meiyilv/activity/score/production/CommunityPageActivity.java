/*
 * Shows a paged, pull-to-refresh list of community works for the "hid" passed in the intent,
 * loaded by POST from a remote list endpoint and parsed with Gson. initData sets up the adapter
 * and refresh listeners and then loads page 1. onResume resets paging and loads page 1 again each
 * time the screen returns. Refresh, load-more and getPageInfo share the fields page and
 * isHaveData. Each successful response updates both mAllData and the adapter, so a tapped comment
 * position can be looked up in mAllData to open that work's detail screen.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import aym.view.toast.Toast;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.CommunityPageAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.CommunityPageInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityPageActivity extends NavigationActivity {
    private RecyclerView mRecyclerView;
    private CommunityPageAdapter mAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Sent as the "hid" body parameter on every list request.
     */
    private String hid;
    /**
     * Page number for the next load-more; it is incremented before the request, so the first
     * load-more after a refresh asks for page 2.
     */
    private int page = 1;
    /**
     * Cleared when the server answers with a status other than "1"; only a pull-to-refresh or
     * onResume sets it back to true.
     */
    private boolean isHaveData = true;
    /**
     * Kept in the same order as the adapter's rows (cleared on refresh, appended on load-more), so
     * an adapter position indexes it directly.
     */
    private List<CommunityPageInfo.DataEntity> mAllData= new ArrayList<CommunityPageInfo.DataEntity>();

    private SQLiteDatabase dataBase;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("作品社区");
        View view = inFlater.inflate(R.layout.personal_page_activity, null);
        navigationContent.addView(view);
        ButterKnife.bind(this,view);
        // initEvent sets the layout manager and adapter on this view, so it must be found before
        // initData runs initEvent.
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_refresh);

    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        initEvent();
        getPageInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        isHaveData = true;
        getPageInfo(true);
    }

    private void initEvent(){
        mAdapter = new CommunityPageAdapter();
        mAdapter.setOnCommentClickListener(new CommunityPageAdapter.OnCommentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statistics("workscommunity", "comment");
                // position comes from the adapter and is valid here only because mAllData and the
                // adapter receive the same rows in the same order.
                String hairstylistId = mAllData.get(position).getHairstylist_id();
                String circleId = mAllData.get(position).getCircle_id();
                Intent intent = new Intent(CommunityPageActivity.this,ProductionDetailsActivity.class);
                intent.putExtra("hair_id",hairstylistId);
                intent.putExtra("cid",circleId);
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout  = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        BezierLayout headerView =  new BezierLayout(this);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                page = 1;
                isHaveData = true;
                getPageInfo(true);

            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // page still goes up when no data is left, so repeated pulls past the end keep
                // raising it until a refresh resets it to 1.
                page++;
                if(isHaveData){
                    getPageInfo(false);
                } else {
                    // No request is sent here; the load-more indicator is stopped after 2000 ms so
                    // it stays visible briefly while the toast shows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    }, 2000);
                    Toast.makeText(CommunityPageActivity.this,"就这么多了",0).show();
                }
            }
        });
    }

    private void getPageInfo(final boolean isRefresh) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        if (isRefresh) {
            // A refresh always asks for page 1, whatever page currently holds.
            params.addBodyParameter("page", "1");
        } else {
            params.addBodyParameter("page", "" + page);
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.salon-app.example/index.php?controller=app_circle&action=opus_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                CommunityPageInfo info = gson.fromJson(result, CommunityPageInfo.class);
                List<CommunityPageInfo.DataEntity> datas = info.getData();
                // Status "1" means rows were returned; any other status is treated as the end of
                // the data, even on a refresh.
                if (info.getStatus().equals("1")) {
                    if(isRefresh){
                        mAllData.clear();
                        mAllData.addAll(datas);
                    } else {
                        mAllData.addAll(datas);
                    }
                    if (isRefresh) {
                        mRefreshLayout.finishRefreshing();
                        // A refresh replaces the adapter's list and load-more appends to it,
                        // matching what was done to mAllData above.
                        mAdapter.setDataList(datas);
                    } else {
                        mRefreshLayout.finishLoadmore();
                        mAdapter.addItems(datas);
                    }
                } else {
                    // From now on load-more sends no request until a refresh or onResume.
                    isHaveData = false;
                    if (isRefresh) {
                        mRefreshLayout.finishRefreshing();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the matching indicator is stopped; page keeps its incremented value, so the
                // next load-more asks for the page after the failed one.
                if(isRefresh){
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                ALog.i("请求失败");
            }
        });
    }

    /**
     * 记录一条统计数据到本地数据库
     */
    private void statistics(String pageNumber, String tag) {
        // Epoch milliseconds as a decimal string; substring(0, 10) keeps the first ten digits,
        // e.g. "1700000000123" becomes "1700000000", which is whole seconds for 13-digit values.
        String time = new Date().getTime() + "";
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        // A database handle is opened for each row written and closed after that one insert.
        dataBase.close();
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
