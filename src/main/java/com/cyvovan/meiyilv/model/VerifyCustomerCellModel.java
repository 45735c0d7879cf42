/*
 * One verified customer row; sum and times stay strings, so totals need parsing before arithmetic.
 */
package com.cyvovan.meiyilv.model;

/**
 * 验券客户的一行：客户名、消费金额、次数
 */
public class VerifyCustomerCellModel {
	private String username;
	private String sum;
	private String times;

	public String getUsername() {
		return username;
	}

	public String getSum() {
		return sum;
	}

	public String getTimes() {
		return times;
	}
}
