/*
 * Shows the clients with is_visit "1" for the hid and visit type passed to newInstance.
 * onActivityCreated reads those arguments and starts a refresh, and onPullRefresh and onLoadMore
 * also call getPageInfo. getPageInfo sets page, posts to visit_list and hands the Gson-parsed page
 * to setView. setView either replaces newData or appends to it, then rebuilds the cells from the
 * whole list. Tapping a row writes a row to the local user_s table and opens client details for a
 * result, which patches that row's name and icon.
 */
package com.cyvovan.meiyilv.activity.client.sell;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.activity.client.ClientVisitBaseFragment;
import com.cyvovan.meiyilv.adapter.optimize.base.Cell;
import com.cyvovan.meiyilv.adapter.optimize.cell.ClientAlreadyVisitCell;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.VisitListInfo;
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
 * 描述:售后 《已回访》
 */
public class SellAlreadyVisitFragment extends ClientVisitBaseFragment {

    /**
     * Argument keys; newInstance writes the same literals, "hid" and "TYPE", so renaming one side
     * breaks the lookup.
     */
    private final static String HID = "hid";
    private final static String TYPE = "TYPE";

    private String visitType;
    private String hid;
    /**
     * 1-based page sent to the server: reset to 1 on refresh, incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int page = 1;

    private List<VisitListInfo.DataEntity> mData;
    /**
     * Every row loaded so far; cells and click positions index into this list, and
     * onActivityResult edits it in place.
     */
    private List<VisitListInfo.DataEntity> newData = new ArrayList<>();

    public static SellAlreadyVisitFragment newInstance(String hid, String type) {
        Bundle args = new Bundle();

        args.putString("TYPE", type);
        args.putString("hid", hid);

        SellAlreadyVisitFragment fragment = new SellAlreadyVisitFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            visitType = args.getString(TYPE);
            hid = args.getString(HID);
        }

        getPageInfo(true);
    }

    /**
     * 从网络请求到相关数据
     *
     * @param isRefresh 是否刷新
     */
    private void getPageInfo(final boolean isRefresh) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("visit_type", visitType);
        params.addBodyParameter("is_visit", "1");
        // Example: after two load-mores page is 3, so a refresh sends page 1 and shows the
        // spinner, while another load-more sends 4.
        if (isRefresh) {
            page = 1;
            setRefreshing(true);
        } else {
            page++;
        }
        params.addBodyParameter("page", page + "");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.salon.example/index.php?controller=app_client&action=visit_list", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                setRefreshing(false);

                String result = responseInfo.result;
                Gson gson = new Gson();
                VisitListInfo info = gson.fromJson(result, VisitListInfo.class);
                // Only status "1" delivers rows; any other status on a load-more just hides the
                // footer, and after a refresh it leaves the current list as it was.
                if (info.getStatus().equals("1")) {
                    mData = info.getData();//所有客户数据

                    setView(isRefresh);
                } else if (!isRefresh) {
                    hideLoadMore();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                setRefreshing(false);
                // Rolls back the page advanced by the failed load-more, so the next attempt asks
                // for the same page.
                if (!isRefresh) {
                    page--;
                    hideLoadMore();
                }
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }


    /**
     * 刷新界面数据
     */
    private void setView(boolean isRefresh) {

        // Refresh replaces both newData and the adapter contents; a null or empty page hides the
        // list and shows the no-data text.
        if (isRefresh) {
            setRefreshing(false);

            newData.clear();
            mBaseAdapter.clear();

            if (mData != null && mData.size() > 0) {

                newData.addAll(mData);
                mBaseAdapter.addAll(getCells(newData));
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }


        } else {//加载更多

            // Load-more waits one second, then appends the page to newData and rebuilds every cell
            // from the whole list; for example, 10 shown plus 10 fetched clears the adapter and
            // adds 20 cells.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    hideLoadMore();

                    mBaseAdapter.clear();
                    if (mData != null) {
                        newData.addAll(mData);
                    }
                    mBaseAdapter.addAll(getCells(newData));
                }
            }, 1 * 1000);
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
     * 获得显示在RecyclerView上面item项
     *
     * @param list 所有的客户数据封装类
     */
    protected List<Cell> getCells(List<VisitListInfo.DataEntity> list) {
        // Cells are created in list order; each listener forwards the position the cell reports to
        // onItemClickEvent, which reads newData at that index.
        List<Cell> cells = new ArrayList<>();
        Log.d("caesar", "size:" + list.size());
        for (int i = 0; i < list.size(); i++) {
            ClientAlreadyVisitCell cell = new ClientAlreadyVisitCell(list.get(i), getActivity(), visitType);
            cell.setOnItemClickListener(new ClientAlreadyVisitCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    onItemClickEvent(position);
                }
            });
            cells.add(cell);
        }
        return cells;
    }


    /**
     * 点击整个item事件的执行
     */
    private void onItemClickEvent(int position) {
        // Visit types "1" and "2" both log a list click under aftersale_visited.
        if (visitType.equals("1")) {
            statistics("aftersale_visited", "listclick");
        } else if (visitType.equals("2")) {
            statistics("aftersale_visited", "listclick");
        } else if (visitType.equals("2")) {
            statistics("aftersale_visited", "listclick");
        }

        // Saved so onActivityResult knows which entry to update; request code 1 ties the result
        // back here.
        clickPosition = position;
        Intent intent = new Intent(getActivity(), ClientDetailsActivity.class);
        intent.putExtra("client_id", newData.get(position).getClient_id());
        startActivityForResult(intent, 1);
    }


    /**
     * 数据统计
     */
    private void statistics(String s_page, String tag) {

        // Writes one row per call to user_s; time keeps the first 10 digits of the millisecond
        // clock, so a 13-digit value loses its last three, and type is the literal text "type".
        String s = new Date().getTime() + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(getActivity());

        String INSERT = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(INSERT, new Object[]{s_page, tag, s.substring(0, 10), "type"});
        dataBase.close();
    }


    //======================================修改客户资料===============================
    //点击要修改的item的positon
    private int clickPosition = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 from request 1 carries edits; the returned name and url overwrite the
        // clicked entry before the adapter redraws.
        if (requestCode == 1 && resultCode == 2) {
            //得到修改过的数据，刷新界面
            String name = data.getStringExtra("name");
            String iconUrl = data.getStringExtra("url");
            Log.d("caesar", "接收到的数据" + name + iconUrl);

            newData.get(clickPosition).setName(name);
            newData.get(clickPosition).setHead_ico(iconUrl);

            mBaseAdapter.notifyDataSetChanged();
        }
    }


}
