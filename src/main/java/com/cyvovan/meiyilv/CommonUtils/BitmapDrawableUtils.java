package com.cyvovan.meiyilv.CommonUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到本地
 */
public class BitmapDrawableUtils {

	/** 把图片以JPEG存为 path + fileName（调用者读取同一路径） */
	public static void writeBitmapToLocal(Bitmap bitmap, String path, String fileName) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path + fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
