/*
 * Searches clients by keyword and opens the details screen for a tapped result. setContent
 * inflates the search layout into the navigation container and wires the back and clear buttons;
 * initData reads the saved user id and wires the search button and list taps. A search posts the
 * id and trimmed keyword, and the callback parses the JSON and either shows a new list adapter or
 * reveals tv_result. mListData is shared by the response callback and the tap handler, so tapped
 * positions always index the list of the last accepted response.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.adapter.ClientSearchAdapter;
import com.cyvovan.meiyilv.model.ClientSearchInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchActivity extends NavigationActivity {
    private ImageView iv_back;
    private EditText et_content;
    private ImageView iv_clear;
    private Button tv_search;
    private ListView lv_listview;
    private TextView tv_result;
    private String mUserId;
    /**
     * Starts empty and is replaced wholesale by each status "1" response; it must stay the same
     * list the current adapter was built from, or taps would open the wrong client.
     */
    private List<ClientSearchInfo.DataEntity> mListData=new ArrayList<>();
    @Override
    public void setContent() {
        super.setContent();
        View inflate = inFlater.inflate(R.layout.activity_customer_search, null);
        navigationContent.addView(inflate);
        ViewUtils.inject(this, inflate);
        setActivityTitle("搜索结果");
        setHelpItemHidden(true);
        // The shared top bar is hidden, so iv_back in the inflated layout is what closes this
        // screen.
        setTopBarHidden(true);
        iv_back = ((ImageView)inflate.findViewById(R.id.iv_back));
        et_content = ((EditText)inflate.findViewById(R.id.et_content));
        iv_clear = ((ImageView)inflate.findViewById(R.id.iv_clear));
        tv_search = ((Button)inflate.findViewById(R.id.tv_search));
        lv_listview = ((ListView)inflate.findViewById(R.id.lv_listview));
        tv_result = ((TextView)inflate.findViewById(R.id.tv_result));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("");
            }
        });
    }
private ClientSearchAdapter mAdapter;
    @Override
    public void initData() {
        super.initData();
        SharedPreferences login = getSharedPreferences("login",MODE_PRIVATE);
        // With no saved uid this is the empty string, and searches still send it as hid.
        mUserId = login.getString("uid", "");
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CustomerSearchActivity.this,ClientDetailsActivity.class);
                // Position indexes mListData directly because the adapter on the list was built
                // from that same list object.
                intent.putExtra("client_id",mListData.get(position).getClient_id());
                startActivity(intent);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String context=et_content.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles the keyboard rather than forcing it hidden, and it runs before the
                // empty check, so it also happens when the toast is shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if(TextUtils.isEmpty(context)){
                    Toast.makeText(getApplicationContext(), "请输入搜索的内容", Toast.LENGTH_SHORT).show();
                }else {
                    // getSearchInfo reads and trims the field again itself, so the keyword sent is
                    // the field's text at this moment.
                    getSearchInfo();
                }
            }
        });
    }

    private void getSearchInfo() {
        // The progress indicator is dismissed in both onSuccess and onFailure.
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",mUserId);
        params.addBodyParameter("key_word",et_content.getText().toString().trim());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.salonhub.example/index.php?controller=app_client&action=customer_search", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.dismissProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                ClientSearchInfo clientSearchInfo = gson.fromJson(result, ClientSearchInfo.class);
                // The status is compared as the string "1". Any other status, or a null parse,
                // shows tv_result but leaves the previous adapter and mListData in place.
                if(clientSearchInfo != null && "1".equals(clientSearchInfo.getStatus())){
                    mListData=clientSearchInfo.getData();
                    if(mListData != null && mListData.size()>0){
                        mAdapter = new ClientSearchAdapter(CustomerSearchActivity.this, mListData);
                        lv_listview.setAdapter(mAdapter);
                        tv_result.setVisibility(View.GONE);
                    }else{
                        // Removing the adapter keeps rows from an earlier search from staying
                        // under the no-results text.
                        lv_listview.setAdapter(null);
                        tv_result.setVisibility(View.VISIBLE);
                    }
                }else{
                    tv_result.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressUtils.dismissProgress();
                // A failed request shows the same no-results text as an empty search; the details
                // go only to the log.
                tv_result.setVisibility(View.VISIBLE);
                ALog.i("请求失败"+e.getMessage()+"---"+s );
            }
        });
    }
}
