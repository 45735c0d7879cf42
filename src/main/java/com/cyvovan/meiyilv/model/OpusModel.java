/*
 * Pairs an image string with an int opus_id and an isSelected flag that starts false; toString
 * prints all three.
 */
package com.cyvovan.meiyilv.model;

/**
 * 个人相册中的相册的作品数据
 * 
 * 
 */
public class OpusModel {
	private String img;
	private int opus_id;
	private boolean isSelected = false;
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getOpus_id() {
		return opus_id;
	}
	public void setOpus_id(int opus_id) {
		this.opus_id = opus_id;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * opus_id is an int here but a String in PhotoModel, so moving ids between the two needs
	 * conversion.
	 */
	@Override
	public String toString() {
		return "OpusModel [img=" + img + ", opus_id=" + opus_id
				+ ", isSelected=" + isSelected + "]";
	}
	
}
