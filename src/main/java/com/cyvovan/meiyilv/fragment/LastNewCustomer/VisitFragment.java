/*
 * Shows customers due for a follow-up call in a tabbed list. Three tabs (cycle, birthday, clock)
 * come from one paged callback_today request, and a fourth tab lists past visits from
 * callback_list. The fields flag1 to flag4 record the active tab. The tab handlers, item
 * listeners, paging callback and response handlers all branch on them to pick the list, adapter
 * and badge counter to use. Each response is appended to a newListData list that the tab's adapter
 * wraps, so rows fetched for the first three tabs stay in memory while the user switches tabs.
 * Long-pressing a row posts a check_visit request and removes the row on success; that request and
 * EventBus messages lower the per-tab badge counts.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.B_VisitAdapter;
import com.cyvovan.meiyilv.adapter.C_VisitAdapter;
import com.cyvovan.meiyilv.adapter.N_VisitAdapter;
import com.cyvovan.meiyilv.adapter.Y_VisitAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.NewCustomer.CustomerInfoActivity;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is both the header and the footer listener of the pull-to-refresh view (set in
 * setNavigationBar), so all paging goes through onFooterRefresh.
 */
public class VisitFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private RelativeLayout rl_cycle;
    private TextView tv_cycle;
    private RelativeLayout rl_bir;
    private TextView tv_bir;
    private RelativeLayout rl_click;
    private ImageView leftbaritem;
    private ImageView iv_help;
    private TextView tv_click;
    private RelativeLayout rl_visit;
    private TextView tv_visit;
    private View visit_line1;
    private View visit_line2;
    private View visit_line3;
    private View visit_line4;
    /**
     * Exactly one of flag1 to flag4 is true at any time. Each tab handler sets one and clears the
     * other three, and flag1 starts true so the cycle tab is active on first load.
     */
    private boolean flag1 = true;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;
    /**
     * Badge views for the first three tabs; the visit tab has no badge.
     */
    private TextView tv_cycle_num;
    private TextView tv_bir_num;
    private TextView tv_click_num;
    private AsyncHttpClient client = new AsyncHttpClient();
    private ListView lv_list;
    private String mUserId;
    /**
     * mListData to mListData4 hold only the page parsed most recently. Its rows are then appended
     * to the matching newListData list, which accumulates pages and is the list the adapters
     * display and the click handlers index into.
     */
    private List<JsonMap<String, Object>> mListData = new ArrayList<>();
    private List<JsonMap<String, Object>> mListData2 = new ArrayList<>();
    private List<JsonMap<String, Object>> mListData3 = new ArrayList<>();
    private List<JsonMap<String, Object>> mListData4 = new ArrayList<>();
    private List<JsonMap<String, Object>> newListData = new ArrayList<>();
    private List<JsonMap<String, Object>> newListData2 = new ArrayList<>();
    private List<JsonMap<String, Object>> newListData3 = new ArrayList<>();
    private List<JsonMap<String, Object>> newListData4 = new ArrayList<>();
    /**
     * Total page counts of the three callback tabs, parsed again from every callback_today
     * response and compared against page in onFooterRefresh.
     */
    private int period_page;
    private int birth_page;
    private int clock_page;
    /**
     * Total pages of the visit list from callback_list; set to 0 when the response carries an
     * empty pages value.
     */
    private int yz_pages;
    private PullToRefreshView mRefreshView;
    /**
     * Page sent by circleData for tabs one to three. The three tabs share it, and selecting any of
     * them resets it to 1.
     */
    private int page;
    private int counter;
    private RelativeLayout progress_bar;
    /**
     * Badge counts for the three callback tabs. They are set from the response when non-zero and
     * lowered by one for each completed visit or each matching EventBus message.
     */
    private int period_numbers_num;
    private int birth_numbers_num;
    private int clock_numbers_num;
    /**
     * Tab code sent as the type parameter: "1" for cycle, "2" for birthday, "3" for clock.
     */
    private String type;
    private int s_page;
    private int z_page;
    private int y_page;
    private int c_page;
    private C_VisitAdapter mAdapter;
    private B_VisitAdapter mAdapter2;
    private N_VisitAdapter mAdapter3;
    private Y_VisitAdapter mAdapter4;
    /**
     * Opened afresh for each logged click and closed straight after the single insert, so no
     * connection outlives a handler.
     */
    private SQLiteDatabase dataBase;
    private RelativeLayout tv_noData;
    /**
     * Held in a field so the dialog's button listeners can dismiss it.
     */
    private AlertDialog ad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit, container, false);
        // The guard keeps a re-created view from registering the same fragment twice; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rl_cycle = (RelativeLayout) view.findViewById(R.id.rl_cycle);
        tv_cycle = (TextView) view.findViewById(R.id.tv_cycle);
        rl_bir = (RelativeLayout) view.findViewById(R.id.rl_bir);
        tv_bir = (TextView) view.findViewById(R.id.tv_bir);
        rl_click = (RelativeLayout) view.findViewById(R.id.rl_click);
        tv_click = (TextView) view.findViewById(R.id.tv_click);
        rl_visit = (RelativeLayout) view.findViewById(R.id.rl_visit);
        tv_visit = (TextView) view.findViewById(R.id.tv_visit);
        visit_line1 = view.findViewById(R.id.visit_line1);//周期线
        visit_line2 = view.findViewById(R.id.visit_line2);//生日线
        visit_line3 = view.findViewById(R.id.visit_line3);//闹钟线
        visit_line4 = view.findViewById(R.id.visit_line4);//回访线
        tv_cycle_num = (TextView) view.findViewById(R.id.tv_cycle_num);
        tv_bir_num = (TextView) view.findViewById(R.id.tv_bir_num);
        tv_click_num = (TextView) view.findViewById(R.id.tv_click_num);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        mRefreshView = (PullToRefreshView) view.findViewById(R.id.Commossion_pullToRefreshView);
        progress_bar = (RelativeLayout) view.findViewById(R.id.progress_bar);
        leftbaritem = (ImageView) view.findViewById(R.id.leftbaritem);
        iv_help = (ImageView) view.findViewById(R.id.iv_help);
        tv_noData = (RelativeLayout) view.findViewById(R.id.tv_noData);
        // Listeners are attached only after every view field has been found, because
        // setNavigationBar and init dereference those fields.
        setNavigationBar();
        init();
        // initData must run before circleData, because the request sends mUserId as hid.
        initData();
        // The first load asks for page 1 of type "1". The lists are cleared so the first response
        // fills them from empty.
        page = 1;
        type = "1";
        newListData.clear();
        newListData2.clear();
        newListData3.clear();
        newListData4.clear();
        // Fetches badge counts, page totals and first pages for the three callback tabs; the list
        // is filled asynchronously when the reply arrives.
        circleData();
        initClick();
        return view;
    }

    /**
     * EventBus calls this on the main thread for each posted FirstEvent. "C", "B" and "N" lower
     * the cycle, birthday and clock badges by one; any other message is only logged. For example,
     * a cycle badge showing 5 shows 4 after one "C" message.
     */
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        Log.d("VisitEvent", msg);
        if (msg == "C"||msg.equals("C")) {
            period_numbers_num = period_numbers_num - 1;
            tv_cycle_num.setText(period_numbers_num + "");
        } else if (msg == "B"||msg.equals("B")) {
            birth_numbers_num = birth_numbers_num - 1;
            tv_bir_num.setText(birth_numbers_num + "");
        } else if (msg == "N"||msg.equals("N")) {
            clock_numbers_num = clock_numbers_num -1;
            tv_click_num.setText(clock_numbers_num + "");
        }
    }


    /**
     * Attaches the tap and long-press listeners to the shared list. Both read the row from the
     * list of whichever tab is flagged when the event fires, so position i indexes the list behind
     * the adapter on screen.
     */
    private void initClick() {
        //点击条目进入客户资料
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //年月日
                String date = new Date().getTime() + "";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                // Records a usage row in user_s tagged visitedremark before the customer page
                // opens.
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                dataBase.execSQL(sql, new Object[]{"cyclerevisit", "visitedremark", date.substring(0, 10),"type"});
                dataBase.close();
                Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                // Takes user_id from the active tab's list. The visit tab uses newListData4, whose
                // rows come from callback_list.
                if (flag1) {
                    intent.putExtra("userId", newListData.get(i).getStringNoNull("user_id"));
                } else if (flag2) {
                    intent.putExtra("userId", newListData2.get(i).getStringNoNull("user_id"));
                } else if (flag3) {
                    intent.putExtra("userId", newListData3.get(i).getStringNoNull("user_id"));
                } else if (flag4) {
                    intent.putExtra("userId", newListData4.get(i).getStringNoNull("user_id"));
                }
                startActivity(intent);
            }
        });


        //长按条目回访
        lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The dialog is shown first, and then its window content is replaced with the
                // custom layout. Its two buttons are looked up from that window, so the lookups
                // must follow setContentView.
                ad = new AlertDialog.Builder(getActivity()).create();
                ad.show();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                    }
                }, 200);
                Window window = ad.getWindow();
                window.setContentView(R.layout.my_dialog3);
                final TextView tv_huifang = (TextView) window.findViewById(R.id.tv_huifang);
                TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
                tv_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });
                // Confirming the visit builds the check_visit request from the row at position i
                // of the active tab. Each of the three callback tabs sends the same seven fields,
                // with hid set to the logged-in user.
                tv_huifang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //刷新数据，除掉回访成功了的一天记录
                        String url = "https://api.example/index.php?controller=app_callback&action=check_visit";
                        RequestParams params = new RequestParams();
                        // Only the first three tabs add parameters. Long-press is disabled on the
                        // visit tab in init, so this handler is not reached from there.
                        if (flag1) {
                            String uid = newListData.get(i).getStringNoNull("user_id");
                            String time_distance = newListData.get(i).getStringNoNull("time_distance");
                            String callback_type = newListData.get(i).getStringNoNull("callback_type");
                            String flag_type = newListData.get(i).getStringNoNull("flag_type");
                            String ucid = newListData.get(i).getStringNoNull("ucid");
                            String ogid = newListData.get(i).getStringNoNull("ogid");
                            params.put("callback_type", callback_type);
                            params.put("uid", uid);
                            params.put("hid", mUserId);
                            params.put("flag_type", flag_type);
                            params.put("ucid", ucid);
                            params.put("ogid", ogid);
                            params.put("time_distance", time_distance);
                            // The badge is lowered as soon as the request is built, before any
                            // reply arrives, whatever the outcome of the request.
                            period_numbers_num = period_numbers_num - 1;
                            tv_cycle_num.setText(period_numbers_num + "");
                        } else if (flag2) {
                            String uid = newListData2.get(i).getStringNoNull("user_id");
                            String time_distance = newListData2.get(i).getStringNoNull("time_distance");
                            String callback_type = newListData2.get(i).getStringNoNull("callback_type");
                            String flag_type = newListData2.get(i).getStringNoNull("flag_type");
                            String ucid = newListData2.get(i).getStringNoNull("ucid");
                            String ogid = newListData2.get(i).getStringNoNull("ogid");
                            params.put("callback_type", callback_type);
                            params.put("uid", uid);
                            params.put("flag_type", flag_type);
                            params.put("hid", mUserId);
                            params.put("ucid", ucid);
                            params.put("ogid", ogid);
                            params.put("time_distance", time_distance);
                            birth_numbers_num = birth_numbers_num - 1;
                            tv_bir_num.setText(birth_numbers_num + "");
                        } else if (flag3) {
                            String uid = newListData3.get(i).getStringNoNull("user_id");
                            String time_distance = newListData3.get(i).getStringNoNull("time_distance");
                            String ucid = newListData3.get(i).getStringNoNull("ucid");
                            String ogid = newListData3.get(i).getStringNoNull("ogid");
                            String callback_type = newListData3.get(i).getStringNoNull("callback_type");
                            String flag_type = newListData3.get(i).getStringNoNull("flag_type");
                            params.put("callback_type", callback_type);
                            params.put("uid", uid);
                            params.put("hid", mUserId);
                            params.put("flag_type", flag_type);
                            params.put("ucid", ucid);
                            params.put("ogid", ogid);
                            params.put("time_distance", time_distance);
                            clock_numbers_num = clock_numbers_num - 1;
                            tv_click_num.setText(clock_numbers_num + "");
                        }
                        client.post(url, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Log.d("VisitLog", "回访成功" + s);
                                // Returns early when the fragment is no longer attached, because
                                // the toast and adapters need a live activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), "回访成功", Toast.LENGTH_SHORT).show();
                                // Removes the visited row at the position captured at long-press
                                // time and refreshes the active adapter. This assumes the tab and
                                // the list order are unchanged since the press.
                                if (flag1) {
                                    newListData.remove(i);
                                    mAdapter.notifyDataSetChanged();
                                } else if (flag2) {
                                    newListData2.remove(i);
                                    mAdapter2.notifyDataSetChanged();
                                } else if (flag3) {
                                    newListData3.remove(i);
                                    mAdapter3.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            }
                        });
                        // The dialog closes right after posting; the reply is handled later on its
                        // own.
                        ad.dismiss();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Wires the four tab headers. The birthday, clock and visit taps each log a row in user_s with
     * their own tag before switching; the cycle tap switches without logging. Long-press is
     * enabled on the three callback tabs and disabled on the visit tab.
     */
    private void init() {
        rl_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lv_list.setLongClickable(true);
                zhouQiClick();
            }
        });
        rl_bir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //年月日
                String date = new Date().getTime() + "";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                // The same row layout as the item tap, with tag birthdayrevisit; the time column
                // receives whole seconds as text.
                dataBase.execSQL(sql, new Object[]{"cyclerevisit", "birthdayrevisit", date.substring(0, 10),"type"});
                dataBase.close();
                lv_list.setLongClickable(true);
                birClick();
            }
        });
        rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //年月日
                String date = new Date().getTime() + "";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                dataBase.execSQL(sql, new Object[]{"cyclerevisit", "clockrevisit", date.substring(0, 10),"type"});
                dataBase.close();
                lv_list.setLongClickable(true);
                bellClick();
            }
        });
        rl_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //年月日
                String date = new Date().getTime() + "";
                dataBase = DataBaseUtils.getDataBase(getActivity());
                String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                dataBase.execSQL(sql, new Object[]{"cyclerevisit", "visited", date.substring(0, 10),"type"});
                dataBase.close();
                // Long-press is turned off for the visit tab because the confirm handler builds
                // parameters only for tabs one to three.
                lv_list.setLongClickable(false);
                visitClick();
            }
        });
    }

    /**
     * Switches to the cycle tab without a network call. It sets the flags, underline and label
     * colours, resets paging to page 1 of type "1", and binds a new adapter over the rows already
     * in newListData, or shows the empty view when that list has no rows.
     */
    private void zhouQiClick() {
        flag1 = true;
        flag2 = false;
        flag3 = false;
        flag4 = false;
        visit_line1.setVisibility(View.VISIBLE);
        visit_line2.setVisibility(View.INVISIBLE);
        visit_line3.setVisibility(View.INVISIBLE);
        visit_line4.setVisibility(View.INVISIBLE);
        tv_cycle.setTextColor(Color.parseColor("#ff0000"));
        page = 1;
        type = "1";
        tv_bir.setTextColor(Color.parseColor("#a2a4a7"));
        tv_click.setTextColor(Color.parseColor("#a2a4a7"));
        tv_visit.setTextColor(Color.parseColor("#a2a4a7"));
        if (newListData.size() != 0 && newListData != null) {
            tv_noData.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
            mAdapter = new C_VisitAdapter(getActivity(), newListData, mUserId);
            mAdapter.notifyDataSetChanged();
            lv_list.setAdapter(mAdapter);
            // Called after every adapter change in this fragment, once the new adapter is in
            // place.
            HelperTools.setListViewHeightBasedOnChildren2(lv_list);
        } else {
            lv_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same switch as zhouQiClick for the birthday tab, with type "2" and newListData2. The cached
     * rows are rebound, not fetched again.
     */
    private void birClick() {
        flag1 = false;
        flag2 = true;
        flag3 = false;
        flag4 = false;
        visit_line1.setVisibility(View.INVISIBLE);
        visit_line2.setVisibility(View.VISIBLE);
        visit_line3.setVisibility(View.INVISIBLE);
        visit_line4.setVisibility(View.INVISIBLE);
        tv_cycle.setTextColor(Color.parseColor("#a2a4a7"));
        tv_bir.setTextColor(Color.parseColor("#ff0000"));
        page = 1;
        type = "2";
        tv_click.setTextColor(Color.parseColor("#a2a4a7"));
        tv_visit.setTextColor(Color.parseColor("#a2a4a7"));
        if (newListData2.size() != 0 && newListData2 != null) {
            tv_noData.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
            mAdapter2 = new B_VisitAdapter(getActivity(), newListData2, mUserId);
            lv_list.setAdapter(mAdapter2);
            HelperTools.setListViewHeightBasedOnChildren2(lv_list);
        } else {
            lv_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same switch for the clock tab, with type "3" and newListData3.
     */
    private void bellClick() {
        flag1 = false;
        flag2 = false;
        flag3 = true;
        flag4 = false;
        visit_line1.setVisibility(View.INVISIBLE);
        visit_line2.setVisibility(View.INVISIBLE);
        visit_line3.setVisibility(View.VISIBLE);
        visit_line4.setVisibility(View.INVISIBLE);
        tv_cycle.setTextColor(Color.parseColor("#a2a4a7"));
        tv_bir.setTextColor(Color.parseColor("#a2a4a7"));
        tv_click.setTextColor(Color.parseColor("#ff0000"));
        tv_visit.setTextColor(Color.parseColor("#a2a4a7"));
        page = 1;
        type = "3";
        if (newListData3.size() != 0 && newListData3 != null) {
            tv_noData.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
            mAdapter3 = new N_VisitAdapter(getActivity(), newListData3, mUserId);
            lv_list.setAdapter(mAdapter3);
            HelperTools.setListViewHeightBasedOnChildren2(lv_list);
        } else {
            lv_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other three tabs, the visit tab always reloads. It clears newListData4, resets
     * y_page to 1, and shows the progress bar until visitData's reply hides it.
     */
    private void visitClick() {
        flag1 = false;
        flag2 = false;
        flag3 = false;
        flag4 = true;
        visit_line1.setVisibility(View.INVISIBLE);
        visit_line2.setVisibility(View.INVISIBLE);
        visit_line3.setVisibility(View.INVISIBLE);
        visit_line4.setVisibility(View.VISIBLE);
        tv_cycle.setTextColor(Color.parseColor("#a2a4a7"));
        tv_bir.setTextColor(Color.parseColor("#a2a4a7"));
        tv_click.setTextColor(Color.parseColor("#a2a4a7"));
        tv_visit.setTextColor(Color.parseColor("#ff0000"));
        progress_bar.setVisibility(View.VISIBLE);
        y_page = 1;
        newListData4.clear();
        visitData();
    }

    private void initData() {
        // Reads the logged-in user id from the "login" preferences; it is empty when no uid was
        // saved. Every request in this fragment sends it as hid.
        mUserId = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", "");
    }

    /*
    调用接口当日回访的数据
     */
    private void circleData() {
        // Posts hid, page and type to callback_today. On success it hides the progress and empty
        // views, updates the three badges and page totals, appends period_list, birth_list and
        // clock_list to their accumulating lists, and rebinds only the active tab's adapter.
        String url = "https://api.example/index.php?controller=app_callback&action=callback_today";
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("page", page + "");
        params.put("type", type);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                progress_bar.setVisibility(View.GONE);
                tv_noData.setVisibility(View.GONE);

                String s1 = JsonParseHelper.getJsonMap_JsonMap(s, "data").getString("period_number");
                String s2 = JsonParseHelper.getJsonMap_JsonMap(s, "data").getString("birth_number");
                String s3 = JsonParseHelper.getJsonMap_JsonMap(s, "data").getString("clock_number");
                //期数
                if (s1 != "0" && !s1.equals("0")) {
                    period_numbers_num = Integer.parseInt(s1);
                    tv_cycle_num.setVisibility(View.VISIBLE);
                } else {
                    tv_cycle_num.setVisibility(View.INVISIBLE);
                }
                if (s2 != "0" && !s2.equals("0")) {
                    birth_numbers_num = Integer.parseInt(s2);
                    tv_bir_num.setVisibility(View.VISIBLE);
                } else {
                    tv_bir_num.setVisibility(View.INVISIBLE);
                }
                if (s3 != "0" && !s3.equals("0")) {
                    clock_numbers_num = Integer.parseInt(s3);
                    tv_click_num.setVisibility(View.VISIBLE);
                } else {
                    tv_click_num.setVisibility(View.INVISIBLE);
                }
                //总共页数
                String pagesStr = JsonParseHelper.getJsonMap_JsonMap(s, "data").getString("period_pages");
                String pagesStr_bir = JsonParseHelper.getJsonMap_JsonMap(s, "data").getString("birth_pages");
                String pagesStr_clock = JsonParseHelper.getJsonMap_JsonMap(s, "data").getString("clock_pages");
                // Totals are parsed on every reply; Integer.parseInt throws if a total is missing
                // or not numeric.
                period_page = Integer.parseInt(pagesStr);
                birth_page = Integer.parseInt(pagesStr_bir);
                clock_page = Integer.parseInt(pagesStr_clock);
                // The raw count strings are shown even when a badge was hidden above.
                tv_cycle_num.setText(s1);
                tv_bir_num.setText(s2);
                tv_click_num.setText(s3);


                // All three lists from the reply are appended, whichever type was requested, so
                // fetching a later page for one tab also adds any rows the reply carries for the
                // others.
                mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(s, "data", "period_list");
                newListData.addAll(mListData);

                mListData2 = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(s, "data", "birth_list");
                newListData2.addAll(mListData2);

                mListData3 = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(s, "data", "clock_list");
                newListData3.addAll(mListData3);

                // Only the active tab gets a new adapter over its grown list; the other lists are
                // bound when their tab is chosen.
                if (flag1) {
                    if (newListData.size() != 0 && newListData != null) {
                        lv_list.setVisibility(View.VISIBLE);
                        mAdapter = new C_VisitAdapter(getActivity(), newListData, mUserId);
                        lv_list.setAdapter(mAdapter);
                    } else {
                        lv_list.setVisibility(View.GONE);
                        tv_noData.setVisibility(View.VISIBLE);
                    }
                } else if (flag2) {
                    if (newListData2.size() != 0 && newListData2 != null) {
                        lv_list.setVisibility(View.VISIBLE);
                        mAdapter2 = new B_VisitAdapter(getActivity(), newListData2, mUserId);
                        mAdapter2.notifyDataSetChanged();
                        lv_list.setAdapter(mAdapter2);
                    } else {
                        lv_list.setVisibility(View.GONE);
                        tv_noData.setVisibility(View.VISIBLE);
                    }
                } else if (flag3) {
                    if (newListData3.size() != 0 && newListData3 != null) {
                        lv_list.setVisibility(View.VISIBLE);
                        mAdapter3 = new N_VisitAdapter(getActivity(), newListData3, mUserId);
                        mAdapter3.notifyDataSetChanged();
                        lv_list.setAdapter(mAdapter3);
                    } else {
                        lv_list.setVisibility(View.GONE);
                        tv_noData.setVisibility(View.VISIBLE);
                    }
                }

                HelperTools.setListViewHeightBasedOnChildren2(lv_list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 回访
     */
    private void visitData() {
        // Posts hid and y_page to callback_list for the visit tab. The data array of the reply is
        // appended to newListData4, and a new adapter is bound over the whole list.
        String url = "https://api.example/index.php?controller=app_callback&action=callback_list";
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("page", y_page + "");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.d("MMMM", s);
                progress_bar.setVisibility(View.GONE);
                tv_noData.setVisibility(View.GONE);
                mListData4 = JsonParseHelper.getJsonMap_List_JsonMap(s, "data");
                //总共页数
                String pagesStr = JsonParseHelper.getJsonMap(s).getStringNoNull("pages");
                // An empty pages value sets yz_pages to 0. Paging then stops at the next pull,
                // because y_page 1 is already greater than 0.
                if (pagesStr != "" && !pagesStr.equals("")) {
                    yz_pages = Integer.parseInt(pagesStr);
                } else {
                    yz_pages = 0;
                }

                newListData4.addAll(mListData4);
                if (newListData4.size() != 0 && newListData4 != null) {
                    lv_list.setVisibility(View.VISIBLE);
                    // Y_VisitAdapter is built without the user id, unlike the three callback
                    // adapters.
                    mAdapter4 = new Y_VisitAdapter(getActivity(), newListData4);
                    lv_list.setAdapter(mAdapter4);
                } else {
                    lv_list.setVisibility(View.GONE);
                    tv_noData.setVisibility(View.VISIBLE);
                }
                HelperTools.setListViewHeightBasedOnChildren2(lv_list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
    /**
     * Posts the same callback_today request as circleData but reads only period_list. It appends
     * those rows to newListData and always binds the cycle adapter, leaving badges and page totals
     * untouched.
     */
    private void circleData2() {
        String url = "https://api.example/index.php?controller=app_callback&action=callback_today";
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("page", page + "");
        params.put("type", type);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                progress_bar.setVisibility(View.GONE);
                tv_noData.setVisibility(View.GONE);
                mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(s, "data", "period_list");
                newListData.addAll(mListData);
                lv_list.setVisibility(View.VISIBLE);
                mAdapter = new C_VisitAdapter(getActivity(), newListData,mUserId);
                lv_list.setAdapter(mAdapter);
                HelperTools.setListViewHeightBasedOnChildren2(lv_list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /**
     * 导航栏 后退
     */
    public void setNavigationBar() {
        // The fragment takes both pull gestures. The back icon finishes the hosting activity, and
        // the help icon opens the help screen.
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
        leftbaritem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        //帮助
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LastNewCustomerHelpeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // For the active tab, a short delayed step fetches the next page while page is at most the
        // tab's total; otherwise it ends the footer and shows a toast. For example, with
        // period_page 2, the first pull moves page from 1 to 2 and the second from 2 to 3, each
        // with a request, and the third pull shows the toast.
        if (flag1) {
            mRefreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (page <= period_page) {
                        page = page + 1;
                        // type is set again before the request because circleData reads both page
                        // and type when it builds its parameters.
                        type = "1";
                        circleData();
                    } else {
                        mRefreshView.onFooterRefreshComplete();
                        Toast.makeText(getActivity(), "暂时就这么多了哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 10);
            // Ends the footer animation after four seconds whatever happened, because none of the
            // response handlers call onFooterRefreshComplete.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshView.onFooterRefreshComplete();
                }
            }, 4000);
        } else if (flag2) {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same check for the birthday tab against birth_page, with type "2".
                    if (page <= birth_page) {
                        page = page + 1;
                        type = "2";
                        circleData();
                    } else {
                        mRefreshView.onFooterRefreshComplete();
                        Toast.makeText(getActivity(), "暂时就这么多了哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshView.onFooterRefreshComplete();
                }
            }, 4000);
        } else if (flag3) {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same check for the clock tab against clock_page, with type "3".
                    if (page <= clock_page) {
                        page = page + 1;
                        type = "3";
                        circleData();
                    } else {
                        mRefreshView.onFooterRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多数据了..", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshView.onFooterRefreshComplete();
                }
            }, 4000);
        } else if (flag4) {
            mRefreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The visit tab pages with its own counters, y_page and yz_pages, so
                    // callback-tab paging does not affect it.
                    if (y_page <= yz_pages) {
                        y_page = y_page + 1;
                        visitData();
                    } else {
                        mRefreshView.onFooterRefreshComplete();
                        Toast.makeText(getActivity(), "暂时就这么多了哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshView.onFooterRefreshComplete();
                }
            }, 4000);
        } else {
            // This branch runs when no tab flag is set: it ends the footer after one second with
            // the same toast and makes no request.
            mRefreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshView.onFooterRefreshComplete();
                    Toast.makeText(getActivity(), "暂时就这么多了哦", Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Pull-down only ends the header animation after one second; it does not reload any list
        // or badge.
        mRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                mRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView so EventBus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
