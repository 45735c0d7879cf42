/*
 * A read-only slide entry; it has no setters, so its values come only from the parsed response.
 */
package com.cyvovan.meiyilv.model;

/**
 * 首页轮播图的一项（app_achievement/index_data 的 slide）：图片相对路径、类型（link）和链接
 */
public class MenuModel {
	private String image;
	private String type;
	private String url;

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
