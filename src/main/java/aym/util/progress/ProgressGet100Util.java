package aym.util.progress;

/**
 * 进度百分比工具
 */
public class ProgressGet100Util {

	/**
	 * 获得保留两位小数的进度百分比，如 "56.78%"；只有全部完成时才是 "100.00%"
	 * @param currentPosition 当前进度
	 * @param totalPosition 总长度
	 * @return 进度百分比字符串
	 */
	public static String get100_00Progress(int currentPosition, int totalPosition) {
		long p = 0;
		if (totalPosition > 0) {
			p = (long) currentPosition * 10000L / totalPosition;
			if (p < 0)
				p = 0;
			else if (p > 10000)
				p = 10000;
		}
		long d = p % 100;
		return (p / 100) + "." + (d < 10 ? "0" + d : String.valueOf(d)) + "%";
	}
}
