/*
 * Paged, sortable list of the logged-in user's customers, loaded from the server. Each request
 * posts hid, page and key_sort. The reply's rows are appended to newListData, which backs a
 * freshly built adapter. onResume, pull-down refresh and a change of sort all reset the page to 1
 * and clear the list first; pull-up loads the next page while the page is below totalPages.
 * Android calls onCreateView, then onViewCreated, then onResume. onCreateView registers the
 * refresh listeners, onViewCreated wires the views and sets mUserId, and onResume sends the first
 * request. Tapping a row saves the customer id and opens that customer's detail screen.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.ServiceCustomerAdapter;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.CustomerLineBean;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ServiceCustomerFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    /**
     * 1-based page number sent with the next request.
     */
    private int page = 1;
    private boolean mLoadMoreDataFlag = true;
    private ServiceCustomerAdapter mAdapter;
    /**
     * One of "time_up", "time_down", "price_up" or "price_down"; time_up is the default.
     */
    private String sort = "time_up";
    /**
     * tag1 and tag2 decide the next direction for the price and time sort headers.
     */
    private boolean tag1 = true;
    private boolean tag2 = true;
    private UserModel userM;
    private String mUserId;
    private CustomerLineBean customerLineBean = new CustomerLineBean();
    /**
     * mListData holds only the latest page; newListData collects every page loaded since the last
     * reset.
     */
    private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
    private List<JsonMap<String, Object>> newListData = new ArrayList<JsonMap<String, Object>>();
    /**
     * Page count from the reply's "pages" field; it bounds footer loading.
     */
    private int totalPages;
    private AsyncHttpClient client = new AsyncHttpClient();
    private ListView mListView;
    @ViewInject(R.id.Commossion_pullToRefreshView)
    private PullToRefreshView mRefreshView;

    /**
     * Reloads from page 1 each time the fragment returns to the foreground, so edits made on other
     * screens appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        newListData.clear();
        getData_getCodeInfoDate();
        mRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_customer, container, false);
        mRefreshView = (PullToRefreshView) view.findViewById(R.id.Commossion_pullToRefreshView);
        setNavigationBar();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }


    public void setNavigationBar() {
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
    }

    protected void initData() {
        // 获取个人信息
        DbUtils db = DbUtils.create(getActivity());
        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(
                    getActivity()).getUserid());
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        mUserId = getActivity().getSharedPreferences("login", 0).getString("uid", "");
    }

    private void initView(View v) {
        mListView = (ListView) v.findViewById(R.id.pull_to_refresh_listview);
        // Sort headers: tapping one resets the other header's arrow and reloads from page 1 with
        // the new key.
        final RelativeLayout rl_total_consumption = (RelativeLayout) v.findViewById(R.id.rl_total_consumption);
        final ImageView count_spinner2 = (ImageView) v.findViewById(R.id.count_spinner2);
        final RelativeLayout time_rl = (RelativeLayout) v.findViewById(R.id.time_rl);
        final ImageView time_spinner2 = (ImageView) v.findViewById(R.id.time_spinner2);
        count_spinner2.setImageResource(R.drawable.service_no_selected);
        rl_total_consumption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_spinner2.setImageResource(R.drawable.service_no_selected);
                // Price alternates starting with price_down: first tap price_down with the turn_up
                // image, next tap price_up with turn_down.
                if (tag1) {
                    tag1 = false;
                    count_spinner2.setImageResource(R.drawable.service_customer_turn_up);
                    sort = "price_down";
                    page = 1;
                    newListData.clear();
                    getData_getCodeInfoDate();
                } else {
                    tag1 = true;
                    count_spinner2.setImageResource(R.drawable.service_customer_turn_down);
                    sort = "price_up";
                    page = 1;
                    newListData.clear();
                    getData_getCodeInfoDate();
                }

            }
        });
        time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count_spinner2.setImageResource(R.drawable.service_no_selected);
                // Time alternates starting with time_up, which is also the default, then
                // time_down.
                if (tag2) {
                    tag2 = false;
                    time_spinner2.setImageResource(R.drawable.service_customer_turn_down);
                    sort = "time_up";
                    page = 1;
                    newListData.clear();
                    getData_getCodeInfoDate();
                } else {
                    tag2 = true;
                    time_spinner2.setImageResource(R.drawable.service_customer_turn_up);
                    sort = "time_down";
                    page = 1;
                    newListData.clear();
                    getData_getCodeInfoDate();
                }

            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // position indexes newListData, which holds all loaded pages in order.
                Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                intent.putExtra("userId", newListData.get(position).getStringNoNull("id"));

                // 保存用户id
                SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("Customer", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("customer_id", newListData.get(position).getStringNoNull("id"));
                editor.commit();
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches one page for the current hid, page and sort and appends it to the shown list.
     */
    private void getData_getCodeInfoDate() {
        String url = "http://www.app.example/index.php?controller=app_new_client&action=client_list";
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("page", "" + page);
        // 默认升序
        params.put("key_sort", sort);
        Log.d("LUO", mUserId);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String ss = new String(responseBody);
                // The rows come from "data"; Gson reads the same text again only for the page
                // count.
                mListData = JsonParseHelper.getJsonMap_List_JsonMap(ss, "data");
                Gson gson = new Gson();
                customerLineBean = gson.fromJson(ss,
                        CustomerLineBean.class);
                String pagess = customerLineBean.getPages();
                // A missing or empty "pages" counts as one page; a non-numeric value makes
                // parseInt throw.
                if (pagess != null && !pagess.isEmpty()) {
                    totalPages = Integer.parseInt(pagess);
                } else {
                    totalPages = 1;
                }
                // Appending is what makes footer loads accumulate; callers clear newListData first
                // when they start over.
                newListData.addAll(mListData);
                mAdapter = new ServiceCustomerAdapter(getActivity(), newListData);
                Log.d("LUO", newListData.size() + "");
                mListView.setAdapter(mAdapter);
                // Sets the ListView's height from its rows after each new adapter.
                HelperTools.setListViewHeightBasedOnChildren(mListView);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Failures only show a toast; the list keeps whatever it showed before.
                Toast.makeText(getActivity(), "网络请求失败", 0).show();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits 1 s, then restarts at page 1. The header spinner is closed as soon as the request
        // is issued, not when its reply arrives.
        mRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                newListData.clear();
                getData_getCodeInfoDate();
                mRefreshView.onHeaderRefreshComplete();

            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (mLoadMoreDataFlag) {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Loads the next page only while one remains; for example, with totalPages 3
                    // and page 3 it only shows the "no more" toast.
                    if (page < totalPages) {
                        page++;
                        getData_getCodeInfoDate();
                        mRefreshView.onFooterRefreshComplete();
                    } else {
                        mRefreshView.onFooterRefreshComplete();
                        Toast.makeText(getActivity(), "暂时就这么多了哦", 0).show();
                    }


                }
            }, 1000);
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.onFooterRefreshComplete();
                    Toast.makeText(getActivity(), "暂时就这么多了哦", 0).show();
                }
            }, 1000);
        }
    }
}
