/*
 * Maps an image path to a stable file name inside the local image folder.
 */
package aym.view.asyimgview.util;

import java.security.MessageDigest;

/**
 * 图片本地文件缓存工具
 */
public class AsyImgFileCacheUtil {

	/**
	 * 把图片URL或路径换算成本地缓存的PNG文件名(MD5值 + ".png")
	 * @param imgPath
	 *            图片URL或路径
	 * @return 缓存文件名，需拼在{@link aym.view.asyimgview.AsyImgConfig#appImgsFilesPath}之后
	 */
	public String imgPathToFilePath_PNG(String imgPath) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					imgPath.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				// Two lowercase hex digits per digest byte give a 32-character name before .png.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.append(".png").toString();
		} catch (Exception e) {
			// If hashing fails, the hex of String.hashCode is used instead. A null imgPath throws
			// here as well.
			return Integer.toHexString(imgPath.hashCode()) + ".png";
		}
	}
}
