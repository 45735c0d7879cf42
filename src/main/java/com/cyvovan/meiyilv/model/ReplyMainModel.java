/*
 * Wraps a customer's review history as one list of ReplyModel entries.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户的评价记录（app_client/client_comment_log 的 data）
 */
public class ReplyMainModel {
	private List<ReplyModel> list;

	public List<ReplyModel> getList() {
		return list;
	}
}
