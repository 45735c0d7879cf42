package com.cyvovan.meiyilv;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** How a picture looks: a shape's kind, colour and size, a bitmap's size or a colour; of a state list, the state shown now. */
public final class Looks {

    private Looks() {
    }

    public static String of(Drawable drawable) {
        Drawable shown = drawable.getCurrent();
        if (shown instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) shown;
            return "shape " + shape.getShape() + " #" + Integer.toHexString(shape.getColor().getDefaultColor())
                    + " " + shape.getIntrinsicWidth() + "x" + shape.getIntrinsicHeight();
        }
        if (shown instanceof BitmapDrawable) {
            return "bitmap " + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight();
        }
        if (shown instanceof ColorDrawable) {
            return "colour #" + Integer.toHexString(((ColorDrawable) shown).getColor());
        }
        return shown.getClass().getSimpleName();
    }
}
