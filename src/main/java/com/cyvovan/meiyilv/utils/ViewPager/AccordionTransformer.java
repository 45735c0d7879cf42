/*
 * Folds ViewPager pages like an accordion by scaling only their width. A page within one page of
 * the centre shrinks toward the edge it shares with its neighbour. Pages farther out are reset to
 * full width.
 */
package com.cyvovan.meiyilv.utils.ViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) { // [-Infinity,-1)
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1f);
		} else if (position <= 0) { // [-1,0]
			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, 0f);
			// For example, at -0.25 the width scale is 0.75, anchored on the right edge.
			ViewHelper.setScaleX(view, 1 + position);
		} else if (position <= 1) { // (0,1]
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, 0);
			ViewHelper.setScaleX(view, 1 - position);
		} else { // (1,+Infinity]
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1f);
		}

	}
}
