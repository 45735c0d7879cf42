/*
 * Shows a paged list of clients not yet revisited for one visit type, fetched from a server with
 * is_visit set to 0, and lets the user act on each row. onActivityCreated reads the hid and type
 * arguments and starts a refresh; pull-to-refresh and load-more both go through getPageInfo, whose
 * response lands in mData and is merged into newData by setView before the cells are rebuilt. Row
 * callbacks index newData by position to dial, open messaging, open details, or post a revisit
 * record, which on success reloads the first page. Each tap also writes a row to the local user_s
 * table through statistics, and onActivityResult patches the row remembered in clickPosition.
 */
package com.cyvovan.meiyilv.activity.client.sell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.activity.client.ClientVisitBaseFragment;
import com.cyvovan.meiyilv.activity.client.info.SendMessageActivity;
import com.cyvovan.meiyilv.adapter.optimize.base.Cell;
import com.cyvovan.meiyilv.adapter.optimize.cell.ClientNotVisitCell;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.VisitListInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:售后 《未回访》
 */
public class SellNotVisitFragment extends ClientVisitBaseFragment {

    /**
     * Argument keys; they equal the literal strings newInstance writes, so changing one side alone
     * would leave visitType and hid null.
     */
    private final static String HID = "hid";
    private final static String TYPE = "type";

    private String visitType;
    private String hid;
    /**
     * 1-based page number sent to the server; it is reset on refresh, advanced before a load-more
     * request and stepped back if that request fails.
     */
    private int page = 1;

    /**
     * Holds only the latest page from the server and is replaced on each successful response.
     */
    private List<VisitListInfo.DataEntity> mData;
    /**
     * Accumulates rows across all loaded pages; every click handler indexes into this list by cell
     * position, so it must stay in the same order as the adapter's cells.
     */
    private List<VisitListInfo.DataEntity> newData = new ArrayList<>();

