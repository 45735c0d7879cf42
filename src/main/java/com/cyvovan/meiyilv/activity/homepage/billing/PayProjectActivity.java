/*
 * Shows a list of payable projects under a navigation bar, with a pay button below it. setContent
 * inflates the layout into the base class's content container and binds the fields. initData then
 * wires the list and the pay button. Tapping pay opens a confirmation dialog. Confirming payment
 * opens HeXiaoActivity, and the back arrow closes this screen.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.homepage.verfication.HeXiaoActivity;
import com.cyvovan.meiyilv.adapter.PayProjectAdapter;

public class PayProjectActivity extends NavigationActivity {
    @Bind(R.id.rv_project)
    RecyclerView mRvProject;
    @Bind(R.id.tv_pay)
    TextView mTvPay;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("买单");
        // The layout is inflated with no parent and then added by hand, so it takes whatever
        // layout parameters navigationContent assigns.
        View view = inFlater.inflate(R.layout.activity_pay, null);
        navigationContent.addView(view);
        // The binding must run before setView touches mRvProject or mTvPay; otherwise both fields
        // are still null.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    private void setView() {
        mRvProject.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets only the activity as a context, so the rows it shows are decided
        // entirely inside PayProjectAdapter.
        mRvProject.setAdapter(new PayProjectAdapter(this));
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press shows the same fixed amount of 20, whichever rows the list holds.
                dialog("20");
            }
        });
    }

    /**
     * @param money 显示的支付价格
     */
    private void dialog(String money) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("用户是否已支付￥" + money);
        // The positive slot carries the cancel label and only dismisses, so the user stays on this
        // screen.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The negative slot carries the paid label. It dismisses the dialog and then moves on to
        // the verification screen without finishing this one.
        builder.setNegativeButton("已支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(PayProjectActivity.this, HeXiaoActivity.class));
            }
        });
        builder.create().show();
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        // finish runs after the base class handles the click, so pressing the left bar button
        // leaves the screen.
        finish();
    }
}
