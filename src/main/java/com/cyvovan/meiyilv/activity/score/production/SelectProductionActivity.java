/*
 * Lets the user pick up to nine of their works from a paged grid and passes the picks to
 * IssueProductionActivity. getPageInfo posts the "hid" and a page number, parses the JSON reply
 * with Gson, and feeds the adapter and the local list allData. The grid and the done button share
 * selection state through the static AllProductionAdapter.selectMap, keyed by adapter position.
 * allData keeps the same positions, so a selected position can be turned back into its photo id
 * and image. Each select, deselect and finish tap is also logged as a row in a local SQLite table.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import aym.view.toast.Toast;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.AllProductionAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.AllProductionInfo;
import com.cyvovan.meiyilv.utils.ALog;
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

/*
 * 类名：SelectProductionActivity
 * 类描述：选择作品
 */
public class SelectProductionActivity extends NavigationActivity {
    private RecyclerView mRecyclerView;
    private Button mButton;
    /**
     * Read from the launching Intent; sent with every page request and forwarded to the next
     * screen.
     */
    private String hid;
    /**
     * Next page to request; reset to 1 by pull-to-refresh and onRestart, and raised by load-more.
     */
    private int page = 1;
    /**
     * Only the latest page from the server; allData holds every page loaded since the last
     * refresh.
     */
    private List<AllProductionInfo.DataEntity> datas;
    private AllProductionAdapter mAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Set to false once a reply has a status other than "1", which stops further load-more
     * requests until a refresh.
     */
    private boolean isHaveData = true;
    /**
     * Index-aligned with the adapter rows, so the done button can look up selectMap position i
     * here.
     */
    private List<AllProductionInfo.DataEntity> allData = new ArrayList<>();
    private SQLiteDatabase dataBase;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("请选择最满意的作品");
        // The layout is added under the navigation container of the base activity, and ButterKnife
        // is bound to that view.
        View view = inFlater.inflate(R.layout.select_production_activity,null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_select_production);
        mButton = (Button) findViewById(R.id.bt_select_production);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        // Listeners and the adapter must exist before the first request, because its callback
        // calls mRefreshLayout and mAdapter.
        initEvent();
        getPageInfo(true);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads from page one, and a successful reply replaces the list
        // and allData.
        page = 1;
        isHaveData = true;
        getPageInfo(true);
    }

    private void initEvent() {
        mAdapter = new AllProductionAdapter();
        mAdapter.setOnItemClickListener(new AllProductionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Counts before the change; with eight selected a new pick is allowed, and with
                // nine only deselection is.
                int  number=getSelectNumber();
                ALog.i("选中个数"+number);
                // at the limit, an already selected item may still be deselected
                if(number<9 || AllProductionAdapter.selectMap.get(position)) {
                    if(AllProductionAdapter.selectMap.get(position)) {
                        statistics("worksselect","select");
                        AllProductionAdapter.selectMap.put(position,false);
                    } else {
                        statistics("worksselect","delete");
                        AllProductionAdapter.selectMap.put(position,true);
                    }
                    // The row's CheckBox is toggled in place rather than rebinding the row, so it
                    // must stay in step with the selectMap entry flipped above.
                    CheckBox mCheckBox= (CheckBox) view.findViewById(R.id.cb_production);
                    mCheckBox.toggle();
                    // Label shows the new count, e.g. three picks give "(3)完成".
                    mButton.setText("("+getSelectNumber()+")完成");
                }else{
                    dialog();

                }
            }
        });
        // Four columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        BezierLayout headerView = new BezierLayout(this);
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
                // page is raised even when no more data is expected.
                page++;
                if(isHaveData) {
                    getPageInfo(false);
                } else {
                    // With nothing left to load, the spinner is closed after 2000 ms and a toast
                    // is shown instead of a request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadmore();
                        }
                    },2000);
                    Toast.makeText(SelectProductionActivity.this,"就这么多了",0).show();
                }

            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> urls = new ArrayList<String>();
            String str = "";
            @Override
            public void onClick(View v) {
                boolean isSelect ;
                int num =0;
                // Walks positions 0 to size()-1 of selectMap. For picks at positions 0 and 2, str
                // becomes "<id0>,<id2>," with a trailing comma, and urls holds the two image
                // strings in the same order.
                for(int i =0;i<AllProductionAdapter.selectMap.size();i++){
                    isSelect  = AllProductionAdapter.selectMap.get(i);
                    if(isSelect){
                        str = str+(allData.get(i).getPhoto_id()+",");
                        ALog.i("所有数据"+allData.size());
                        ALog.i("urls"+urls.size());
                        allData.get(i).getImg();
                        urls.add(allData.get(i).getImg());
                        num++;
                    }
                }
                ALog.i("----------选中"+num+str);
                statistics("worksselect","finish");
                Intent intent = new Intent(SelectProductionActivity.this, IssueProductionActivity.class);
                intent.putExtra("hid",hid);
                intent.putExtra("str",str);
                intent.putExtra("detail",false);
                intent.putStringArrayListExtra("urls",urls);
                startActivity(intent);
                // The activity closes after handing off the selection.
                finish();
            }
        });
    }
    private void getPageInfo(final boolean isRefresh){
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",hid);
        if(isRefresh) {
            // A refresh always asks for page 1, whatever page holds.
            params.addBodyParameter("page", "1");
        } else {
            params.addBodyParameter("page", ""+page);
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.api.example/index.php?controller=app_circle&action=photo_all", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                AllProductionInfo info = gson.fromJson(result, AllProductionInfo.class);
                datas = info.getData();
                // allData is updated before the status is checked, so a reply with data but a
                // status other than "1" still reaches allData while the adapter skips it.
                if(isRefresh && datas != null) {
                    allData.clear();
                    allData.addAll(datas);
                } else if(datas != null) {
                    allData.addAll(datas);
                }
                // Status "1" means the page is shown: a refresh replaces the adapter list, and
                // load-more appends to it.
                if (info.getStatus().equals("1")) {
                    if(isRefresh) {
                        mRefreshLayout.finishRefreshing();
                        mAdapter.setDataList(datas);
                    } else {
                        mRefreshLayout.finishLoadmore();
                        mAdapter.addItems(datas);
                    }
                } else {
                    // Any other status ends paging, and the matching refresh or load-more
                    // animation is closed.
                    isHaveData = false;
                    if(isRefresh) {
                        mRefreshLayout.finishRefreshing();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On a failed request the spinner is closed and nothing else changes, including
                // page.
                if(isRefresh) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                ALog.i("请求失败");
            }
        });
    }

    /**
     * Same walk over selectMap as the done button, counting only the true entries.
     */
    private int getSelectNumber(){
        boolean isSelect ;
        int num =0;
        for(int i =0;i<AllProductionAdapter.selectMap.size();i++){
            isSelect  = AllProductionAdapter.selectMap.get(i);
            if(isSelect){
                num++;
            }
        }
        return num;
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder( this);
        // Shown when a tenth pick is tried.
        builder.setMessage("最多只能选择9张图片");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 统计事件
     * @param str1 事件名称
     * @param tag 事件点击状态
     */
    private void statistics(String str1,String tag) {
        // The millisecond timestamp is cut to its first ten digits, which for a thirteen-digit
        // value gives whole seconds.
        long time = new Date().getTime();
        String timer = time+"";
        // The database is opened and closed for each event row.
        dataBase = DataBaseUtils.getDataBase(this);
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql3, new Object[]{str1, tag,timer.substring(0,10),"type"});
        dataBase.close();
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        // selectMap is static and outlives this activity, so leaving through the back control
        // clears it before closing.
        AllProductionAdapter.selectMap.clear();
        finish();
    }
}
