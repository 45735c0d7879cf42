package aym.view.toast;

import android.content.Context;

/**
 * Activity中操作Toast的工具类，由{@link #initToast(Context)}取得
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static ToastUtil initToast(Context context) {
		return new ToastUtil();
	}
}
