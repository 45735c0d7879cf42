/*
 * Shows a salon's client list from a server, sorted by one of four tabs (arrival time, arrival
 * frequency, single-day spend, total spend), each with its own sort direction and page counter. A
 * tab click resets that tab to page 1, flips its direction and calls getPageInfo, which posts to
 * the client_list endpoint and parses the JSON with Gson. The response either replaces the shown
 * list (refresh) or is appended to it (load more). Pulling down reloads page 1 of the current tab,
 * and pulling up asks for the next page. Tapping a row opens the client's details; a returned
 * result patches that row's name and icon. Search, tab and row taps also write a usage record to a
 * local SQLite table.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.adapter.ClientListAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.LastNewCustomerHelpeActivity;
import com.cyvovan.meiyilv.model.ClientListInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 客户信息列表页
 */
public class ClientInfoActivity extends NavigationActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @Bind(R.id.progress_text_new)
    TextView mProgressText;
    @Bind(R.id.share_progress_bar_new)
    ProgressBar mShareProgressBar;
    @Bind(R.id.progress_bar_new)
    RelativeLayout mProgressBar;
    @Bind(R.id.Commossion_noData_TextView_new)
    TextView mCommossionNoDataTextView;
    @Bind(R.id.Commossion_pullToRefreshView_new)
    PullToRefreshView mCommossionPullToRefreshView;
    @Bind(R.id.pull_to_refresh_listview_new)
    ListView mPullToRefreshListview;
    @Bind(R.id.rl_come_time_new)
    RelativeLayout mRlComeTime;
    @Bind(R.id.rl_come_often_new)
    RelativeLayout mRlComeOften;
    @Bind(R.id.rl_single_day_new)
    RelativeLayout mRlSingleDay;
    @Bind(R.id.rl_total_money_new)
    RelativeLayout mRlTotalMoney;
    @Bind(R.id.leftbaritem_new)
    ImageView mLeftbaritem;
    @Bind(R.id.rightbaritem_new)
    TextView mRightbaritem;
    @Bind(R.id.ll_input_new)
    LinearLayout mLlInput;
    @Bind(R.id.tv_come_time_new)
    TextView mTvComeTime;
    @Bind(R.id.tv_come_time2_new)
    ImageView mTvComeTime2;
    @Bind(R.id.tv_come_often_new)
    TextView mTvComeOften;
    @Bind(R.id.tv_come_often2_new)
    ImageView mTvComeOften2;
    @Bind(R.id.tv_single_day_new)
    TextView mTvSingleDay;
    @Bind(R.id.tv_single_day2_new)
    ImageView mTvSingleDay2;
    @Bind(R.id.tv_total_money_new)
    TextView mTvTotalMoney;
    @Bind(R.id.tv_total_money2_new)
    ImageView mTvTotalMoney2;
    @Bind(R.id.iv_help_new)
    ImageView mIvHelp;
    @Bind(R.id.titleView_new)
    LinearLayout mTitleView;
    @Bind(R.id.navigation_bar_new)
    RelativeLayout mNavigationBar;

    /**
     * Read from the "login" preferences under "uid" in initData and sent to the server as "hid".
     */
    private String mUserId;//美容院的id
    /**
     * After any tab click exactly one of flag1..flag4 is true; onFooterRefresh uses them to choose
     * which tab's page counter to advance.
     */
    private boolean flag1 = true;//当前选中的是否为到店时间(time)
    private boolean flag2;//当前选中的是否为到店频次(often)
    private boolean flag3;//当前选中的是否为单日消费(day)
    private boolean flag4;//当前选中的是否为消费总额(sum)
    private ClientListAdapter mAdapter;
    private List<ClientListInfo.DataEntity> mListData;
    /**
     * Each tagN flips on every click of its tab and decides the next direction. tag1 starts false,
     * so the first time-tab click takes the else branch and switches the initial "desc" load to
     * "asc".
     */
    private boolean tag1 = false;//排序方向切换(time)
    private boolean tag2 = true;//排序方向切换(often)
    private boolean tag3 = true;//排序方向切换(day)
    private boolean tag4 = true;//排序方向切换(sum)
    private String time_type = "desc";//客户列表排序方式
    /**
     * often_type, day_type and sum_type stay null until their tab is first clicked, and only then
     * are they sent as "type".
     */
    private String often_type;//客户列表排序方式
    private String day_type;//客户列表排序方式
    private String sum_type;//客户列表排序方式
    /**
     * Each tab keeps its own page number. A tab click resets it to 1, a pull-up increments it, and
     * a failed load-more steps it back by one.
     */
    private int time_page = 1;//页数
    private int often_page = 1;//页数
    private int day_page = 1;//页数
    private int sum_page = 1;//页数
    /**
     * Holds the same tab number as the tab_type sent to the server (1 time, 2 often, 3 day, 4
     * sum); initData and onHeaderRefresh choose the request from it.
     */
    private int pageType = 1;// 选择点击的是哪个

    /**
     * The rows shown by the adapter. Pages from load-more are appended here, and it is cleared on
     * a tab click and on a successful refresh.
     */
    private List<ClientListInfo.DataEntity> newListData = new ArrayList<>();
    private   AsyncHttpClient client  =new AsyncHttpClient();
    /**
     * Index into newListData of the last tapped row, used in onActivityResult to update that row.
     */
    private int clickPosition = 0;

    @Override
    public void setContent() {
        super.setContent();
        setTopBarHidden(true);
        View contentView = inFlater.inflate(R.layout.activity_client_info, null);
        navigationContent.addView(contentView);
        // Binds the @Bind fields against the inflated view; initData and every click handler use
        // those fields, so this binding must come first.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void initData() {
        super.initData();
        SharedPreferences shared = getSharedPreferences("login", Context.MODE_PRIVATE);
        mUserId = shared.getString("uid", "");
        mCommossionPullToRefreshView.setOnHeaderRefreshListener(this);
        mCommossionPullToRefreshView.setOnFooterRefreshListener(this);
        // With pageType at its default of 1, the first load is the time tab in "desc" order, so
        // the time arrow starts pointing down.
        mTvComeTime2.setImageResource(R.drawable.service_customer_turn_down);

        if (pageType == 1) {
            getPageInfo(1,time_type,1,true);
        } else if (pageType == 2) {
            getPageInfo(1,often_type,2,true);
        } else if (pageType == 3) {
            getPageInfo(1,day_type,3,true);
        } else if (pageType == 4) {
            getPageInfo(1,sum_type,4,true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each tab case sets pageType before calling its tab method, so a later pull-down refresh
     * reloads the tab just chosen.
     */
    @OnClick({R.id.leftbaritem_new, R.id.iv_help_new, R.id.ll_input_new, R.id.rl_come_time_new, R.id.rl_come_often_new, R.id.rl_single_day_new, R.id.rl_total_money_new})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbaritem_new:
                finish();
                break;
            case R.id.iv_help_new:
                Intent helpIntent = new Intent(this,LastNewCustomerHelpeActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.ll_input_new:
                statistics("customer_imformation","search");
                Intent intent1 = new Intent(this, CustomerSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_come_time_new:
                pageType = 1;
                statistics("customer_imformation","arrive_time");
                timeClick();
                break;
            case R.id.rl_come_often_new:
                pageType = 2;
                statistics("customer_imformation","arrive_frequency");
                oftenClick();
                break;
            case R.id.rl_single_day_new:
                pageType = 3;
                statistics("customer_imformation","oneday_consumptiom");
                dayClick();
                break;
            case R.id.rl_total_money_new:
                pageType = 4;
                statistics("customer_imformation","total_spending");
                totalClick();
                break;
        }
    }

    private void timeClick() {

        flag1 = true;
        flag2 = false;
        flag3 = false;
        flag4 = false;
        mTvComeTime.setTextColor(Color.parseColor("#e04b49"));
        mTvComeOften.setTextColor(Color.parseColor("#a2a4a7"));
        mTvSingleDay.setTextColor(Color.parseColor("#a2a4a7"));
        mTvTotalMoney.setTextColor(Color.parseColor("#a2a4a7"));

        mTvComeOften2.setImageResource(R.drawable.service_no_selected);
        mTvSingleDay2.setImageResource(R.drawable.service_no_selected);
        mTvTotalMoney2.setImageResource(R.drawable.service_no_selected);

        // Resetting the counter means a later pull-up asks for page 2 of the new ordering, not a
        // page left over from the old one.
        time_page = 1;
        // Both branches clear the list and reload page 1; they differ only in direction and arrow.
        // Trace: tag1 false gives "asc" and the up arrow, and the next click gives "desc" and the
        // down arrow.
        if (tag1) {
            tag1 = false;
            mTvComeTime2.setImageResource(R.drawable.service_customer_turn_down);
            time_type = "desc";
            newListData.clear();
            getPageInfo(time_page,time_type,1,true);
        } else {
            tag1 = true;
            mTvComeTime2.setImageResource(R.drawable.service_customer_turn_up);
            time_type = "asc";
            newListData.clear();
            getPageInfo(time_page,time_type,1,true);
        }
    }

    private void oftenClick() {
        flag1 = false;
        flag2 = true;
        flag3 = false;
        flag4 = false;
        mTvComeTime.setTextColor(Color.parseColor("#a2a4a7"));
        mTvComeOften.setTextColor(Color.parseColor("#e04b49"));
        mTvSingleDay.setTextColor(Color.parseColor("#a2a4a7"));
        mTvTotalMoney.setTextColor(Color.parseColor("#a2a4a7"));

        mTvComeTime2.setImageResource(R.drawable.service_no_selected);
        mTvSingleDay2.setImageResource(R.drawable.service_no_selected);
        mTvTotalMoney2.setImageResource(R.drawable.service_no_selected);

        often_page = 1;
        // tag2 starts true, so the first frequency click sends "desc". In this method "desc" pairs
        // with the turn_up image and "asc" with turn_down.
        if (tag2) {
            tag2 = false;
            mTvComeOften2.setImageResource(R.drawable.service_customer_turn_up);
            often_type = "desc";
            newListData.clear();
            getPageInfo(often_page,often_type,2,true);
        } else {
            tag2 = true;
            mTvComeOften2.setImageResource(R.drawable.service_customer_turn_down);
            often_type = "asc";
            newListData.clear();
            getPageInfo(often_page,often_type,2,true);
        }
    }

    private void dayClick() {
        flag1 = false;
        flag2 = false;
        flag3 = true;
        flag4 = false;
        mTvComeTime.setTextColor(Color.parseColor("#a2a4a7"));
        mTvComeOften.setTextColor(Color.parseColor("#a2a4a7"));
        mTvSingleDay.setTextColor(Color.parseColor("#e04b49"));
        mTvTotalMoney.setTextColor(Color.parseColor("#a2a4a7"));

        mTvComeTime2.setImageResource(R.drawable.service_no_selected);
        mTvComeOften2.setImageResource(R.drawable.service_no_selected);
        mTvTotalMoney2.setImageResource(R.drawable.service_no_selected);

        day_page = 1;
        // tag3 starts true, so the first single-day click sends "desc" with the down arrow.
        if (tag3) {
            tag3 = false;
            mTvSingleDay2.setImageResource(R.drawable.service_customer_turn_down);
            day_type = "desc";
            newListData.clear();
            getPageInfo(day_page,day_type,3,true);
        } else {
            tag3 = true;
            mTvSingleDay2.setImageResource(R.drawable.service_customer_turn_up);
            day_type = "asc";
            newListData.clear();
            getPageInfo(day_page,day_type,3,true);
        }
    }

    private void totalClick() {
        flag1 = false;
        flag2 = false;
        flag3 = false;
        flag4 = true;
        mTvComeTime.setTextColor(Color.parseColor("#a2a4a7"));
        mTvComeOften.setTextColor(Color.parseColor("#a2a4a7"));
        mTvSingleDay.setTextColor(Color.parseColor("#a2a4a7"));
        mTvTotalMoney.setTextColor(Color.parseColor("#e04b49"));

        mTvComeTime2.setImageResource(R.drawable.service_no_selected);
        mTvComeOften2.setImageResource(R.drawable.service_no_selected);
        mTvSingleDay2.setImageResource(R.drawable.service_no_selected);

        sum_page = 1;
        // tag4 starts true, so the first total-spend click sends "desc" with the down arrow.
        if (tag4) {
            tag4 = false;
            mTvTotalMoney2.setImageResource(R.drawable.service_customer_turn_down);
            sum_type = "desc";
            newListData.clear();
            getPageInfo(sum_page,sum_type,4,true);
        } else {
            tag4 = true;
            mTvTotalMoney2.setImageResource(R.drawable.service_customer_turn_up);
            sum_type = "asc";
            newListData.clear();
            getPageInfo(sum_page,sum_type,4,true);
        }
    }

    /**
     * 刷新所有数据
     * @param page  加载第几页
     */
    private void getPageInfo(final int page, final String type, final int tab_type, final boolean isRefresh) {
        // The progress dialog opened here is dismissed at the start of both onSuccess and
        // onFailure. isRefresh tells the success path whether to replace or append, and the
        // failure path whether to roll back the page counter.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.put("hid",mUserId );
        params.put("page",page);
        params.put("type", type);
        params.put("tab_type", tab_type);
        ALog.d("hid"+mUserId +"page"+page +"type"+type+"tab_type"+tab_type);
        // The request is asynchronous. Control returns at once and the handler below runs later
        // with the captured page, type, tab_type and isRefresh.
        client.post("http://www.salon-service.example/index.php?controller=app_client&action=client_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtils.dismissProgress();
                String str = new String(responseBody);
                ALog.d("刷新" + str);
                Gson gson = new Gson();

                // A body that is not valid JSON for ClientListInfo makes fromJson throw inside
                // this callback, before any view is updated.
                ClientListInfo paymentRecordInfo = gson.fromJson(str, ClientListInfo.class);
                int allPage = paymentRecordInfo.getTotal_pages();

                if (paymentRecordInfo.getStatus().equals("1")) {
                    mListData = paymentRecordInfo.getData();

                    // A total of zero pages shows the empty-data text and leaves the current list
                    // and adapter untouched.
                    if (allPage == 0) {
                        mCommossionNoDataTextView.setVisibility(View.VISIBLE);
                    } else {

                        // Pages past the server's total are not added. Trace: total_pages 3 with a
                        // pull-up asking for page 4 skips to the "no more" toast and the list
                        // keeps its rows.
                        if (page <= allPage) {
                            // A refresh drops any rows already shown, so page 1 replaces the list
                            // instead of being appended to it.
                            if (isRefresh) {
                                newListData.clear();
                            }

                            newListData.addAll(mListData);
                            // 设置给ListView设置适配器
                            mAdapter = new ClientListAdapter(ClientInfoActivity.this, newListData, tab_type);
                            // A new adapter is built and set on every successful page, bound to
                            // the whole newListData and to the tab_type of this response.
                            mPullToRefreshListview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                            // The listener reads newListData at tap time, so position indexes the
                            // merged list of all loaded pages.
                            mPullToRefreshListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    statistics("customer_imformation","listclick");
                                    clickPosition = position;
                                    Intent intent = new Intent(ClientInfoActivity.this, ClientDetailsActivity.class);
                                    if (newListData != null && newListData.size() > 0)
                                        intent.putExtra("client_id", newListData.get(position).getClient_id());
                                    // Request code 1 is matched in onActivityResult to apply edits
                                    // made on the details screen.
                                    startActivityForResult(intent, 1);
                                }
                            });
                        } else {
                            Toast.makeText(ClientInfoActivity.this, "暂时就这么多了哦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs for every status "1" response, including an empty result and a page
                    // past the total.
                    HelperTools.setListViewHeightBasedOnChildren2(mPullToRefreshListview);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressUtils.dismissProgress();
                // Only a failed load-more rolls its counter back. Trace: time_page 2, pull-up
                // makes it 3, the request fails, time_page returns to 2, so the next pull-up asks
                // for page 3 again.
                if (!isRefresh) {
                    if (tab_type == 1) {
                        time_page = page - 1;
                    } else if (tab_type == 2) {
                        often_page = page - 1;
                    } else if (tab_type == 3) {
                        day_page = page - 1;
                    } else if (tab_type == 4) {
                        sum_page = page - 1;
                    }
                }
                Toast.makeText(ClientInfoActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload runs 10 ms later on the view's message queue, not inside the pull callback.
        mCommossionPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Page 1 with isRefresh true, so a successful response replaces the list for the
                // tab held in pageType.
                if (pageType == 1) {
                    getPageInfo(1,time_type,1,true);
                } else if (pageType == 2) {
                    getPageInfo(1,often_type,2,true);
                } else if (pageType == 3) {
                    getPageInfo(1,day_type,3,true);
                } else if (pageType == 4) {
                    getPageInfo(1,sum_type,4,true);
                }
                // Marks the pull complete as soon as the request is sent, without waiting for the
                // response.
                mCommossionPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 10);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mCommossionPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Driven by flag1..flag4 rather than pageType. Because each tab method sets
                // exactly one flag, one next-page request is sent, with isRefresh false so its
                // rows are appended.
                if (flag1) {
                    time_page++;
                    getPageInfo(time_page,time_type,1,false);
                }

                if (flag2) {
                    often_page++;
                    getPageInfo(often_page,often_type,2,false);
                }

                if (flag3) {
                    day_page++;
                    getPageInfo(day_page,day_type,3,false);
                }

                if (flag4) {
                    sum_page++;
                    getPageInfo(sum_page,sum_type,4,false);
                }
                mCommossionPullToRefreshView.onFooterRefreshComplete();
            }
        }, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 marks the details screen started from a row tap. Result code 2 is the
        // case where it returns a "name" and "url" extra to show in that row.
        if (requestCode == 1 && resultCode == 2) {
            String name = data.getStringExtra("name");
            String iconUrl = data.getStringExtra("url");
            // Edits the row in place at the tapped index and redraws it through the current
            // adapter, without reloading from the server.
            newListData.get(clickPosition).setName(name);
            newListData.get(clickPosition).setHead_ico(iconUrl);
            mAdapter.notifyDataSetChanged();
        }
    }

    //数据插入设备
    private void statistics(String pageNumber,String tag ) {

        // Epoch milliseconds as a decimal string. Taking the first 10 characters keeps whole
        // seconds for a 13-digit value, e.g. a value ending in 123 ms loses those last three
        // digits.
        String time = new Date().getTime()+"";

        SQLiteDatabase db = DataBaseUtils.getDataBase(this);
        //插入一条统计记录，时间精确到秒
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // The type column always gets the literal "type". pageNumber and tag go in as bound
        // arguments, not as text in the SQL.
        db.execSQL(sql, new Object[]{pageNumber, tag,time.substring(0,10),"type"});
        // Each record opens its own database through DataBaseUtils and closes it right after the
        // single insert.
        db.close();
    }
}
