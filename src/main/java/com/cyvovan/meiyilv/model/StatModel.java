/*
 * Maps the home statistics for one stylist to the xUtils table "stat", with user_id as the @Id
 * key; slide exposes only a getter here.
 */
package com.cyvovan.meiyilv.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 首页统计（app_achievement/index_data 的data），以发型师user_id保存在数据库中；轮播图slide不入库
 */
@Table(name = "stat")
public class StatModel {
	@Id
	private String user_id;
	private List<MenuModel> slide;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public List<MenuModel> getSlide() {
		return slide;
	}
}
