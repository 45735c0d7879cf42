/*
 * One album picture: its file path plus a public selection flag that starts false.
 */
package com.cyvovan.meiyilv.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	public String imagePath;
	public boolean isSelected = false;

	public String getImagePath() {
		return imagePath;
	}
}
