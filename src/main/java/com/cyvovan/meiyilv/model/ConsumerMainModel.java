/*
 * Wraps a customer's consumption records as a single list of ConsumerModel rows.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户的消费记录（app_client/client_sales_log 的 data）
 */
public class ConsumerMainModel {
	private List<ConsumerModel> list;

	public List<ConsumerModel> getList() {
		return list;
	}
}
