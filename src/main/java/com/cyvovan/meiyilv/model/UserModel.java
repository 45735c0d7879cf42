/*
 * Holds the logged-in stylist's account and profile in a local xUtils table keyed by user_id.
 * Every field is private with only a getter, so values arrive by reflection, from the parsed login
 * response or the database row, and cannot be changed from code.
 */
package com.cyvovan.meiyilv.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登录的发型师（app_login/login的data），以user_id保存在数据库中
 */
@Table(name = "user")
public class UserModel {
	@Id
	private String user_id;
	private String username;
	private String password;
	/**
	 * Since token is a column too, reloading the saved row gives back the last token along with
	 * the profile.
	 */
	private String token;
	private String name;
	private String head_ico;
	private String sex;
	private String worker;
	private String work_long;
	private String weichat;
	private String hobby;
	private String style;
	private String constellation;
	private String signature;
	private String qrcode;

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	public String getName() {
		return name;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public String getSex() {
		return sex;
	}

	public String getWorker() {
		return worker;
	}

	public String getWork_long() {
		return work_long;
	}

	public String getWeichat() {
		return weichat;
	}

	public String getHobby() {
		return hobby;
	}

	public String getStyle() {
		return style;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getSignature() {
		return signature;
	}

	public String getQrcode() {
		return qrcode;
	}
}
