/*
 * One review from a customer: author name, creation time, text, a point score kept as a string,
 * and the paths of any attached images.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户的一条评价（app_client/client_comment_log 的 list 项）
 */
public class ReplyModel {
	private String name;
	private String create_time;
	private String content;
	private String point;
	private List<String> img_list;

	public String getName() {
		return name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public String getPoint() {
		return point;
	}

	public List<String> getImg_list() {
		return img_list;
	}
}
