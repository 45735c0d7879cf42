/*
 * Declares the three setup steps an activity implements: root view, data, widgets.
 */
package com.cyvovan.meiyilv;

public interface ActivityInterface
{
	public void setRootView();
	
	public void initData();
	
	public void initWidget();

}
