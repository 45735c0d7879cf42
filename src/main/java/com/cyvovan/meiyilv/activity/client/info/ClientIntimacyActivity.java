/*
 * Edit screen for one client's intimacy rating on a scale of 1 to 5 stars. initData reads hid,
 * client_id and any current rating from the intent, shows the matching label and keeps the shared
 * star field in step with the rating bar. Save sends that star value to the client update
 * endpoint. On status "1" the screen closes; whatever the status, the server's message is shown.
 * Views are bound in setContent, and initData reads them, so binding has to happen first.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.widget.dialog.RatingBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientIntimacyActivity extends NavigationActivity {

    @Bind(R.id.rb_intimacy)
    RatingBar mRbIntimacy;
    @Bind(R.id.tv_star)
    TextView mTvStar;
    @Bind(R.id.tv_save)
    TextView mTvSave;

    /**
     * Current rating, 0 until one is set. save() sends exactly this value, so a rating that was
     * never touched goes out as "0".
     */
    private int star = 0;
    private String hid;
    private String clientId;
    private String intimacy;
    /**
     * Labels for stars 1 to 5 at indices 0 to 4, so star n reads index n - 1.
     */
    private List<String> intimacyNumbers = new ArrayList<>();


    @Override
    public void setContent() {
        super.setContent();
        setTitleName("亲密度");
        // Inflated without a parent and then added to the navigation container, so the content
        // sits under the base class's title bar.
        View view = inFlater.inflate(R.layout.activity_client_intimacy, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        clientId = getIntent().getStringExtra("client_id");
        intimacy = getIntent().getStringExtra("intimacy");

        intimacyNumbers.add(0, "一星级：无价值");
        intimacyNumbers.add(1, "二星级：不太重要");
        intimacyNumbers.add(2, "三星级：一般");
        intimacyNumbers.add(3, "四星级：很重要");
        intimacyNumbers.add(4, "五星级：极度重要");

        // An empty or missing extra leaves star at 0, the label blank and the bar unset. A
        // non-numeric string makes Integer.parseInt throw.
        if (!TextUtils.isEmpty(intimacy)) {
            star = Integer.parseInt(intimacy);
            // Example: intimacy "3" gives star 3, index 2, label "三星级：一般", and sets three stars on
            // the bar.
            if (star > 0) {
                mTvStar.setText(intimacyNumbers.get(star - 1));
                mRbIntimacy.setStar(star);
            }
        }

        mRbIntimacy.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The bar reports a float that is rounded to the nearest whole star. For example,
                // 3.5 becomes 4, which shows the label at index 3.
                star = Math.round(RatingCount);
                mTvStar.setText(intimacyNumbers.get(star - 1));
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local statistics row is written before the request is sent, so a tap is logged
                // even if the save fails.
                statistics("customerintimacy_edit", "save");
                save();
            }
        });
    }

    /**
     * Sends a generic field update: key "intimacy" and value star as a string. For example, star 4
     * is sent as "4". The same hid and client_id identify the client.
     */
    private void save() {
        // The progress dialog is dismissed first in both callbacks, so it never stays open after a
        // response or a failure.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("key", "intimacy");
        params.addBodyParameter("value", star + "");
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST,
                "http://www.salon-api.example/index.php?controller=app_client&action=client_update", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                ALog.i("result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without "status" or "msg" throws JSONException, which is only
                    // printed. The screen stays open and no message appears.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(ClientIntimacyActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                ALog.i("请求失败" + e.getMessage() + "---" + s);
            }
        });
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /**
     * Writes one row to the local user_s table with the page key, the tag, the time in seconds and
     * the literal "type". The database is opened and closed on each call.
     */
    private void statistics(String pageNumber, String tag) {
        String time = new Date().getTime() + "";
        SQLiteDatabase db = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // The millisecond timestamp is cut to its first 10 digits. For a 13-digit count, that
        // leaves whole seconds.
        db.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        db.close();
    }
}
