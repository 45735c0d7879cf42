/*
 * Full-screen pager over images whose URLs, photo ids and dates arrive as parallel lists in the
 * intent, opening at the given position. A back tap inside a page closes the screen. A share tap
 * records a statistics row and opens the publishing screen for that one image, passing its URL,
 * its photo id, the uid stored under "login" as hid, and detail=true.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ImgDetailsAdapter;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.widget.ImageViewPager;

import java.util.ArrayList;
import java.util.Date;

public class ImgDetailsActivity extends NavigationActivity {
    private ImageViewPager mViewPager;
    private int position;
    private ArrayList<String> img = new ArrayList<>();
    private ArrayList<String> photoId = new ArrayList<>();
    private ArrayList<String> date = new ArrayList<>();
    private String hid;
    private SQLiteDatabase dataBase;

    @Override
    public void setContent() {
        super.setContent();
        setTopBarHidden(true);
        View view = inFlater.inflate(R.layout.img_details_activity, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
        mViewPager = (ImageViewPager) findViewById(R.id.vp_preview);
    }

    @Override
    public void initData() {
        super.initData();
        position = getIntent().getIntExtra("position", 0);
        img = getIntent().getStringArrayListExtra("img");
        photoId = getIntent().getStringArrayListExtra("photo_id");
        date = getIntent().getStringArrayListExtra("date");
        // The uid saved at login, or an empty string if none is stored; it is passed on as "hid"
        // when sharing.
        hid = getSharedPreferences("login",MODE_PRIVATE).getString("uid","");

        ALog.i("位置" + position);
        //创建适配器
        ImgDetailsAdapter mAdapter = new ImgDetailsAdapter(this, img, photoId, date);
        //返回
        mAdapter.setOnBackClickListener(new ImgDetailsAdapter.OnBackClickListener() {
            @Override
            public void onItemClick(int position) {
                ImgDetailsActivity.this.finish();
            }
        });
        //分享
        mAdapter.setOnShareClickListener(new ImgDetailsAdapter.OnShareClickListener() {
            @Override
            public void onItemClick(int position) {
                statistics("worksdetail", "share");
                Intent intent = new Intent(ImgDetailsActivity.this,IssueProductionActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(img.get(position));
                intent.putExtra("hid",hid);
                // Gives null when the id list is missing or shorter than the image list, e.g.
                // position 3 with only two ids. With detail=true the publishing screen sends this
                // value without trimming it.
                intent.putExtra("str",photoId != null && position < photoId.size() ? photoId.get(position) : null);
                intent.putExtra("detail",true);
                intent.putStringArrayListExtra("urls",urls);
                startActivity(intent);
            }
        });
        //绑定适配器
        mViewPager.setAdapter(mAdapter);
        // Applied after the adapter is set so the pager can move to that page; position is 0 when
        // the extra is absent.
        mViewPager.setCurrentItem(position);
    }

    /**
     * 记录一条统计数据到本地数据库
     */
    private void statistics(String pageNumber,String tag) {
        // Same ten-digit seconds value as elsewhere: the first ten characters of the millisecond
        // timestamp.
        String time = new Date().getTime() + "";
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        dataBase.execSQL(sql, new Object[]{pageNumber, tag, time.substring(0, 10), "type"});
        dataBase.close();
    }
}
