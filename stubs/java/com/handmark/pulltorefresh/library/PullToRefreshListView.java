/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: only what this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView in a pull-to-refresh container. Like the library's, the list holds the refresh
 * indicator as its header row, so item positions given to the click listener start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mIndicator;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        FrameLayout header = new FrameLayout(context);
        mIndicator = new TextView(context);
        mIndicator.setText("正在刷新...");
        mIndicator.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mIndicator.setPadding(0, pad, 0, pad);
        mIndicator.setVisibility(View.GONE);
        header.addView(mIndicator, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        list.addHeaderView(header, null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    @Override
    public void onRefreshComplete() {
        mIndicator.setVisibility(View.GONE);
    }
}
