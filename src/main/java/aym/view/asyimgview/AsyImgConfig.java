/*
 * Static settings shared by the image views and adapters. They hold an LruCache of bitmaps keyed
 * by URL and sized by entry count, an optional folder for file copies, and flags for scaling and
 * file-size checks. init replaces all of them at once, and clearCache empties the current cache.
 */
package aym.view.asyimgview;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 异步图片的全局配置：内存图片缓存与本地图片存储目录
 */
public class AsyImgConfig {
	/** 内存中的图片缓存(key：图片URL)，按图片个数计算大小，默认缓存30张 */
	public static LruCache<String, Bitmap> imgsCache = new LruCache<String, Bitmap>(30);
	/** 应用的图片存储目录(以"/"结尾)，为空时不做本地文件缓存 */
	public static String appImgsFilesPath;
	/** true：自动缩放到屏幕大小(默认)，false：使用大图 */
	public static boolean autoCreatScaled = true;
	/** 本地图片是否检查文件大小 */
	public static boolean isCheckImgFileSizeMax;

	/**
	 * 初始化图片缓存
	 * @param autoCreatScaled
	 *            true：自动缩放到屏幕大小(默认)，false：使用大图
	 * @param maxCacheSize
	 *            缓存图片个数，避免OOM，必须大于0
	 * @param appCacheImgsPath
	 *            应用的图片存储目录，为空时不做本地文件缓存
	 * @param isCheckImgFileSizeMax
	 *            本地图片是否检查文件大小
	 */
	public static void init(boolean autoCreatScaled, int maxCacheSize,
			String appCacheImgsPath, boolean isCheckImgFileSizeMax) {
		AsyImgConfig.autoCreatScaled = autoCreatScaled;
		AsyImgConfig.isCheckImgFileSizeMax = isCheckImgFileSizeMax;
		clearCache();
		// LruCache throws IllegalArgumentException when maxCacheSize is 0 or less.
		imgsCache = new LruCache<String, Bitmap>(maxCacheSize);
		if (appCacheImgsPath == null || appCacheImgsPath.length() == 0) {
			appImgsFilesPath = null;
		} else {
			// A trailing separator is guaranteed so that callers can append a file name directly.
			if (!appCacheImgsPath.endsWith(File.separator)) {
				appCacheImgsPath = appCacheImgsPath + File.separator;
			}
			File dir = new File(appCacheImgsPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			appImgsFilesPath = appCacheImgsPath;
		}
	}

	/**
	 * 清空内存中的图片缓存(不回收图片，界面上可能还在显示)
	 */
	public static void clearCache() {
		if (imgsCache != null) {
			// Locks on the cache object itself, the same monitor the adapter holds while putting
			// bitmaps.
			synchronized (imgsCache) {
				imgsCache.evictAll();
			}
		}
	}
}
