/*
 * Screen for merging bills that shows projects in a vertical list and hairstylists in a
 * three-column grid. setContent inflates and binds the layout, then initData attaches an adapter
 * to each list. Tapping a hairstylist shows its position in a toast and records it in the
 * adapter's static selectPosition.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.BillMergeAdapter;
import com.cyvovan.meiyilv.adapter.MergeHairstylistAdapter;

public class BillMergeActivity extends NavigationActivity {
    @Bind(R.id.rv_project)
    RecyclerView mRvProject;
    @Bind(R.id.rv_hairstylist)
    RecyclerView mRvHairstylist;

    private BillMergeAdapter mBillMergeAdapter;
    private MergeHairstylistAdapter mMergeHairstylistAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("合并账单");
        View view = inFlater.inflate(R.layout.activity_merge, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    /**
     * Both RecyclerViews must already be bound by setContent when this runs.
     */
    private void setView() {
        mBillMergeAdapter = new BillMergeAdapter(this);
        mRvProject.setLayoutManager(new LinearLayoutManager(this));
        mRvProject.setAdapter(mBillMergeAdapter);

        mMergeHairstylistAdapter = new MergeHairstylistAdapter(this);

        // Three columns: items 0 to 2 fill the first row, 3 to 5 the second, and so on.
        mRvHairstylist.setLayoutManager(new GridLayoutManager(this, 3));
        mRvHairstylist.setAdapter(mMergeHairstylistAdapter);
        mMergeHairstylistAdapter.setOnItemClickListener(new MergeHairstylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(BillMergeActivity.this, "选中" + position, Toast.LENGTH_SHORT).show();
                // This is stored on the adapter class rather than on this instance, so it is
                // shared by every MergeHairstylistAdapter and outlives this screen.
                MergeHairstylistAdapter.selectPosition = position;
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
