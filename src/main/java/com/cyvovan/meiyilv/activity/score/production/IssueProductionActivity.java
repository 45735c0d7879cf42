/*
 * Publishing screen that shows the images being shared in a three-column grid and a text box for a
 * caption. initData reads hid, str, urls and detail from the intent. Tapping the top-bar right
 * button records a statistics row and POSTs hid, the typed text and an id string to the share
 * endpoint. The server's message is shown as a toast, and the screen closes only when the status
 * is "1".
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.IssueProductionInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssueProductionActivity extends NavigationActivity {
    private EditText mEditText;
    private RecyclerView mRecyclerView;
    private ArrayList<String> urls = new ArrayList<>();
    private String hid;
    private String str;
    private SQLiteDatabase dataBase;
    /**
     * True when opened from the image details screen, where str is one photo id sent as is;
     * otherwise str is trimmed by one trailing character before sending.
     */
    private boolean detail;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("发布作品");
        setRightName("发布");
        View view = inFlater.inflate(R.layout.issue_production_activity,null);
        navigationContent.addView(view);
        ButterKnife.bind(this,view);
        mEditText = (EditText) findViewById(R.id.et_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_issue);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        str = getIntent().getStringExtra("str");
        urls = getIntent().getStringArrayListExtra("urls");
        detail = getIntent().getBooleanExtra("detail",false);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mRecyclerView.setAdapter(new MyAdapter(this,urls));
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        statistics("worksshare","release");
        issueProduction();
    }

    private void issueProduction(){
        String content = mEditText.getText().toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid",hid);
        params.addBodyParameter("content",content);
        if(detail){
            // On the details path str may be null, because the caller passes null when it has no
            // photo id for the position.
            params.addBodyParameter("id_str",str );
        }else {
            // Drops the last character, e.g. "12,34," becomes "12,34"; an empty string is sent
            // unchanged so substring never gets an end index of -1.
            params.addBodyParameter("id_str",str.isEmpty() ? str : str.substring(0,str.length()-1) );
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.salon-app.example/index.php?controller=app_circle&action=photo_share", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                IssueProductionInfo info = gson.fromJson(result, IssueProductionInfo.class);
                Toast.makeText(IssueProductionActivity.this,info.getMsg(),Toast.LENGTH_SHORT).show();
                // The toast is shown for every parsed response; only status "1" closes the screen,
                // so the user can edit and publish again otherwise.
                if(info.getStatus().equals("1")){
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is only logged; the screen stays open and nothing is shown to
                // the user.
                ALog.i("请求失败");
            }
        });
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels of the default display; used to size the grid cells.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;// 屏幕宽
    }

    /**
     * Grid adapter that loads each URL into a square image cell; it keeps the list it is given
     * rather than a copy.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> urls = new ArrayList<String>();
        private Context    mContext;

        public MyAdapter(Context mContext,List<String> str) {
            this.mContext = mContext;
            urls = str;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_issue;

            public ViewHolder(View v) {
                super(v);
                iv_issue = (ImageView) v.findViewById(R.id.iv_issue);
                // Scales the item view with the AutoLayout library after the image view is found.
                AutoUtils.autoSize(v);
            }
        }

        @Override
        public IssueProductionActivity.MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.issue_production_item, viewGroup, false);
            return new MyAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(IssueProductionActivity.MyAdapter.ViewHolder viewHolder, final int i) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.iv_issue.getLayoutParams();
            // Each cell is a square one third of the screen width, e.g. 1080 px gives 360 x 360,
            // with a 10 px left and bottom margin.
            lp.height = IssueProductionActivity.getScreenWidth(mContext) / 3;
            lp.width = IssueProductionActivity.getScreenWidth(mContext) / 3;
            lp.setMargins(10,0,0,10);

            viewHolder.iv_issue.setLayoutParams(lp);
            // The same drawable serves as placeholder and error image; thumbnail(0.1f) shows a
            // tenth-size version while the full image loads.
            Glide.with(mContext).load(urls.get(i))
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .thumbnail(0.1f)
                    .into(viewHolder.iv_issue);
        }

        @Override
        public int getItemCount() {
            // A missing "urls" extra leaves the list null, which shows as an empty grid instead of
            // throwing.
            return urls == null ? 0 : urls.size();
        }
    }

    /**
     * 记录一条统计数据到本地数据库
     */
    private void statistics(String pageNumber,String tag) {
        // Stores the first ten digits of the millisecond timestamp, i.e. seconds for 13-digit
        // values.
        String time = new Date().getTime() + "";
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
    }
}
