/*
 * Shows one image full-screen under a title, both taken from the launching intent. `setContent`
 * inflates the layout and binds `mIv`. `initData` reads the "url" and "title" extras, sets the
 * title and loads the image into `mIv`.
 */
package com.cyvovan.meiyilv.activity.score.motion;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

/**
 * 离线创建提案
 */
public class MotionOffLineCreateActivity extends NavigationActivity {
    @Bind(R.id.iv)
    ImageView mIv;
    private String url;
    private String title;

    @Override
    public void setContent() {
        super.setContent();
        View view = inFlater.inflate(R.layout.activity_motion_offline_create, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * `mIv` must already be bound by `setContent` when this runs, because Glide loads into it
     * directly. The image is scaled to fit inside the view without an animation, and the large
     * error image is shown if loading fails.
     */
    @Override
    public void initData() {
        super.initData();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitleName(title);
        Glide.with(this).load(url).fitCenter().error(R.drawable.error_large_img).dontAnimate().into(mIv);
    }

    /**
     * Closes the screen after the base handler runs.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        this.finish();
    }
}
