/*
 * Screen where the user writes a suggestion for a proposal design and posts it. initData reads the
 * proposal id, design id and any earlier suggestion from the intent, fills the input, and wires
 * the save button, the clear icon and a text watcher that shows or hides that icon. It uses the
 * bound views, so setContent's ButterKnife binding must already have run. saveSuggest posts the
 * trimmed text and closes the screen once the server answers status "1".
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.KeyboardUtils;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestInputActivity extends NavigationActivity {
    @Bind(R.id.et_input)
    EditText mEtInput;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.rl_style_input)
    RelativeLayout mRlStyleInput;
    @Bind(R.id.tv_save)
    TextView mTvSave;
    /**
     * Both ids come from intent extras and go into the request unchanged; "design_id" is sent as
     * "proposal_design_id".
     */
    private String proposalId;
    /**
     * Only the text passed in the intent, used to prefill the input; the value saved is always
     * read from the input field.
     */
    private String suggest;
    private String proposalDesignId;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("添加建议");
        View inflate = inFlater.inflate(R.layout.activity_suggest_input, null);
        navigationContent.addView(inflate);
        ButterKnife.bind(this, inflate);
    }

    @Override
    public void initData() {
        super.initData();
        proposalId = getIntent().getStringExtra("proposal_id");
        proposalDesignId = getIntent().getStringExtra("design_id");
        suggest = getIntent().getStringExtra("suggest");
        // The icon's visibility is set here by hand because the text watcher is added afterwards
        // and does not see this first setText.
        if (!TextUtils.isEmpty(suggest)) {
            mIvDelete.setVisibility(View.VISIBLE);
            mEtInput.setText(suggest);
        } else {
            mIvDelete.setVisibility(View.GONE);
        }
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming rejects input made only of spaces, and saveSuggest trims again before
                // sending.
                if (!TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    saveSuggest();
                } else {
                    Toast.makeText(SuggestInputActivity.this, "请输入对客户的建议", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This length check is not trimmed, so input made only of spaces still shows the
                // clear icon.
                if (mEtInput.getText().toString().length() > 0)
                    mIvDelete.setVisibility(View.VISIBLE);
                else
                    mIvDelete.setVisibility(View.GONE);
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the icon again.
                mEtInput.setText("");
            }
        });
        // The keyboard is requested once, 1000 ms later, on the Timer's own thread; the timer is
        // not kept or cancelled.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(SuggestInputActivity.this);
            }
        }, 1000);
    }

    /**
     * On a status other than "1", the server's message is shown and the screen stays open so the
     * user can retry. A missing "status" or "msg" field is only printed and shows nothing.
     */
    private void saveSuggest() {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("proposal_id", proposalId);
        params.addBodyParameter("proposal_design_id", proposalDesignId);
        params.addBodyParameter("suggest", mEtInput.getText().toString().trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.beauty-app.example/index.php?controller=app_proposal&action=add_suggest", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String status = object.getString("status");
                            String msg = object.getString("msg");
                            Toast.makeText(SuggestInputActivity.this, msg, Toast.LENGTH_SHORT).show();
                            if (status.equals("1")) {
                                KeyboardUtils.hideSoftInput(SuggestInputActivity.this);
                                SuggestInputActivity.this.finish();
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

    /**
     * The keyboard is hidden before finishing, just as after a successful save.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        KeyboardUtils.hideSoftInput(SuggestInputActivity.this);
        finish();
    }
}
