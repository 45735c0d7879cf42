/*
 * Billing screen that opens an order by sending the user to pick a project and enter a client
 * number, then on to payment. onClick launches the project and client-number screens for results
 * under two request codes. onActivityResult writes the returned client number into
 * mTvClientNumber. The cancel button closes the screen, and the pay button opens the payment
 * screen without waiting for a result.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.GlobalVariable;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;

/**
 * 开单界面
 */
public class BillingActivity extends NavigationActivity {

    @Bind(R.id.tv_project)
    TextView mTvProject;
    @Bind(R.id.rl_project)
    RelativeLayout mRlProject;
    @Bind(R.id.tv_client_number)
    TextView mTvClientNumber;
    @Bind(R.id.rl_client)
    RelativeLayout mRlClient;
    @Bind(R.id.tv_no_pay)
    TextView mTvNoPay;
    @Bind(R.id.tv_pay)
    TextView mTvPay;


    @Override
    public void setContent() {
        super.setContent();
        setTitleName("开单");
        View view = inFlater.inflate(R.layout.activity_billing, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.rl_project, R.id.rl_client, R.id.tv_no_pay, R.id.tv_pay})
    public void onClick(View view) {

        // Branches on the clicked view's id; any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.rl_project:
                Intent projectIntent = new Intent(BillingActivity.this, ProjectSelectActivity.class);
                // REQUEST_CODE1 and REQUEST_CODE2 let onActivityResult tell the two returning
                // screens apart.
                startActivityForResult(projectIntent, GlobalVariable.REQUEST_CODE1);
                break;
            case R.id.rl_client:
                Intent clientIntent = new Intent(BillingActivity.this, ClientNumberActivity.class);
                startActivityForResult(clientIntent, GlobalVariable.REQUEST_CODE2);
                break;
            case R.id.tv_no_pay:
                finish();
                break;
            case R.id.tv_pay:
                Intent payIntent = new Intent(BillingActivity.this, PromptlyPayActivity.class);
                // Started with startActivity, so the payment screen sends nothing back here.
                startActivity(payIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches also require GlobalVariable.RESULT_CODE, so a result with any other code
        // is ignored and its data is never read.
        if (requestCode == GlobalVariable.REQUEST_CODE1 && resultCode == GlobalVariable.RESULT_CODE) {


        } else if (requestCode == GlobalVariable.REQUEST_CODE2 && resultCode == GlobalVariable.RESULT_CODE) {
            String number = data.getStringExtra("number");
            ALog.d("----" + number);
            // An empty number leaves the earlier text in place. ClientNumberActivity's back action
            // returns the field as typed, even "", so backing out with a blank field keeps the
            // last number shown.
            if (!TextUtils.isEmpty(number)) {
                mTvClientNumber.setText(number);
            }
        }
    }


    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
