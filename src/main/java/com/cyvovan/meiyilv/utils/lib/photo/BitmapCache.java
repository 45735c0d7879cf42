/*
 * Decodes an image file at reduced size for use as a thumbnail. It reads only the bounds first,
 * then decodes again with a power-of-two sample size so that neither side stays above MAX_SIZE.
 */
package com.cyvovan.meiyilv.utils.lib.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * 图片的缩小读取（用作发布页的缩略图）
 */
public class BitmapCache {

	/** 最长边不超过1000像素 */
	private static final int MAX_SIZE = 1000;

	/** 按2的倍数缩小读取图片，直到宽高都不超过 MAX_SIZE */
	public static Bitmap revitionImageBigSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With only the bounds requested, this decode fills outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Integer division, for example 3000x2000: scale 1 gives 3000, scale 2 gives 1500, scale 4
		// gives 750 and 500, so scale ends at 4.
		while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		// New options clear inJustDecodeBounds, so this decode returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded gives null, which is turned into an IOException.
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		return bitmap;
	}
}
