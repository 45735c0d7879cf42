/*
 * Paged list of prospect clients. It POSTs hid, type "2" and a page number to marketing_list and
 * parses the reply with Gson into PullClientInfo. Refresh (onResume or pull) restarts at page 1,
 * and load-more asks for the next page. Entries are copied into newData and wrapped as
 * ProposalPullClientCell in mBaseAdapter in the same order, so a cell position indexes newData.
 * Tapping a row logs a usage row and opens ClientDetailsActivity; a result code of 2 updates that
 * entry's name and icon in place.
 */
package com.cyvovan.meiyilv.activity.client.proposal;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.activity.client.ClientListBaseActivity;
import com.cyvovan.meiyilv.adapter.optimize.base.Cell;
import com.cyvovan.meiyilv.adapter.optimize.cell.ProposalPullClientCell;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.PullClientInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提案抓潜
 */
public class ProposalPullClientActivity extends ClientListBaseActivity {
    private String hid;
    /**
     * Last requested page: reset to 1 on refresh and raised by one before each load-more request
     * is sent.
     */
    private int page = 1;
    /**
     * Holds only the latest response's entries; setView appends them to newData.
     */
    private List<PullClientInfo.DataEntity> mData;
    /**
     * Entries from every page loaded since the last refresh, kept in the same order as the
     * adapter's cells.
     */
    private List<PullClientInfo.DataEntity> newData = new ArrayList<>();
    /**
     * Row last tapped; onActivityResult uses it to pick the entry to update.
     */
    private int clickPosition = 0;

    @Override
    public void initData() {
        super.initData();
        setTitleName("提案抓潜");
        hid = getIntent().getStringExtra("hid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1, including a return from the detail screen.
        // onActivityResult runs before onResume, so an in-place edit is then replaced by fresh
        // data.
        getPageInfo(true);
    }

    /**
     * 获取页面数据
     */
    private void getPageInfo(final boolean isRefresh) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("type", "2");
        if (isRefresh) {
            page = 1;
            setRefreshing(true);
        } else {
            // For example, after a refresh page is 1, so the first load-more sends 2 and the next
            // sends 3.
            page += 1;
        }
        params.addBodyParameter("page", page + "");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.salon-app.example/index.php?controller=app_client&action=marketing_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                setRefreshing(false);
                String result = responseInfo.result;
                Gson gson = new Gson();
                PullClientInfo info = gson.fromJson(result, PullClientInfo.class);
                // A status other than "1" changes nothing: the list and the load-more footer stay
                // as they were.
                if (info.getStatus().equals("1")) {
                    mData = info.getData();
                    // An empty page only hides the load-more footer; on a refresh this leaves the
                    // previous rows showing, because setView is not called.
                    if (mData != null && mData.size() > 0) {
                        setView(isRefresh);
                    } else {
                        hideLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                setRefreshing(false);
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    /**
     * 设置页面数据
     */
    private void setView(boolean isRefresh) {
        if (isRefresh) {
            // Both lists are cleared together so positions in the adapter keep matching indexes in
            // newData.
            newData.clear();
            mBaseAdapter.clear();
            newData.addAll(mData);
            mBaseAdapter.addAll(getCells(mData));
        } else {
            // The appended rows appear one second later. The runnable reads mData when it fires,
            // not when it is posted.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadMore();
                    newData.addAll(mData);
                    mBaseAdapter.addAll(getCells(mData));
                }
            }, 1000);
        }
    }

    @Override
    public void onPullRefresh() {
        getPageInfo(true);
    }

    @Override
    public void onLoadMore() {
        getPageInfo(false);
    }

    /**
     * 设置Cell
     */
    private List<Cell> getCells(List<PullClientInfo.DataEntity> list) {
        List<Cell> cells = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ProposalPullClientCell cell = new ProposalPullClientCell(list.get(i), this);
            // Each cell gets its own listener, and the position it reports is used directly as an
            // index into newData.
            cell.setOnItemClickListener(new ProposalPullClientCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onItemClickEvent(position);
                }
            });
            cells.add(cell);

        }
        return cells;
    }

    private void onItemClickEvent(int position) {
        statistics("proposal_potential", "listclick");
        clickPosition = position;
        Intent intent = new Intent(this, ClientDetailsActivity.class);
        intent.putExtra("client_id", newData.get(position).getClient_id());
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    /**
     * 统计
     */
    private void statistics(String pageNumber, String tag) {
        String time = "" + new Date().getTime();
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only for result code 2, so the detail screen must attach data with
        // that code.
        if (requestCode == 1 && resultCode == 2) {
            String name = data.getStringExtra("name");
            String iconUrl = data.getStringExtra("url");
            newData.get(clickPosition).setName(name);
            newData.get(clickPosition).setHead_ico(iconUrl);
            // The cell at that position was built from the same DataEntity object that newData
            // holds (addAll shares the references), so the redraw can pick up the new name and
            // icon.
            mBaseAdapter.notifyDataSetChanged();
        }
    }
}
