/*
 * Hosts the photo-posting flow in a single container. If the intent's "compose" extra is true,
 * setContent pushes ComposePhotoFragment with the one path from the "file" extra; otherwise it
 * pushes PhotoFragment so the user can pick photos. Every push is forced into R.id.root_layout.
 * The activity finishes after a successful pop that leaves one or no back stack entry.
 */
package com.cyvovan.meiyilv.fragment.group;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布美圈：带拍好的照片（extra "compose"、"file"）直接进入编辑内容，否则先从相册选照片（PhotoFragment）
 */
public class ComposePhotoActivity extends NavigationActivity {

	@SuppressLint("InflateParams")
	@Override
	public void setContent() {
		View view = inFlater.inflate(R.layout.activity_compose_photo, null);
		navigationContent.addView(view);
		// Injection runs on the inflated view, which is added before the first pushFragment, so
		// root_layout is in place to receive it.
		ViewUtils.inject(this, view);
		if (getIntent().getBooleanExtra("compose", false)) {
			List<String> paths = new ArrayList<String>();
			paths.add(getIntent().getStringExtra("file"));
			pushFragment(R.id.root_layout, null, new ComposePhotoFragment(paths));
		} else {
			pushFragment(R.id.root_layout, null, new PhotoFragment());
		}
	}

	@Override
	public void pushFragment(int container, SuperFragment fromFragment, SuperFragment toFragment) {
		// The container argument is ignored; whatever container a caller passes is replaced by
		// root_layout.
		super.pushFragment(R.id.root_layout, fromFragment, toFragment);
	}

	@Override
	public boolean popFragment() {
		boolean suc = super.popFragment();
		if (suc) {
			FragmentManager fm = getSupportFragmentManager();
			// After a successful pop, a count of 1 or 0 finishes the activity instead of leaving
			// its first screen alone.
			if (fm.getBackStackEntryCount() <= 1) {
				finish();
			}
		}
		return suc;
	}
}
