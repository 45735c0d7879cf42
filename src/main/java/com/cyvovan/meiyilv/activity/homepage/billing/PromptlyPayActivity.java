/*
 * Shows a list of items awaiting payment. setContent inflates the layout and fetches the
 * RecyclerView. initData attaches the adapter and a click listener. Tapping any row opens
 * HeXiaoActivity, and the left bar button closes the screen.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.homepage.verfication.HeXiaoActivity;
import com.cyvovan.meiyilv.adapter.PromptlyPayAdapter;

public class PromptlyPayActivity extends NavigationActivity {
    private RecyclerView mRecyclerView;
    private PromptlyPayAdapter mAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("立即支付");
        View view = inFlater.inflate(R.layout.activity_promptly_pay, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
        // The lookup goes through the activity rather than the inflated view. It can only find the
        // list because the view was already added to navigationContent on the line above.
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_pay_project);
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    private void setView() {
        mAdapter = new PromptlyPayAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The listener is set after setAdapter. It is held by the adapter, which calls it for row
        // taps.
        mAdapter.setOnItemClickListener(new PromptlyPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is not passed along, so every row opens the same verification
                // screen.
                startActivity(new Intent(PromptlyPayActivity.this, HeXiaoActivity.class));
            }
        });
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }
}
