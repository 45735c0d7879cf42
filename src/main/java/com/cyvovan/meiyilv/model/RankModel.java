/*
 * Stores one stylist's monthly income and rank for one kind in a local xUtils table; every field
 * has a setter, so rows can be built in code before saving.
 */
package com.cyvovan.meiyilv.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 发型师某月的收益和排名（type 0：佣金，1：服务项目）；list为"金额:比例"以分号相连；id为user_id+month+type的MD5
 */
@Table(name = "score_rank")
public class RankModel {
	@Id
	private String id;
	private String user_id;
	private String month;
	private String total;
	private String rank;
	/**
	 * Split list on ';' and then each part on ':'; e.g. "120:0.3;80:0.2" gives two pairs, 120 with
	 * 0.3 and 80 with 0.2.
	 */
	private String list;
	/**
	 * An unset type reads 0, which is the commission kind.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
