/*
 * One commission row read from the server: a nickname, a price, the commission amount and a date,
 * each kept as an unparsed string.
 */
package com.cyvovan.meiyilv.model;

/**
 * 佣金明细的一行（app_achievement/fenyong_list 的 fenyong_list 项）
 */
public class CommissionListCellModel {
	private String nick_name;
	private String price;
	private String fenyong;
	private String date;

	public String getNick_name() {
		return nick_name;
	}

	public String getPrice() {
		return price;
	}

	public String getFenyong() {
		return fenyong;
	}

	public String getDate() {
		return date;
	}
}
