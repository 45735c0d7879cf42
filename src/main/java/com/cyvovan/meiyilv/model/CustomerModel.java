/*
 * Pairs the server's customer total, a string not computed from the list, with the
 * CustomerCellModel rows of this response.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户列表（app_client/client_list 的 data）
 */
public class CustomerModel {
	private String client_total;
	private List<CustomerCellModel> client_list;

	public String getClient_total() {
		return client_total;
	}

	public List<CustomerCellModel> getClient_list() {
		return client_list;
	}
}
