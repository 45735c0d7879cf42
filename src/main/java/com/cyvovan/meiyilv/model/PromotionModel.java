/*
 * One promotion kept in a local xUtils table and editable through setters: name, intro, start and
 * end time, and link. The setters let a row be built or changed in code before it is written to
 * the table.
 */
package com.cyvovan.meiyilv.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 活动推广（app_achievement/promotion 的一项），以id保存在数据库中；时间为 yyyy-MM-dd hh:mm:ss
 */
@Table(name = "promotion")
public class PromotionModel {
	@Id
	private String id;
	private String name;
	private String intro;
	private String start_time;
	private String end_time;
	private String link;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
