/*
 * One consumption record: item name, price and date, all strings, so sorting or summing needs
 * parsing first.
 */
package com.cyvovan.meiyilv.model;

/**
 * 客户的一条消费记录（app_client/client_sales_log 的 list 项）
 */
public class ConsumerModel {
	private String name;
	private String price;
	private String date;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getDate() {
		return date;
	}
}
