/*
 * Home-page fragment that inflates its layout, reads the user id and mobile from the "login"
 * preferences and fills a RecyclerView with a ProjectListAdapter sized to the timer row's width.
 * Four views open separate activities through onClick. Tapping a list item opens a bottom popup
 * whose actions each dismiss it and start another activity, and tapping an item's detail shows a
 * BillDetailDialog. Views are bound in inflaterView and unbound in onDestroyView; initData uses
 * bound fields, so it needs inflaterView to have run first.
 */
package com.cyvovan.meiyilv.activity.homepage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.homepage.billing.AddProjectActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.BillMergeActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.BillingActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.BillingScanActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.LookOtherActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.PayProjectActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.RepealActivity;
import com.cyvovan.meiyilv.activity.homepage.verfication.HeXiaoActivity;
import com.cyvovan.meiyilv.adapter.ProjectListAdapter;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.widget.dialog.BillDetailDialog;

public class MainFragment extends SuperFragment {
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_look)
    TextView mTvLook;
    @Bind(R.id.ll_kaidan)
    LinearLayout mLlKaidan;
    @Bind(R.id.ll_yanquan)
    LinearLayout mLlYanquan;
    @Bind(R.id.ll_saoma)
    LinearLayout mLlSaoma;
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
    /**
     * Created only inside the runnable posted by setView, so it stays null until that runnable has
     * run.
     */
    private ProjectListAdapter mAdapter;
    /**
     * Both hold an empty string when the "login" preferences lack the key.
     */
    private String mUserId;
    private String mMobile;
    private SharedPreferences sharedPreferences;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against container and the view is not attached here; the returned view is attached by
        // whoever calls this method.
        View view = inflater.inflate(R.layout.fragment_main, null);
        // Binding must happen before the view is returned, because initData and setView read the
        // bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // MODE_PRIVATE is a static constant reached through the activity instance; the "login"
        // name and the "uid" and "mobile" keys must match wherever they are written.
        sharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");
        mMobile = sharedPreferences.getString("mobile", "");
        setView();
    }

    private void setView() {
        // Posting defers the work to a later turn of the main thread, after layout has had a
        // chance to measure mLlTimer; read directly from initData, getMeasuredWidth could still be
        // 0.
        mLlTimer.post(new Runnable() {
            @Override
            public void run() {
                mAdapter = new ProjectListAdapter(getActivity(), mLlTimer.getMeasuredWidth());
                mRvTimer.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRvTimer.setAdapter(mAdapter);
                // position is ignored, so any item opens the same popup.
                mAdapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        dialog();
                    }
                });
                mAdapter.setOnDetailClickListener(new ProjectListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A new dialog is built on every detail tap and made non-cancelable
                        // through its own chained setter before it is shown.
                        new BillDetailDialog(getActivity()).setCancelable(false).show();
                    }
                });
            }
        });
    }

    /**
     * The switch has no default, so an id added to the annotation without its own case below does
     * nothing when clicked.
     */
    @OnClick({R.id.ll_kaidan, R.id.ll_yanquan, R.id.ll_saoma, R.id.tv_look})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_kaidan:
                Intent intent1 = new Intent(getActivity(), BillingActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_yanquan:
                Intent intent2 = new Intent(getActivity(), HeXiaoActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_saoma:
                Intent intent3 = new Intent(getActivity(), BillingScanActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_look:
                Intent intent4 = new Intent(getActivity(), LookOtherActivity.class);
                startActivity(intent4);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields after the superclass tears down the view; nothing may read them
        // between here and the next inflaterView.
        ButterKnife.unbind(this);
    }

    /**
     * On the first item tap popupWindow is null, so getPopupWindow builds it and it is shown. On
     * later taps getPopupWindow finds it set, dismisses it and returns, and the same window is
     * shown again. mRvTimer only supplies the window; the popup sits at its bottom centre with
     * zero offsets.
     */
    private void dialog() {
        getPopupWindow();
        popupWindow.showAtLocation(mRvTimer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Built once on first use and kept afterwards; nothing here sets it back to null.
     */
    private PopupWindow popupWindow;

    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopupWindow();
        }
    }

    protected void initPopupWindow() {//弹出底部弹框
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popuwindow, null, false);
        // The last argument turns focus off, so the popup does not take focus from the activity.
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout mLlPay = (LinearLayout) popupWindow_view.findViewById(R.id.ll_pay);
        LinearLayout mLlMerge = (LinearLayout) popupWindow_view.findViewById(R.id.ll_merge);
        LinearLayout mLlRepeal = (LinearLayout) popupWindow_view.findViewById(R.id.ll_repeal);
        LinearLayout mLlAdd = (LinearLayout) popupWindow_view.findViewById(R.id.ll_add);
        Button group_type_name_cancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        // Each action dismisses the popup before starting its activity, so it is not still showing
        // when the user comes back.
        mLlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), PayProjectActivity.class));
            }
        });
        mLlMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), BillMergeActivity.class));
            }
        });
        mLlRepeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), RepealActivity.class));
            }
        });
        mLlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加项目
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), AddProjectActivity.class));

            }
        });
        // Cancel only dismisses; the same instance is reused on the next item tap.
        group_type_name_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
