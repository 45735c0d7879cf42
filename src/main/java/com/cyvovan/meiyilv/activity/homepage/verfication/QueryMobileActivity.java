/*
 * Screen where a user types a coupon code to query a client's phone number and can then call that
 * number. setContent inflates the layout into the navigation container and binds the views.
 * initData then reads the "hid" extra and wires the clear and query buttons, so it relies on
 * setContent having run first. setView hides the no-result block, shows the result block with the
 * project, hairdresser, phone and time values, and attaches a call handler. That handler confirms
 * in a dialog, asks for CALL_PHONE through RxPermissions and dials with ACTION_CALL.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class QueryMobileActivity extends NavigationActivity {
    @Bind(R.id.et_ticket)
    EditText mEtTicket;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.tv_project)
    TextView mTvProject;
    @Bind(R.id.tv_hair_name)
    TextView mTvHairName;
    @Bind(R.id.tv_cost_time)
    TextView mTvCostTime;
    @Bind(R.id.tv_client_phone)
    TextView mTvClientPhone;
    @Bind(R.id.tv_call)
    TextView mTvCall;
    @Bind(R.id.ll_normal)
    LinearLayout mLlNormal;
    @Bind(R.id.ll_normal_no)
    RelativeLayout mLlNormalNo;

    /**
     * Values displayed by setView; each is passed to setText unchanged.
     */
    private String project;
    private String time;
    private String hair;
    private String phone;
    @Bind(R.id.tv_query)
    TextView mTvQuery;

    /**
     * Taken from the starting intent's "hid" extra; getStringExtra gives null when the extra is
     * missing.
     */
    private String hid;
    @Override
    public void setContent() {
        super.setContent();
        setTitleName("客户手机号查询");
        // With a null parent the layout_ attributes on the layout's root are ignored, and addView
        // then applies navigationContent's default layout params.
        View view = inFlater.inflate(R.layout.query_mobile_fragment,null);
        navigationContent.addView(view);
        // Binds against the inflated view rather than the activity, so ids are resolved inside it;
        // the annotated fields stay null until this line runs.
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the coupon field; the next query tap then shows the prompt toast.
                mEtTicket.setText("");
            }
        });
        mTvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardCode = mEtTicket.getText().toString();
                // Only null or "" count as empty, so whitespace is sent on: typing " " calls
                // queryMobile(" ").
                if (!TextUtils.isEmpty(cardCode)) {
                    queryMobile(cardCode);
                } else {
                    Toast.makeText(QueryMobileActivity.this, "请输入团购券号", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void queryMobile(String cardCode) {
    }

    private void setView() {
        // Result block shown and no-result block removed from layout, so only one of the two is
        // ever visible after this call.
        mLlNormal.setVisibility(View.VISIBLE);
        mLlNormalNo.setVisibility(View.GONE);
        mTvProject.setText(project);
        mTvHairName.setText(hair);
        mTvClientPhone.setText(phone);
        mTvCostTime.setText(time);
        // A new listener replaces the old one each time setView runs, and it reads phone at click
        // time rather than when it is attached.
        mTvCall.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A null or empty phone skips the dialog and shows a short toast instead.
                if(!TextUtils.isEmpty(phone)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(QueryMobileActivity.this);
                    builder.setMessage("是否拨打电话:" + phone);
                    builder.setTitle("提示");
                    // The positive button only dismisses; the call is placed from the negative
                    // button below.
                    builder.setPositiveButton("不拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The subscriber gets true once the user grants CALL_PHONE; a denial
                            // shows the long toast and places no call.
                            RxPermissions.getInstance(QueryMobileActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if(granted) {
                                        // ACTION_CALL needs CALL_PHONE, so the grant is checked
                                        // again before dialing; if this check fails, nothing
                                        // happens.
                                        if (ActivityCompat.checkSelfPermission(QueryMobileActivity.this, Manifest.permission.CALL_PHONE)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            QueryMobileActivity.this.startActivity(new Intent(Intent.ACTION_CALL, Uri
                                                    .parse("tel:" + phone)));
                                        }
                                    }else{
                                        Toast.makeText(QueryMobileActivity.this,"请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                    builder.create().show();
                }else{
                    Toast.makeText(QueryMobileActivity.this,"号码为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Runs the base navigation handling first, then closes this screen.
     */
    protected void onLeftClick(View v){
        super.onLeftClick(v);
        finish();
    }

}
