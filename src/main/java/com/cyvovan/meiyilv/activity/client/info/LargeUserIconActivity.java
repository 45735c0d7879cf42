/*
 * Shows a single image at full size. The image address comes from the intent's "url" extra, and
 * Glide loads it into the image view scaled to fit, falling back to an error drawable if loading
 * fails. Tapping the surrounding layout or the navigation left button closes the screen.
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;

public class LargeUserIconActivity extends NavigationActivity {
    private ImageView mIv;
    private LinearLayout mLl;
    private String url;

    @Override
    public void setContent() {
        super.setContent();

        View view = inFlater.inflate(R.layout.activity_user_cion, null);
        mIv = (ImageView) view.findViewById(R.id.iv_show);
        mLl = (LinearLayout) view.findViewById(R.id.ll_click);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        url = getIntent().getStringExtra("url");
        // dontAnimate skips Glide's transition, so the image appears as soon as it is ready.
        Glide.with(this).load(url) // 加载的图片
                .fitCenter()
                .error(R.drawable.moren_error_img)
                .dontAnimate()
                .into(mIv);

        mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
