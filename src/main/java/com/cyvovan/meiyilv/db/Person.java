/*
 * Mutable bean whose four String fields match the text columns of user_s. The table's id column
 * has no field here, and every field starts as null.
 */
package com.cyvovan.meiyilv.db;

/**
 * 点击统计表user_s的一行（页码、标记、时间、类型）
 */
public class Person {
	private String pagenumber;
	private String tag;
	private String time;
	private String type;

	public String getPagenumber() {
		return pagenumber;
	}

	public void setPagenumber(String pagenumber) {
		this.pagenumber = pagenumber;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
