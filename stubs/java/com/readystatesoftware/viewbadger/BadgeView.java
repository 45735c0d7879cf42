/* Stand-in for android-viewbadger (com.readystatesoftware.viewbadger), which no registry serves: only what this app calls. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small badge: white bold text on a red rounded background (unless the layout gives its own). */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        if (!given(attrs, "background")) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CCFF0000"));
            background.setCornerRadius(8 * density);
            setBackground(background);
        }
        if (!given(attrs, "textColor")) {
            setTextColor(Color.WHITE);
        }
        if (!given(attrs, "textSize")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        int h = (int) (5 * density);
        int v = (int) (2 * density);
        setPadding(h, v, h, v);
    }

    /** Whether the layout sets this android: attribute itself (then the badge look leaves it). */
    private static boolean given(AttributeSet attrs, String name) {
        return attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }
}
