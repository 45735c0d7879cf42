/*
 * Process-wide singleton that pairs each emoticon token with a blank 20dp-square bitmap at the
 * same index.
 */
package com.cyvovan.meiyilv.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 评论中的表情：文字 emoticonsText[i] 显示为图片 emoticons[i]（表情图片缺失，用空白占位）
 */
public class EmoticonsUtils {

	public static final String[] emoticonsText = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]",
			"[害羞]", "[闭嘴]", "[睡]", "[大哭]"};

	private static EmoticonsUtils instance;

	public Bitmap[] emoticons;

	private EmoticonsUtils(Context context) {
		// Converts 20dp to pixels and truncates the result; e.g. density 3 gives 60 px and density
		// 1.5 gives 30.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		emoticons = new Bitmap[emoticonsText.length];
		for (int i = 0; i < emoticons.length; i++) {
			emoticons[i] = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
	}

	public static synchronized EmoticonsUtils getInstance(Context context) {
		if (instance == null) {
			// The application context is used so no Activity is held; only the first caller's
			// context ever matters.
			instance = new EmoticonsUtils(context.getApplicationContext());
		}
		return instance;
	}
}
