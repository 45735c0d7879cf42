/*
 * Declares two position-based callbacks: one removes an item and one moves it between indexes.
 */
package com.cyvovan.meiyilv.activity.score.motion.sort;

public interface ItemTouchHelperAdapter 
{
	void onItemDismiss (int position);
	void onItemMove (int fromPositon,int ToPositon);
}
