/*
 * Opens a single-select photo gallery and passes the chosen image back by broadcast. setContent
 * inflates the compose layout into navigationContent, injects its views and pushes a
 * GalleryFragment into root_layout. Picking a photo sends an upload_user_header_crop broadcast
 * with the file path and the key head, then closes the activity. popFragment also closes the
 * activity once a pop leaves at most one back stack entry.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.utils.lib.photo.GalleryFragment;
import com.cyvovan.meiyilv.utils.lib.photo.PhotoSelectListener;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class ChangeHeadIconActivity extends NavigationActivity {

    GalleryFragment fragment;

    @Override
    public void setContent() {

        View view = inFlater.inflate(R.layout.activity_compose_photo, null);
        navigationContent.addView(view);
        ViewUtils.inject(this, view);


        fragment = new GalleryFragment();
        fragment.allowMultiSelect = false;
        pushFragment(R.id.root_layout,
                null, fragment);

        fragment.setSelectedListener(new PhotoSelectListener() {

            @Override
            public void doPhotoSelected(List<String> paths) {
                Intent intent = new Intent("upload_user_header_crop");
                // Only the first path is read, since multi-select was turned off on the gallery
                // above.
                intent.putExtra("file", paths.get(0));
                intent.putExtra("key", "head");
                sendBroadcast(intent);
                finish();
            }
        });

    }


    @Override
    public void pushFragment(int root, SuperFragment fromFragment, SuperFragment toFragment) {

        // The root argument is ignored, so every push lands in root_layout.
        super.pushFragment(R.id.root_layout, fromFragment, toFragment);
    }

    @Override
    public boolean popFragment() {

        boolean suc = super.popFragment();

        if (suc) {
            FragmentManager fm = getSupportFragmentManager();

            if (fm.getBackStackEntryCount() <= 1) {
                finish();
            }
        }

        return suc;
    }
}
