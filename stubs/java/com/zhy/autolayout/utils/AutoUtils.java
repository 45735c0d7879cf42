/* Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: only what this app calls. */
package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales sizes given in pixels of the 720 px wide design to the screen (screen width / 720),
 * once per view: used on item views that an adapter inflates.
 */
public class AutoUtils {

    private static final float DESIGN_WIDTH = 720f;

    private static final Set<View> sSized = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> sAuto = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /** Scales the view's layout width and height (fixed sizes only, not match/wrap). */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !sSized.add(view)) {
            return;
        }
        float scale = scale(view);
        if (lp.width > 0) {
            lp.width = scaled(lp.width, scale);
        }
        if (lp.height > 0) {
            lp.height = scaled(lp.height, scale);
        }
        view.setLayoutParams(lp);
    }

    /** Scales the view's layout size, margins, padding and (of a TextView) text size. */
    public static void auto(View view) {
        autoSize(view);
        if (!sAuto.add(view)) {
            return;
        }
        float scale = scale(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            m.setMargins(scaled(m.leftMargin, scale), scaled(m.topMargin, scale),
                    scaled(m.rightMargin, scale), scaled(m.bottomMargin, scale));
            view.setLayoutParams(m);
        }
        view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
                scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }

    private static float scale(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    private static int scaled(int px, float scale) {
        int v = Math.round(px * scale);
        return v == 0 && px != 0 ? Integer.signum(px) : v;
    }
}
