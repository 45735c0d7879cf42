/*
 * Represents one customer row that is both read from the server list and kept in a local table
 * under a per-stylist key.
 */
package com.cyvovan.meiyilv.model;

/**
 * 客户列表中的一个客户（app_client/client_list 的 client_list 项），缓存在本地数据库，
 * id 为 MD5(登录用户id + 客户user_id)，login_userid 为登录的发型师
 */
public class CustomerCellModel {
	private String id;
	private String login_userid;
	private String user_id;
	private String name;
	private String mobile;
	private String visittime;
	private String lasttime;
	private String remark;
	private int type;

	public String getId() {
		return id;
	}

	/**
	 * Only id, login_userid and remark have setters; the first two hold the local key, and remark
	 * is the only server value code can overwrite.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getLogin_userid() {
		return login_userid;
	}

	public void setLogin_userid(String login_userid) {
		this.login_userid = login_userid;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getVisittime() {
		return visittime;
	}

	public String getLasttime() {
		return lasttime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}
}
