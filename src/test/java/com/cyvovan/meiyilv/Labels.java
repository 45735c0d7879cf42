package com.cyvovan.meiyilv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** What a control that the user taps shows of itself: its text, the first text inside it, or "picture" if an image shows one. */
public final class Labels {

    private Labels() {
    }

    public static String of(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ImageView) {
            // An ImageView with no drawable counts as showing nothing.
            return ((ImageView) view).getDrawable() != null ? "picture" : "";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children that are not VISIBLE are skipped; the first visible child with a
                // non-empty label wins, searched depth first.
                String shown = group.getChildAt(i).getVisibility() == View.VISIBLE ? of(group.getChildAt(i)) : "";
                if (!shown.isEmpty()) {
                    return shown;
                }
            }
        }
        return "";
    }

    /** The word beside an image control: what the view that follows it in its row shows. */
    public static String beside(View image) {
        ViewGroup row = (ViewGroup) image.getParent();
        // For the row's last child, getChildAt gives null and the label comes out as "".
        return of(row.getChildAt(row.indexOfChild(image) + 1));
    }
}
