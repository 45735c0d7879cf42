/*
 * Public-field holder for one list row: title, badge and tag text plus an int icon.
 */
package com.cyvovan.meiyilv.model;

/**
 * 列表数据
 *
 */
public class ListItemModel {
	public String title;
	public String badge; 
	public int icon; 
	public String tag;
}
