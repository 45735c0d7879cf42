package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.other.MyMessageActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class HeXiaoActivity extends NavigationActivity {
    private static final String TAG = "ScoreFragment";

    private AsyncHttpClient client = new AsyncHttpClient();
    private String mUserId;
    private UserModel userM;
    private ImageView ivLeft, iv_reddot, iv_message;
    private String add_type, mobile;
    private SharedPreferences sharedPreferences;
    private SQLiteDatabase dataBase;

    @Override
    public void setContent() {
        super.setContent();
        setContentView(R.layout.fragment_hexiao_main);
        iv_reddot = (ImageView) findViewById(R.id.iv_reddot);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();

        DbUtils db = DbUtils.create(this);
        try {
            userM = db.findById(UserModel.class, ResHelper.getInstance(HeXiaoActivity.this).getUserid());
        } catch (DbException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = HeXiaoActivity.this.getSharedPreferences("login", HeXiaoActivity.MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");
        add_type = sharedPreferences.getString("add_type", "");
        mobile = sharedPreferences.getString("mobile", "");
        init();
        Log.d("LUO", "add_type--" + add_type + "=====mobile----" + mobile);

    }

    private void init() {

        msgData();

        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeXiaoActivity.this, MyMessageActivity.class);
                startActivity(intent);
            }
        });
    }


    private void msgData() {
        sharedPreferences = HeXiaoActivity.this.getSharedPreferences("login", HeXiaoActivity.MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");

        //请求消息数量
        String url = "http://www.salon-portal.example/index.php?controller=app_message_count&action=notice_int";

        RequestParams params = new RequestParams();
        params.put("hid", mUserId);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                int msgNub = JsonParseHelper.getJsonMap(result).getInt("data");
                String num = msgNub + "";
                Log.d("LUO", "请求出来的消息条数--" + result);
                if (num.equals("0")) {
                    iv_reddot.setVisibility(View.GONE);

                } else {
                    iv_reddot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    @Override
    protected void onResume() {

        super.onResume();

        msgData();
    }

    @OnClick({R.id.rl_meituan, R.id.rl_nuomi, R.id.rl_koubei, R.id.rl_weishangcheng})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_meituan:// 美团验卷
                //获取当前时间戳
                String pagestar = System.currentTimeMillis() + "";
                //实例化数据库
                dataBase = DataBaseUtils.getDataBase(HeXiaoActivity.this);
                //拼装SQL语句参数
                String SQLmeituan = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                Object[] argsmeituan = {"verificate", "xinmeida", pagestar.substring(0, 10), "type"};
                //执行sql操作
                dataBase.execSQL(SQLmeituan, argsmeituan);
                //关闭数据库
                dataBase.close();

                if (add_type.equals("4")) {
                    dialog(mobile);
                } else {
                    Intent mVerification = new Intent(HeXiaoActivity.this, VerificationTicketActivity.class);
                    mVerification.putExtra("platform", "1");
                    startActivity(mVerification);
                }
                break;
            case R.id.rl_nuomi: // 糯米验卷
                //获取当前时间戳
                String pagestar2 = System.currentTimeMillis() + "";
                //实例化数据库
                dataBase = DataBaseUtils.getDataBase(HeXiaoActivity.this);
                //拼装SQL语句参数
                String SQLnuomi = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                Object[] argsnuomi = {"verificate", "nuomi", pagestar2.substring(0, 10), "type"};
                //执行sql操作
                dataBase.execSQL(SQLnuomi, argsnuomi);
                //关闭数据库
                dataBase.close();

                if (add_type.equals("4")) {
                    dialog(mobile);
                } else {
                    Intent nuomi = new Intent(HeXiaoActivity.this, VerificationTicketActivity.class);
                    nuomi.putExtra("platform", "2");
                    startActivity(nuomi);
                }
                break;
            case R.id.rl_koubei:
                //获取当前时间戳
                String pagestar3 = System.currentTimeMillis() + "";
                //实例化数据库
                dataBase = DataBaseUtils.getDataBase(HeXiaoActivity.this);
                //拼装SQL语句参数
                String SQLkoubelv = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                Object[] argskoubelv = {"verificate", "koubei", pagestar3.substring(0, 10), "type"};
                //执行sql操作
                dataBase.execSQL(SQLkoubelv, argskoubelv);
                //关闭数据库
                dataBase.close();
                if (add_type.equals("4")) {

                    dialog(mobile);
                } else {
                    startActivity(new Intent(this, KouBeiActivity.class));
                }
                break;

            case R.id.rl_weishangcheng: // 微信验卷
                //获取当前时间戳
                String pagestar4 = System.currentTimeMillis() + "";
                //实例化数据库
                dataBase = DataBaseUtils.getDataBase(HeXiaoActivity.this);
                //拼装SQL语句参数
                String SQLweixing = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
                Object[] argsweixin = {"verificate", "weishangcheng", pagestar4.substring(0, 10), "type"};
                //执行sql操作
                dataBase.execSQL(SQLweixing, argsweixin);
                //关闭数据库
                dataBase.close();

                if (add_type.equals("4")) {


                    dialog(mobile);
                } else {

                    Intent nuomi = new Intent(HeXiaoActivity.this, VerificationTicketActivity.class);
                    nuomi.putExtra("platform", "0");
                    startActivity(nuomi);
                }
                break;
        }
    }

    public void dialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\n您尚未入驻美发帮\n你可先移步美发课堂频道进行学习");
        builder.setPositiveButton("前往课堂", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(HeXiaoActivity.this, "请点击下方的课堂", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("申请入驻", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //申请入驻

                String url = "http://www.salon-portal.example/index.php?controller=app_edu&action=entering";


                RequestParams params = new RequestParams();
                params.put("mobile", phone);

                client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        JsonParseHelper.getJsonMap(result).getStringNoNull("msg");

                        Toast.makeText(HeXiaoActivity.this, "申请已提交，请等待通知", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });

                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
