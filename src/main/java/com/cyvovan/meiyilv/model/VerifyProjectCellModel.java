/*
 * Read-only data row for a verification list, holding three strings exposed only through getters.
 */
package com.cyvovan.meiyilv.model;

/**
 * 验券项目的一行：佑米券号、项目、验证时间
 */
public class VerifyProjectCellModel {
	private String sales_code;
	private String name;
	private String date;

	public String getSales_code() {
		return sales_code;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}
}
