/*
 * Full-screen pager that previews the image URLs passed as "img", starting at "position". It
 * reuses the details layout with the top bar hidden. Unlike the details screen it offers no
 * sharing; a back tap on a page only closes the screen.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.LargeImgPreviewAdapter;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.widget.ImageViewPager;

import java.util.ArrayList;

public class LargeImgPreviewActivity extends NavigationActivity {

    private ImageViewPager mViewPager;
    private int position;
    private ArrayList<String> img = new ArrayList<>();

    @Override
    public void setContent() {
        super.setContent();
        setTopBarHidden(true);
        View view = inFlater.inflate(R.layout.img_details_activity, null);
        navigationContent.addView(view);
        ButterKnife.bind(this,view);
        mViewPager = (ImageViewPager) findViewById(R.id.vp_preview);
    }

    @Override
    public void initData() {
        super.initData();
        position = getIntent().getIntExtra("position", 0);
        img = getIntent().getStringArrayListExtra("img");
        ALog.i("位置"+position);
        //创建适配器
        LargeImgPreviewAdapter mAdapter = new LargeImgPreviewAdapter(this, img);
        //返回
        mAdapter.setOnBackClickListener(new LargeImgPreviewAdapter.OnBackClickListener() {
            @Override
            public void onItemClick(int position) {
                LargeImgPreviewActivity.this.finish();
            }
        });

        //绑定适配器
        mViewPager.setAdapter(mAdapter);
        // Set after the adapter so the pager can open on the requested page; position defaults to
        // 0 when the extra is missing.
        mViewPager.setCurrentItem(position);
    }
}
