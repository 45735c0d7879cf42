/*
 * Shows a paged list of pull-client records fetched by HTTP POST for the "hid" passed in the
 * intent, with pull-to-refresh and load-more. getPageInfo sets the page number and sends the
 * request. On a successful response, setView either replaces the list or appends to it, and
 * getCells builds the adapter cells from it. A tap opens ClientDetailsActivity for that client and
 * logs a statistics row. When the details screen returns result code 2, the tapped entry's name
 * and avatar are changed in place.
 */
package com.cyvovan.meiyilv.activity.client.bargain;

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

public class BargainPullClientActivity extends ClientListBaseActivity {
    /**
     * The 1-based number of the page most recently requested. A refresh resets it to 1, load-more
     * increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    private String hid;
    /**
     * mData holds only the latest response page. newData collects every page loaded since the last
     * refresh, and click positions index into it.
     */
    private List<PullClientInfo.DataEntity> mData;
    private List<PullClientInfo.DataEntity> newData = new ArrayList<>();
    /**
     * Index into newData of the last tapped row, read back in onActivityResult.
     */
    private int clickPosition = 0;

    @Override
    public void initData() {
        super.initData();
        setTitleName("砍价抓潜");
        hid = getIntent().getStringExtra("hid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again on every return to this screen, including from
        // the details screen, so the list reloads from page 1 each time.
        getPageInfo(true);
    }

    private void getPageInfo(final boolean isRefresh) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("type", "1");
        // For example, after two load-mores page is 3. A refresh sets it back to 1, while the next
        // load-more would request page 4.
        if (isRefresh) {
            page = 1;
            setRefreshing(true);
        } else {
            page++;
        }
        params.addBodyParameter("page", page + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.app-server.example/index.php?controller=app_client&action=marketing_list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        setRefreshing(false);
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        PullClientInfo info = gson.fromJson(result, PullClientInfo.class);
                        // Only status "1" is acted on. An empty data list means there are no more
                        // rows, so the load-more footer is hidden instead.
                        if (info.getStatus().equals("1")) {
                            mData = info.getData();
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
                        // Undoing the increment makes the next load-more ask for the same page
                        // again rather than skipping it.
                        if (!isRefresh) {
                            page--;
                        }
                        ALog.i("请求失败" + e.getMessage() + "---" + s);
                    }
                });

    }

    private void setView(boolean isRefresh) {
        if (isRefresh) {
            setRefreshing(false);
            // A refresh discards everything accumulated so far and shows only page 1.
            newData.clear();
            mBaseAdapter.clear();
            newData.addAll(mData);
            mBaseAdapter.addAll(getCells(newData));
        } else {
            hideLoadMore();
            // Load-more appends the page to newData and then rebuilds every cell from the full
            // list, so adapter positions stay equal to newData indices.
            mBaseAdapter.clear();
            newData.addAll(mData);
            mBaseAdapter.addAll(getCells(newData));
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

    private List<Cell> getCells(List<PullClientInfo.DataEntity> list) {
        List<Cell> cells = new ArrayList<>();
        // Each cell passes back its position on click, and onItemClickEvent uses that position as
        // an index into newData.
        for (int i = 0; i < list.size(); i++) {
            ProposalPullClientCell cell = new ProposalPullClientCell(list.get(i), this);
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
        statistics("bargain_potential", "listclick");
        clickPosition = position;
        Intent intent = new Intent(this, ClientDetailsActivity.class);
        intent.putExtra("client_id", newData.get(position).getClient_id());
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the edited "name" and "url" extras, which overwrite the tapped
        // entry before the adapter is told to redraw.
        if (requestCode == 1 && resultCode == 2) {
            String name = data.getStringExtra("name");
            String iconUrl = data.getStringExtra("url");
            newData.get(clickPosition).setName(name);
            newData.get(clickPosition).setHead_ico(iconUrl);
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    private void statistics(String pageNumber, String tag) {
        // The millisecond timestamp string is cut to its first 10 digits, giving whole seconds,
        // e.g. "1234567890123" becomes "1234567890".
        String time = new Date().getTime() + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        // The database is opened and closed on every call, so each statistic is written as its own
        // insert.
        dataBase.close();
    }
}
