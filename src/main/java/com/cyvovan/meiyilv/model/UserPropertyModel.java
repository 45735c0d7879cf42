/*
 * One editable profile entry built in code through its constructor, which sets all five fields;
 * afterwards only content can change, through setContent.
 */
package com.cyvovan.meiyilv.model;

/**
 * 发型师资料的一项：属性名（app_user/update_info的key）、显示名称、内容
 */
public class UserPropertyModel {

	private String property;
	private String name;
	private String content;
	private String hint;
	private String[] options;

	public UserPropertyModel(String property, String name, String content, String hint, String[] options) {
		this.property = property;
		this.name = name;
		this.content = content;
		this.hint = hint;
		this.options = options;
	}

	public String getProperty() {
		return property;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	/**
	 * setContent updates only this object; sending the change to the server is left to the caller.
	 */
	public void setContent(String content) {
		this.content = content;
	}
}