    /**
     * The values are read back in onActivityCreated rather than passed to a constructor, so they
     * stay in the fragment's arguments Bundle when the framework recreates it.
     */
    public static SellNotVisitFragment newInstance(String hid, String type) {
        Bundle args = new Bundle();

        args.putString("hid", hid);
        args.putString("type", type);

        SellNotVisitFragment fragment = new SellNotVisitFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, hid and visitType stay null and are sent as such.
        Bundle args = getArguments();
        if (args != null) {
            visitType = args.getString(TYPE);
            hid = args.getString(HID);
        }

        // The first load is a refresh, so page starts at 1 and the spinner shows.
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
        params.addBodyParameter("is_visit", "0");
        // Example: after two load-mores page is 3; a refresh resets it to 1, and a later load-more
        // sends 2.
        if (isRefresh) {
            page = 1;
            setRefreshing(true);
        } else {
            // Incremented before the request so it asks for the next page; onFailure undoes this.
            page++;
        }
        params.addBodyParameter("page", page + "");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.salon.example/index.php?controller=app_client&action=visit_list", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                setRefreshing(false);

                String result = responseInfo.result;
                Gson gson = new Gson();
                VisitListInfo info = gson.fromJson(result, VisitListInfo.class);
                // On a non-"1" status a refresh leaves the current list in place, while a
                // load-more only hides the footer without appending.
                if (info.getStatus().equals("1")) {
                    mData = info.getData();//所有客户数据

                    // isRefresh is captured from the call, so the response knows whether to
                    // replace or append.
                    setView(isRefresh);
                } else if (!isRefresh) {
                    hideLoadMore();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                setRefreshing(false);
                if (!isRefresh) {
                    // Rolls back the increment so the next load-more asks for the same page again.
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

        if (isRefresh) {
            setRefreshing(false);

            // Refresh empties both the backing list and the adapter before adding the new page, so
            // positions restart from 0.
            newData.clear();
            mBaseAdapter.clear();
            if (mData != null && mData.size() > 0) {

                newData.addAll(mData);
                mBaseAdapter.addAll(getCells(newData));
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
            } else {
                // An empty or missing first page swaps the list for the no-data label.
                mRecyclerView.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }


        } else {//加载更多

            // Load-more appends after a one-second delay; mData is read when the runnable runs,
            // not when it is posted.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    hideLoadMore();

                    // The adapter is cleared and rebuilt from the whole of newData instead of
                    // appending only new cells, so a 20-row list plus a 20-row page yields 40
                    // fresh cells.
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
        // One cell per entry in list order, so a cell's position matches the index into newData
        // used by the click handlers.
        List<Cell> cells = new ArrayList<>();
        Log.d("caesar", "size:" + list.size());
        for (int i = 0; i < list.size(); i++) {
            ClientNotVisitCell cell = new ClientNotVisitCell(list.get(i), getActivity(), visitType);
            // Each cell gets five listeners that forward the clicked position to the matching
            // handler in this fragment.
            cell.setOnFunctionClickListener(new ClientNotVisitCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onFunctionClickEvent(position);
                }
            });
            cell.setOnPhoneClickListener(new ClientNotVisitCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onPhoneClickEvent(position);
                }
            });
            cell.setOnMsgClickListener(new ClientNotVisitCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onMsgClickEvent(position);
                }
            });
            cell.setOnWxClickListener(new ClientNotVisitCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onWxClickEvent(position);
                }
            });
            cell.setOnDetailsClickListener(new ClientNotVisitCell.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onDetailsClickEvent(position);
                }
            });
            cells.add(cell);
        }
        return cells;
    }


    /**
     * 点击功能点事件的执行
     */
    private void onFunctionClickEvent(final int position) {
        // The statistics page name is chosen by visitType: "1" and "2" each map to a name, and
        // other values record nothing here.
        if (visitType.equals("1")) {
            statistics("aftersale_revisit", "visitedremark");
        } else if (visitType.equals("2")) {
            statistics("antireservation_revisit", "visitedremark");
        } else if (visitType.equals("2")) {
            statistics("birthdayrevisit_revisit", "visitedremark");
        }

        // The dialog is shown first and its window content is set afterwards, so the custom layout
        // replaces the default dialog content and its two buttons are looked up on that window.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.my_dialog3);

        TextView mTvHuiFang = (TextView) window.findViewById(R.id.tv_huifang);
        TextView mTvQuXiao = (TextView) window.findViewById(R.id.tv_quxiao);

        //立即回访
        mTvHuiFang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Confirming posts the revisit for this row; the list reloads only if the server
                // accepts it.
                setVisit(position);
            }
        });


        //取消
        mTvQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 点击电话的执行事件
     */
    private void onPhoneClickEvent(final int position) {

        if (visitType.equals("1")) {
            statistics("aftersale_revisit", "phone");
        } else if (visitType.equals("2")) {
            statistics("antireservation_revisit", "phone");
        } else if (visitType.equals("2")) {
            statistics("birthdayrevisit_revisit", "phone");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否电话回访该客户？");
        builder.setPositiveButton("立即回访", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Recorded only when the user confirms, in addition to the per-type record made on
                // the first tap.
                statistics("cyclerevisit", "phone");
                //系统拨打电话
                Intent intent = new
                        Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + newData.get(position).getMobile()));
                // Uses the CALL action, so the number is dialled directly rather than shown in the
                // dialer; this requires the call-phone permission.
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 点击短信的执行事件
     */
    private void onMsgClickEvent(int position) {
        if (visitType.equals("1")) {
            statistics("aftersale_revisit", "message");
        } else if (visitType.equals("2")) {
            statistics("antireservation_revisit", "message");
        } else if (visitType.equals("2")) {
            statistics("birthdayrevisit_revisit", "message");
        }
        // Unlike the WeChat handler, messaging also records a cyclerevisit entry; both open the
        // same SendMessageActivity with the client id.
        statistics("cyclerevisit", "message");
        Intent intent = new Intent(getActivity(), SendMessageActivity.class);
        intent.putExtra("userId", newData.get(position).getClient_id());
        startActivity(intent);
    }

    /**
     * 点击微信的执行事件
     */
    private void onWxClickEvent(int position) {
        if (visitType.equals("1")) {
            statistics("aftersale_revisit", "wechat");
        } else if (visitType.equals("2")) {
            statistics("antireservation_revisit", "wechat");
        } else if (visitType.equals("2")) {
            statistics("birthdayrevisit_revisit", "wechat");
        }
        // Opens the same messaging screen with the same extra as the message handler.
        Intent intent = new Intent(getActivity(), SendMessageActivity.class);
        intent.putExtra("userId", newData.get(position).getClient_id());
        startActivity(intent);
    }

    /**
     * 点击查看详情的执行事件
     */
    private void onDetailsClickEvent(int position) {

        if (visitType.equals("1")) {
            statistics("aftersale_revisit", "listclick");
        } else if (visitType.equals("2")) {
            statistics("antireservation_revisit", "listclick");
        } else if (visitType.equals("2")) {
            statistics("birthdayrevisit_revisit", "listclick");
        }
        //点击进入客户详情
        clickPosition = position;
        // The position saved just before is the row onActivityResult edits; request code 1 pairs
        // with the check there.
        Intent intent = new Intent(getActivity(), ClientDetailsActivity.class);
        intent.putExtra("client_id", newData.get(position).getClient_id());
        startActivityForResult(intent, 1);
    }

    /**
     * 网络请求 执行回访
     *
     * @param position 位置
     */
    private void setVisit(final int position) {
        // The progress indicator is dismissed in both callbacks.
        ProgressUtils.showProgress(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        // Client, clock and last-visit time all come from the row at this position in newData.
        params.addBodyParameter("client_id", newData.get(position).getClient_id());
        params.addBodyParameter("clock_id", newData.get(position).getClock_id());
        params.addBodyParameter("visit_type", visitType);
        params.addBodyParameter("last_time", newData.get(position).getLast_time());

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.salon.example/index.php?controller=app_client&action=check_visit", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.i("result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // The server message is toasted whatever the status; only status "1" triggers
                    // a reload from page 1, so the list reflects the server's state after the
                    // revisit.
                    if (status.equals("1")) {
                        //刷新数据
                        getPageInfo(true);
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing status or msg key ends here before any toast,
                    // and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);

            }
        });
    }


    /**
     * 数据统计
     */
    private void statistics(String s_page, String tag) {

        // Milliseconds since the epoch as a decimal string; the first 10 characters give whole
        // seconds, e.g. "1700000000123" becomes "1700000000" while the value has 13 digits.
        String s = new Date().getTime() + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(getActivity());

        String INSERT = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // Values bind positionally to the four columns; type always receives the literal "type".
        dataBase.execSQL(INSERT, new Object[]{s_page, tag, s.substring(0, 10), "type"});
        // The database handle is closed after each single insert.
        dataBase.close();
    }

    //======================================修改客户资料===============================
    //点击要修改的item的positon
    private int clickPosition = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 from the details request carries edits; other results leave the row
        // untouched.
        if (requestCode == 1 && resultCode == 2) {
            //得到修改过的数据，刷新界面
            String name = data.getStringExtra("name");
            String iconUrl = data.getStringExtra("url");
            Log.d("caesar", "接收到的数据" + name + iconUrl);

            // Edits the entity in newData in place; the cells were constructed with these same
            // entity objects, and notifyDataSetChanged asks the list to rebind so the new name and
            // icon can appear.
            newData.get(clickPosition).setName(name);
            newData.get(clickPosition).setHead_ico(iconUrl);

            mBaseAdapter.notifyDataSetChanged();
        }
    }

}
