/*
 * Screen showing a horizontal strip of hairstylists above a vertical timer list. setContent
 * inflates and binds the layout. initData sets up the hairstylist list at once but defers the
 * timer list until mLlTimer has been measured, because OtherProjectAdapter is built with that
 * width. Hairstylist taps record the position in the adapter's static selectPosition. The timer
 * list reports row taps and detail taps through two separate listeners.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.HairstylistListAdapter;
import com.cyvovan.meiyilv.adapter.OtherProjectAdapter;

public class LookOtherActivity extends NavigationActivity {

    @Bind(R.id.rv_hairstylist)
    RecyclerView mRvHairstylist;

    @Bind(R.id.imageView2)
    ImageView mImageView2;
    @Bind(R.id.tv1)
    TextView mTv1;
    @Bind(R.id.tv2)
    TextView mTv2;
    @Bind(R.id.tv3)
    TextView mTv3;
    @Bind(R.id.tv4)
    RelativeLayout mTv4;
    @Bind(R.id.tv5)
    RelativeLayout mTv5;
    @Bind(R.id.tv6)
    TextView mTv6;
    @Bind(R.id.ll_timer)
    LinearLayout mLlTimer;
    @Bind(R.id.rv_timer)
    RecyclerView mRvTimer;

    private HairstylistListAdapter mHairstylistListAdapter;
    private OtherProjectAdapter mOtherProjectAdapter;


    @Override
    public void setContent() {
        super.setContent();
        setTitleName("待定");
        View view = inFlater.inflate(R.layout.activity_look_other, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    /**
     * Relies on the views bound in setContent.
     */
    private void setView() {

        mHairstylistListAdapter = new HairstylistListAdapter(this);

        // 设置线性布局管理器 水平方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the hairstylist items scroll sideways in one row instead of
        // stacking.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHairstylist.setLayoutManager(linearLayoutManager);
        mRvHairstylist.setAdapter(mHairstylistListAdapter);

        mHairstylistListAdapter.setOnItemClickListener(new HairstylistListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(LookOtherActivity.this, "选中" + position, Toast.LENGTH_SHORT).show();
                // selectPosition is static, so the choice is shared by every
                // HairstylistListAdapter and survives this screen.
                HairstylistListAdapter.selectPosition = position;
            }
        });

        // Queued with post so it runs after layout. Called directly, getMeasuredWidth would still
        // return 0 and the adapter would be built with no width.
        mLlTimer.post(new Runnable() {
            @Override
            public void run() {
                mOtherProjectAdapter = new OtherProjectAdapter(LookOtherActivity.this, mLlTimer.getMeasuredWidth());
                mRvTimer.setLayoutManager(new LinearLayoutManager(LookOtherActivity.this));
                mRvTimer.setAdapter(mOtherProjectAdapter);

                mOtherProjectAdapter.setOnItemClickListener(new OtherProjectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });

                // Detail taps use a second listener of the same interface type, so the adapter can
                // report them apart from row taps. Here row taps do nothing and detail taps show a
                // toast.
                mOtherProjectAdapter.setOnDetailClickListener(new OtherProjectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Toast.makeText(LookOtherActivity.this, "详情", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields back to null when the screen is destroyed.
        ButterKnife.unbind(this);
    }
}
