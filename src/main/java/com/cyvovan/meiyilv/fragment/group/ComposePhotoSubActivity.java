/*
 * Hosts a multi-select gallery for adding photos to ComposePhotoFragment. Each picked image is
 * resized, saved as a new cache file, and its path is appended to the fragment's static filePaths.
 * The fragment's static bitmap list and adapter are then rebuilt and the activity closes. It
 * relies on ComposePhotoFragment having set those statics up first.
 */
package com.cyvovan.meiyilv.fragment.group;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.utils.RandomUtils;
import com.cyvovan.meiyilv.utils.lib.photo.BitmapCache;
import com.cyvovan.meiyilv.utils.lib.photo.GalleryFragment;
import com.cyvovan.meiyilv.utils.lib.photo.PhotoSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.svenkapudija.imageresizer.operations.ImageResize;
import com.svenkapudija.imageresizer.operations.ResizeMode;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 * **/
public class ComposePhotoSubActivity extends NavigationActivity {

    private GalleryFragment fragment;
    private final static String TAG = "ComposePhotoSubActivity";

    @SuppressLint("InflateParams")
    @Override
    public void setContent() {

        View view = inFlater.inflate(R.layout.activity_compose_photo, null);
        navigationContent.addView(view);
        ViewUtils.inject(this, view);
        fragment = new GalleryFragment();
        fragment.allowMultiSelect = true;
        // Only the remaining slots can be picked: with 3 photos already chosen, up to 6 more.
        fragment.maxSelectNum = 9 - ComposePhotoFragment.filePaths.size();
        pushFragment(R.id.root_layout, null, fragment);

        fragment.setSelectedListener(new PhotoSelectListener() {

            @Override
            public void doPhotoSelected(List<String> selectedPaths) {
                List<String> paths = new ArrayList<String>();
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    // 重编压缩图像地址
                    File f = new File(getExternalCacheDir() + "/"
                            + RandomUtils.getRandomLetters(16));
                    // Every pick is resized toward 720x1136 whatever the screen size, then saved
                    // at quality 90 under a random 16-letter name. The originals are left
                    // untouched.
                    Bitmap map = ImageResize.resize(file, 720, 1136,
                            ResizeMode.AUTOMATIC);
                    CommonUtil.saveBitMap(map, f, 90);
                    paths.add(f.getPath());
                }
                // New paths are appended together after all files are saved, so the rebuild
                // decodes only these.
                ComposePhotoFragment.filePaths.addAll(paths);
                reloadDatas();
                finish();
            }
        });
    }

    // 刷新列表
    private void reloadDatas() {
        // Repeats the fragment's rebuild on its statics. It drops the add icon, decodes the
        // entries beyond the current bitmap count, and re-adds the icon while under nine. It needs
        // the fragment's adapter to exist.
        ComposePhotoFragment.paths
                .remove(ComposePhotoFragment.paths.size() - 1);
        for (int i = ComposePhotoFragment.paths.size(); i < ComposePhotoFragment.filePaths
                .size(); i++) {
            String p = ComposePhotoFragment.filePaths.get(i);
            try {
                ComposePhotoFragment.paths.add(BitmapCache.revitionImageBigSize(p));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (ComposePhotoFragment.paths.size() < 9) {
            ComposePhotoFragment.paths.add(BitmapFactory.decodeResource(
                    getResources(), R.drawable.add_img_icon));
        }
        ComposePhotoFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void pushFragment(int container, SuperFragment fromFragment,
                             SuperFragment toFragment) {
        // The container argument is ignored; everything goes into root_layout.
        super.pushFragment(R.id.root_layout, fromFragment, toFragment);
    }

    @Override
    public boolean popFragment() {
        boolean suc = super.popFragment();
        if (suc) {
            FragmentManager fm = getSupportFragmentManager();
            // When a successful pop leaves one or no back-stack entries, the activity finishes
            // instead of staying on the gallery root.
            if (fm.getBackStackEntryCount() <= 1) {
                finish();
            }
        }
        return suc;
    }

    /**
     * pg统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ComposePhotoSubActivity");
    }

    /**
     * pg统计
     */
    @Override

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ComposePhotoSubActivity");
    }

}
