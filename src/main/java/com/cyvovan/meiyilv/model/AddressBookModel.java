/*
 * Plain holder for one address-book contact, with its name, mobile number, sort_key and user_id.
 */
package com.cyvovan.meiyilv.model;

/**
 * 通讯录中的一个联系人
 */
public class AddressBookModel {
	private String name;
	private String mobile;
	private String sort_key;
	/**
	 * user_id can be set but has no getter, so nothing in this class reads it back.
	 */
	private String user_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
