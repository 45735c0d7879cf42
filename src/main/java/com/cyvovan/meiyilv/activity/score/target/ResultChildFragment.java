/*
 * Shows promotion results in a list under a row of four platform tabs. Choosing a tab replaces the
 * RecyclerView adapter with a new TargetResultAdapter built from that tab's label. The hid
 * argument travels in the fragment's arguments bundle and is read back once the host activity
 * exists.
 */
package com.cyvovan.meiyilv.activity.score.target;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.TargetResultAdapter;

/*
 * 类名：ResultChildFragment
 * 类描述：活动推广结果
 */
public class ResultChildFragment extends Fragment {
    private static final String HID = "hid";

    private String hid;

    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;

    /**
     * Factory that stores hid in the arguments bundle.
     */
    public static ResultChildFragment newInstance(String hid) {
        Bundle args = new Bundle();
        args.putString(HID, hid);
        ResultChildFragment fragment = new ResultChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views; they are filled in onActivityCreated once getActivity() is
        // available.
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_result);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_result);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        // Without arguments, such as when the fragment was created without newInstance, hid stays
        // null.
        if (bundle != null) {
            hid = bundle.getString(HID);
        }
        setView();
    }

    private void setView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first adapter is set by hand with the first tab's label. The first addTab selects
        // that tab before the listener below is registered, so no selection callback fires for it.
        mRecyclerView.setAdapter(new TargetResultAdapter(getActivity(), "微信"));
        mTabLayout.addTab(mTabLayout.newTab().setText("微信"));
        mTabLayout.addTab(mTabLayout.newTab().setText("QQ"));
        mTabLayout.addTab(mTabLayout.newTab().setText("陌陌"));
        mTabLayout.addTab(mTabLayout.newTab().setText("探探"));
        // Arguments are the normal and then the selected tab text colour.
        mTabLayout.setTabTextColors(Color.parseColor("#999999"),Color.parseColor("#55a3f8"));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#55a3f8"));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Toast text joins the label and index, e.g. "QQ1" for the second tab.
                Toast.makeText(getActivity(),"" + tab.getText() + tab.getPosition(), Toast.LENGTH_SHORT).show();
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // Each selection builds a fresh layout manager and adapter, keyed by the tab's
                // label text.
                mRecyclerView.setAdapter(new TargetResultAdapter(getActivity(), tab.getText().toString()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
