/*
 * Shows a stylist's home page: a header with avatar, name and work count, then a list of their
 * works. The page owner comes from the intent's hid extra and the viewer from the login
 * preferences. When the two match, the publish button and the manage link stay; otherwise both are
 * hidden. Each onResume fetches page 1 of the home page and replaces the list. Tapping a work
 * opens its details with the owner's id and the work's circle id.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.PersonalPageAdapter;
import com.cyvovan.meiyilv.model.PersonalPageInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/*
 * 类名：PersonalPageActivity
 * 类描述：发型师的个人主页：头像、作品数和发布过的作品；自己的主页可发布和管理作品
 */
public class PersonalPageActivity extends NavigationActivity {
    private ImageView mIvHead;
    private TextView mTvHairName;
    private TextView mTvOpusNum;
    private TextView mTvProductionManage;
    private PersonalPageAdapter mAdapter;
    //当前登录用户的ID
    private String hid;
    //主页所属发型师的ID
    private String hairId;
    /**
     * Copy of the shown works, used to map a clicked position to its circle id; it is replaced
     * together with the adapter data.
     */
    private List<PersonalPageInfo.DataEntity.BodyEntity> mAllData = new ArrayList<>();

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("个人主页");
        View view = inFlater.inflate(R.layout.activity_personal_page, null);
        navigationContent.addView(view);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvHairName = (TextView) view.findViewById(R.id.tv_hair_name);
        mTvOpusNum = (TextView) view.findViewById(R.id.tv_opus_num);
        mTvProductionManage = (TextView) view.findViewById(R.id.tv_production_manage);
        // The manage link opens the works-management screen and is hidden on other stylists'
        // pages.
        mTvProductionManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalPageActivity.this, ProductionManageActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_personal);
        mAdapter = new PersonalPageAdapter();
        mAdapter.setOnCommentClickListener(new PersonalPageAdapter.OnCommentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PersonalPageActivity.this, ProductionDetailsActivity.class);
                intent.putExtra("hair_id", hairId);
                intent.putExtra("cid", mAllData.get(position).getCircle_id());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Viewer id from the login preferences, empty if absent; it is compared with the owner id
        // below and sent as hid in the request.
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        hairId = getIntent().getStringExtra("hid");
        //自己的主页：发布作品、管理作品
        if (hid.equals(hairId)) {
            setRightName("发布");
        } else {
            setRightBarItemHidden(true);
            mTvProductionManage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPageInfo();
    }

    /**
     * Posts the viewer, the owner and page 1; no progress indicator is shown, and a failure is
     * only logged. On status "1" it fills the header and replaces both mAllData and the adapter
     * list. The avatar loads only when a URL is present; otherwise the image view keeps its
     * current image.
     */
    private void getPageInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("hair_id", hairId);
        params.addBodyParameter("page", "1");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.salon.example/index.php?controller=app_circle&action=per_homepage", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PersonalPageInfo info = new Gson().fromJson(responseInfo.result, PersonalPageInfo.class);
                if (info.getStatus().equals("1")) {
                    PersonalPageInfo.DataEntity.HeaderEntity header = info.getData().getHeader();
                    mTvHairName.setText(header.getHair_name());
                    // For example, opus_num 12 is shown as 作品 12.
                    mTvOpusNum.setText("作品 " + header.getOpus_num());
                    if (!TextUtils.isEmpty(header.getHead_ico())) {
                        Glide.with(PersonalPageActivity.this).load(header.getHead_ico())
                                .placeholder(R.drawable.default_head_icon)
                                .error(R.drawable.default_head_icon)
                                .into(mIvHead);
                    }
                    // Clearing first keeps positions in step with the adapter after each reload.
                    mAllData.clear();
                    mAllData.addAll(info.getData().getBody());
                    mAdapter.setDataList(info.getData().getBody());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("请求失败");
            }
        });
    }

    /**
     * The publish button starts work selection for the logged-in user.
     */
    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, SelectProductionActivity.class);
        intent.putExtra("hid", hid);
        startActivity(intent);
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
