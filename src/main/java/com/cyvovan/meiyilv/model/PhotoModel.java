/*
 * Holds one photo record as seven Strings: opus_id, img, img_full, userid, album_id, album_name
 * and create_time. It can be filled at once through the seven-argument constructor or built empty
 * and filled by setters; toString prints every field.
 */
package com.cyvovan.meiyilv.model;

/**
 * 作品照片的数据
 * 
 * 
 */
public class PhotoModel {

	public String getOpus_id() {
		return opus_id;
	}

	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg_full() {
		return img_full;
	}

	public void setImg_full(String img_full) {
		this.img_full = img_full;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	// 作品id
	private String opus_id;
	// 小图
	private String img;
	// 大图
	private String img_full;
	private String userid;
	private String album_id;
	private String album_name;
	private String create_time;

	/**
	 * All seven parameters are Strings in field order, so swapping two arguments still compiles
	 * and silently stores values in the wrong fields.
	 */
	public PhotoModel(String opus_id, String img, String img_full,
			String userid, String album_id, String album_name,
			String create_time) {
		this.opus_id = opus_id;
		this.img = img;
		this.img_full = img_full;
		this.userid = userid;
		this.album_id = album_id;
		this.album_name = album_name;
		this.create_time = create_time;
	}

	/**
	 * Leaves every field null; each stays null until its setter runs.
	 */
	public PhotoModel() {

	}

	@Override
	public String toString() {
		return "PhotoModel [opus_id=" + opus_id + ", img=" + img
				+ ", img_full=" + img_full + ", userid=" + userid
				+ ", album_id=" + album_id + ", album_name=" + album_name
				+ ", create_time=" + create_time + "]";
	}

}
