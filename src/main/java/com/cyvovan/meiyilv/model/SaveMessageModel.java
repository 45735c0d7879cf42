/*
 * Pairs a template type string with its text, plus an int id.
 */
package com.cyvovan.meiyilv.model;

/**
 * 本地保存的短信模板，type：0 节日，1 生日，2 久未到店，3 消费回访
 */
public class SaveMessageModel {
	private int id;
	private String type;
	private String content;

	public SaveMessageModel() {
	}

	/**
	 * Leaves id at 0; only type and content are set.
	 */
	public SaveMessageModel(String type, String content) {
		this.type = type;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
