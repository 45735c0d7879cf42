/*
 * Holds one friends-circle list entry and maps it for xUtils DbUtils: @Table names the table
 * "_info" and @Id makes circle_id the key column. Every member is a plain field with a getter and
 * setter and no logic, so values stay exactly as callers set them. Collections are stored and
 * returned by reference, and the four Boolean flags are wrapper objects whose starting values
 * differ.
 */
package com.cyvovan.meiyilv.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Collection;

/**
 * 朋友圈列表数据
 */
@Table(name = "_info")
public class GroupInfoModel {
	@Id
	private String circle_id;
	
	private String head_ico;
	private String user_id;
	private String name;
	private String time; 
	private int likenums;
	private int replynums;
	/**
	 * Collection fields hold whatever reference the setter received, and getters return that same
	 * reference, so edits made through it change this object.
	 */
	private Collection<String> img_list;
	private Collection<GroupInfoReplyModel> commend_list;
	private Collection<GroupInfoReplyModel> enjoy_list;
	
	private String content;
	/**
	 * islike starts false and lashen starts true, while send_fail and open_all_replys start null;
	 * unboxing a null one, as in if (getSend_fail()), throws NullPointerException.
	 */
	private Boolean islike = false;
	private Boolean send_fail;//发送是否成功
	private Boolean lashen = true;
	private Boolean open_all_replys;
	
	private String img;
	
	
	
	public Boolean getLashen() {
		return lashen;
	}
	public void setLashen(Boolean lashen) {
		this.lashen = lashen;
	}
	public String getCircle_id() {
		return circle_id;
	}
	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}
	public String getHead_ico() {
		return head_ico;
	}
	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getLikenums() {
		return likenums;
	}
	public void setLikenums(int likenums) {
		this.likenums = likenums;
	}
	public int getReplynums() {
		return replynums;
	}
	public void setReplynums(int replynums) {
		this.replynums = replynums;
	}
	public Collection<String> getImg_list() {
		return img_list;
	}
	public void setImg_list(Collection<String> img_list) {
		this.img_list = img_list;
	}
	public Collection<GroupInfoReplyModel> getCommend_list() {
		return commend_list;
	}
	public void setCommend_list(Collection<GroupInfoReplyModel> commend_list) {
		this.commend_list = commend_list;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Boolean getIslike() {
		return islike;
	}
	public void setIslike(Boolean islike) {
		this.islike = islike;
	}
	public Collection<GroupInfoReplyModel> getEnjoy_list() {
		return enjoy_list;
	}
	public void setEnjoy_list(Collection<GroupInfoReplyModel> enjoy_list) {
		this.enjoy_list = enjoy_list;
	}
	public Boolean getSend_fail() {
		return send_fail;
	}
	public void setSend_fail(Boolean send_fail) {
		this.send_fail = send_fail;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public Boolean getOpen_all_replys() {
		return open_all_replys;
	}
	public void setOpen_all_replys(Boolean open_all_replys) {
		this.open_all_replys = open_all_replys;
	}
}
