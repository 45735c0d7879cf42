/*
 * Static wrappers over android.util.Log with four levels. Each one forwards its tag and message
 * only when BuildConfig.DEBUG is true and otherwise does nothing.
 */
package aym.util.log;

import aym.util.BuildConfig;

/**
 * 类似于{@link android.util.Log}，只在调试模式({@link BuildConfig#DEBUG})下输出日志
 */
public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}
}
