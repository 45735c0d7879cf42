/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package aym.util.sdcard;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class SdcardHelper {

	/**
	 * SD卡是否存在并可读写
	 */
	public boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
