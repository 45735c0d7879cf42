/*
 * Shows the demands a client raised as a vertical list that the stylist can reorder by dragging,
 * then posts the new order back. onCreateView wires up the list, its drag helper and the save
 * button. getPageInfo then fetches the demands for the proposal and record ids from the arguments
 * and hands them to SortAdapter as {demand_id, name} pairs. Dragging reorders SortAdapter.mData in
 * place through onItemMove, and saveSort reads that same list, so the order on screen is the order
 * that gets saved.
 */
package com.cyvovan.meiyilv.activity.score.motion.sort;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.utils.StaticUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求排序页签：客户在问卷一中提的需求，拖动排出先后后保存
 */
public class MotionSortFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its arguments.
     */
    private static final String HID = "hid";
    private static final String PROPOSAL_ID = "proposal_id";
    private static final String RECORD_ID = "record_id";
    private static final String IS_ON_LINE = "is_on_line";
    private static final String STATUS = "status";
    private static final String URL = "url";
    private static final String NAME = "name";

    /**
     * Identify the proposal and record whose demands are listed. Both requests send them as
     * proposal_id and record_id, so they must be read from the arguments before getPageInfo or
     * saveSort runs.
     */
    private String proposalId;
    private String recordId;
    private RecyclerView mRecyclerView;
    private SortAdapter mAdapter;

    /**
     * Packs all seven strings into the argument bundle, which the system keeps when it recreates
     * the fragment. Use this instead of the constructor, because onCreateView reads getArguments()
     * and expects it to be non-null.
     */
    public static Fragment newInstance(String hid, String proposalId, String recordId, String isOnLine,
                                       String status, String url, String name) {
        Bundle args = new Bundle();
        args.putString(HID, hid);
        args.putString(PROPOSAL_ID, proposalId);
        args.putString(RECORD_ID, recordId);
        args.putString(IS_ON_LINE, isOnLine);
        args.putString(STATUS, status);
        args.putString(URL, url);
        args.putString(NAME, name);
        MotionSortFragment fragment = new MotionSortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motion_sort, container, false);
        Bundle args = getArguments();
        proposalId = args.getString(PROPOSAL_ID);
        recordId = args.getString(RECORD_ID);
        String name = args.getString(NAME);
        TextView tvName = (TextView) view.findViewById(R.id.tv_client_name);
        // With no name the title falls back to the generic client label; with a name such as X it
        // reads X的发型需求.
        tvName.setText(TextUtils.isEmpty(name) ? "客户的发型需求" : name + "的发型需求");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_sort_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SortAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // UP|DOWN drag flags enable vertical reordering; the swipe flags are 0, so swipes are not
        // turned into dismissals.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter positions are passed so the move matches mData's current order.
                // Returning true tells the helper the move was applied, which lets a long drag
                // step through several rows.
                mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Only rebinds the row; no data is removed.
                mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(mRecyclerView);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the request, so each tap is counted whether
                // or not the save succeeds.
                StaticUtils.statistics("sort", "save", getActivity());
                saveSort();
            }
        });
        // Runs only after mAdapter is created and attached, because the response callback writes
        // the demands into mAdapter.
        getPageInfo();
        return view;
    }

    private void getPageInfo() {
        // The progress dialog opened here is closed in both onSuccess and onFailure.
        ProgressUtils.showProgress(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        params.addBodyParameter("record_id", recordId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.beautyapp.example/index.php?controller=app_proposal&action=demand_detail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // A status of "1" means the demands came back: each demand_list entry becomes
                    // a {demand_id, name} pair in server order and replaces the adapter's data.
                    // Any other status shows the server's msg, and malformed JSON is only logged,
                    // leaving the list as it was.
                    if ("1".equals(object.getString("status"))) {
                        JSONArray list = object.getJSONObject("data").getJSONArray("demand_list");
                        List<String[]> demands = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject demand = list.getJSONObject(i);
                            demands.add(new String[]{demand.getString("demand_id"), demand.getString("name")});
                        }
                        mAdapter.setData(demands);
                    } else {
                        Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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

    private void saveSort() {
        // Joins the demand ids in their current on-screen order with commas, e.g. rows ordered 7,
        // 3, 9 give "7,3,9"; an empty list gives an empty string.
        StringBuilder sort = new StringBuilder();
        for (String[] demand : mAdapter.mData) {
            if (sort.length() > 0) sort.append(",");
            sort.append(demand[0]);
        }
        ProgressUtils.showProgress(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        params.addBodyParameter("record_id", recordId);
        params.addBodyParameter("sort", sort.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.beautyapp.example/index.php?controller=app_proposal&action=demand_sort", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The toast is shown only while the fragment is still attached, since the
                    // reply can arrive after the user has left the page.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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
     * Holds the demands as {demand_id, name} arrays and shows each one with its 1-based rank. It
     * implements the drag callbacks that the ItemTouchHelper in onCreateView calls.
     */
    static class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> implements ItemTouchHelperAdapter {
        private Context mContext;
        /** {demand_id, name} */
        private List<String[]> mData = new ArrayList<>();

        SortAdapter(Context context) {
            mContext = context;
        }

        /**
         * Adopts the given list reference rather than copying it, so later moves reorder that same
         * list object.
         */
        void setData(List<String[]> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_motion_sort, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The rank is derived from the position, not stored, so it follows every move: the
            // third row shows 3.
            holder.mTvNum.setText(String.valueOf(position + 1));
            holder.mTvDemand.setText(mData.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onItemDismiss(int position) {
            notifyItemChanged(position);
        }

        @Override
        public void onItemMove(int fromPositon, int ToPositon) {
            // Moves the item by swapping neighbours one step at a time, which keeps the rows in
            // between in order: moving from 0 to 2 in [A, B, C] gives [B, A, C], then [B, C, A].
            if (fromPositon < ToPositon) {
                for (int i = fromPositon; i < ToPositon; i++) Collections.swap(mData, i, i + 1);
            } else {
                for (int i = fromPositon; i > ToPositon; i--) Collections.swap(mData, i, i - 1);
            }
            // After the move animation, every row between the two positions is rebound so its rank
            // is renumbered; a move from 0 to 2 rebinds rows 0 to 2, count 3.
            notifyItemMoved(fromPositon, ToPositon);
            // 只刷新序号，拖动中的条目保留原来的ViewHolder
            notifyItemRangeChanged(Math.min(fromPositon, ToPositon), Math.abs(fromPositon - ToPositon) + 1, "num");
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTvNum;
            TextView mTvDemand;

            ViewHolder(View itemView) {
                super(itemView);
                mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
                mTvDemand = (TextView) itemView.findViewById(R.id.tv_demand);
            }
        }
    }
}
