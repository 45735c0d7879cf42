/*
 * Holds only the totals for paged customer lists: the customer count and the page count, both as
 * strings.
 */
package com.cyvovan.meiyilv.model;

/**
 * 服务客户/线下客户列表（app_new_client/client_list、recommend_list）的总数和页数
 */
public class CustomerLineBean {
	private String user_total;
	private String pages;

	public String getUser_total() {
		return user_total;
	}

	public String getPages() {
		return pages;
	}
}
