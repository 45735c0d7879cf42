/*
 * Singleton that queries MediaStore for every image path and album name, newest first, and groups
 * them into buckets cached in first-seen order. init must supply a ContentResolver before the
 * first listing. Later calls reuse the cache unless a refresh is requested.
 */
package com.cyvovan.meiyilv.utils.lib.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyvovan.meiyilv.model.ImageBucket;
import com.cyvovan.meiyilv.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机相册：从媒体库读出全部图片，按所在相册（目录）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;
	/**
	 * Insertion order is kept, so albums come out ordered by their newest image.
	 */
	private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean loaded = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/** 各相册及其图片（最新的在前）；refresh 为 false 时用上次读出的结果 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			buildImagesBucketList();
		}
		// Each call returns a fresh list, but the bucket objects in it are the cached ones shared
		// between callers.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildImagesBucketList() {
		buckets.clear();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String name = cursor.getString(1);
					// Buckets are keyed by display name, so two folders with the same name merge
					// into one.
					ImageBucket bucket = buckets.get(name);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = name;
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(name, bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = path;
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		// Set even when the query returned no cursor, so an empty result stays cached until a
		// refresh.
		loaded = true;
	}
}
