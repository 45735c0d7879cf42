/*
 * Lazily created singleton that passes cache setup and full clearing on to AsyImgConfig. It also
 * drops a single image by URL from both the shared in-memory map and its PNG file in the
 * configured image directory.
 */
package aym.view.asyimgview.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import aym.view.asyimgview.AsyImgConfig;

import java.io.File;

/**
 * 图片缓存控制工具
 */
public class AsyImgCacheManager {
	private static AsyImgCacheManager manager;

	/**
	 * 获取可配置的管理工具对象
	 * @return CacheManager工具
	 */
	public static AsyImgCacheManager getManager() {
		if (manager == null) {
			manager = new AsyImgCacheManager();
		}
		return manager;
	}

	/**
	 * 设置缓存图片，true：自动缩放到屏幕大小(默认)，false：使用大图<br/>
	 * @param autoCreatScaled
	 *            true：自动缩放到屏幕大小(默认)，false：使用大图<br/>
	 * @param maxCacheSize
	 *            缓存图片个数，避免OOM
	 * @param appCacheImgsPath
	 *            应用的图片存储目录
	 * @param isCheckImgFileSizeMax
	 *            本地图片是否检查文件大小
	 */
	public void initImgCache(boolean autoCreatScaled, int maxCacheSize,
			String appCacheImgsPath, boolean isCheckImgFileSizeMax) {
		AsyImgConfig.init(autoCreatScaled, maxCacheSize, appCacheImgsPath,
				isCheckImgFileSizeMax);
	}

	/**
	 * 清空图片缓存
	 */
	public void clearCache() {
		AsyImgConfig.clearCache();
	}

	/**
	 * 清除一个图片所在的缓存
	 * @param imgUrl
	 *            图片URL
	 */
	public void removeOneImgCache(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			// Locking on the shared map makes the lookup and removal atomic with respect to other
			// code holding the same lock, such as the preloader's put. The bitmap is recycled only
			// after it leaves the map, so no entry points at a recycled bitmap.
			synchronized (AsyImgConfig.imgsCache) {
				Bitmap bitmap = AsyImgConfig.imgsCache.get(imgUrl);
				if (bitmap != null) {
					AsyImgConfig.imgsCache.remove(imgUrl);
					bitmap.recycle();
				}
			}
			// The disk copy is removed only when an image directory is configured. The file name
			// from imgPathToFilePath_PNG is appended directly to the directory string, so that
			// string needs its own trailing separator.
			if (!TextUtils.isEmpty(AsyImgConfig.appImgsFilesPath)) {
				String fileName = new AsyImgFileCacheUtil()
						.imgPathToFilePath_PNG(imgUrl);
				File imgFile = new File(AsyImgConfig.appImgsFilesPath
						+ fileName);
				if (imgFile.exists()) {
					imgFile.delete();
				}
			}
		}
	}
}
