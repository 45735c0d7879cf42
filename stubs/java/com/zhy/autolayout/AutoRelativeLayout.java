/* Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: only what this app calls. */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A RelativeLayout that scales what its children's XML gives in px (layout size, margins, padding,
 * text size) from the 720 px wide design to the screen (screen width / 720). Values in dp/sp stay.
 */
public class AutoRelativeLayout extends RelativeLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final float DESIGN_WIDTH = 720f;

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof RelativeLayout.LayoutParams) {
            return new LayoutParams((RelativeLayout.LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Padding and text size are put on the child only once, when it is added, and applyTo then
        // clears them. AutoLayout instead adjusts its children from onMeasure on each measure
        // pass.
        if (child.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) child.getLayoutParams()).applyTo(child);
        }
    }

    private static float scale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Every value is scaled by the shorter screen side over a fixed 720, so on a portrait
        // screen heights follow the width too. AutoLayout reads its design width and height from
        // manifest meta-data and scales height values by screen height. Example: a 1080x1920
        // screen gives 1080 / 720 = 1.5, so "40px" becomes 60.
        return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        // px padding and text size of the XML, scaled, put on the view once it is added
        private int[] mPadding;
        private float mTextSize = Float.NaN;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            float scale = scale(c);
            float v;
            if (!Float.isNaN(v = px(attrs, "layout_width"))) width = Math.round(v * scale);
            if (!Float.isNaN(v = px(attrs, "layout_height"))) height = Math.round(v * scale);
            if (!Float.isNaN(v = px(attrs, "layout_margin"))) {
                int m = Math.round(v * scale);
                setMargins(m, m, m, m);
            } else {
                if (!Float.isNaN(v = px(attrs, "layout_marginLeft"))) leftMargin = Math.round(v * scale);
                if (!Float.isNaN(v = px(attrs, "layout_marginTop"))) topMargin = Math.round(v * scale);
                if (!Float.isNaN(v = px(attrs, "layout_marginRight"))) rightMargin = Math.round(v * scale);
                if (!Float.isNaN(v = px(attrs, "layout_marginBottom"))) bottomMargin = Math.round(v * scale);
            }
            float all = px(attrs, "padding");
            String[] sides = {"paddingLeft", "paddingTop", "paddingRight", "paddingBottom"};
            for (int i = 0; i < 4; i++) {
                v = Float.isNaN(all) ? px(attrs, sides[i]) : all;
                if (!Float.isNaN(v)) {
                    if (mPadding == null) {
                        mPadding = new int[]{-1, -1, -1, -1};
                    }
                    mPadding[i] = Math.round(v * scale);
                }
            }
            if (!Float.isNaN(v = px(attrs, "textSize"))) mTextSize = v * scale;
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
        }

        void applyTo(View child) {
            if (mPadding != null) {
                child.setPadding(mPadding[0] < 0 ? child.getPaddingLeft() : mPadding[0],
                        mPadding[1] < 0 ? child.getPaddingTop() : mPadding[1],
                        mPadding[2] < 0 ? child.getPaddingRight() : mPadding[2],
                        mPadding[3] < 0 ? child.getPaddingBottom() : mPadding[3]);
                mPadding = null;
            }
            if (!Float.isNaN(mTextSize) && child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            mTextSize = Float.NaN;
        }

        /** The value of an android: attribute written in px ("12px"), or NaN. */
        private static float px(AttributeSet attrs, String name) {
            String value = attrs == null ? null : attrs.getAttributeValue(ANDROID, name);
            if (value == null || !value.endsWith("px")) {
                return Float.NaN;
            }
            try {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            } catch (NumberFormatException e) {
                return Float.NaN;
            }
        }
    }
}
