/*
 * Sets up GalleryFragment to allow picking several photos, at most 9. When a selection is
 * confirmed, each image is resized to fit 720 by 1136 and saved at quality 90 under a random
 * 16-letter name in the external cache directory. The list of new paths is then pushed to
 * ComposePhotoFragment.
 */
package com.cyvovan.meiyilv.fragment.group;

import android.graphics.Bitmap;

import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.utils.RandomUtils;
import com.cyvovan.meiyilv.utils.lib.photo.GalleryFragment;
import com.cyvovan.meiyilv.utils.lib.photo.PhotoSelectListener;
import com.svenkapudija.imageresizer.operations.ImageResize;
import com.svenkapudija.imageresizer.operations.ResizeMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布美圈时从相册选照片（最多9张）：选好后压缩，进入编辑内容（ComposePhotoFragment）
 */
public class PhotoFragment extends GalleryFragment {

	public PhotoFragment() {
		allowMultiSelect = true;
		maxSelectNum = 9;
		setSelectedListener(new PhotoSelectListener() {
			@Override
			public void doPhotoSelected(List<String> selectedPaths) {
				List<String> paths = new ArrayList<String>();
				for (String selected : selectedPaths) {
					// A fresh random name for each image keeps a new post from overwriting cache
					// files written earlier; activity is the field inherited from GalleryFragment.
					File f = new File(activity.getExternalCacheDir() + "/" + RandomUtils.getRandomLetters(16));
					Bitmap map = ImageResize.resize(new File(selected), 720, 1136, ResizeMode.AUTOMATIC);
					CommonUtil.saveBitMap(map, f, 90);
					paths.add(f.getPath());
				}
				// All images are resized and saved first, so ComposePhotoFragment only ever gets
				// paths to the compressed copies.
				pushFragment(PhotoFragment.this, new ComposePhotoFragment(paths));
			}
		});
	}
}
