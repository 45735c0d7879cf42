package com.cyvovan.meiyilv;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** How a picture looks: a shape's kind, colour and size (other pictures by their class); of a state list, the state shown now. */
public final class Looks {

    private Looks() {
    }

    public static String of(Drawable drawable) {
        // For a state list, getCurrent is the drawable for the current state; other drawables
        // return themselves.
        Drawable shown = drawable.getCurrent();
        if (shown instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) shown;
            // The shape is GradientDrawable's int constant (0 rectangle, 1 oval), and the colour
            // is the default of its ColorStateList in hex.
            return "shape " + shape.getShape() + " #" + Integer.toHexString(shape.getColor().getDefaultColor())
                    + " " + shape.getIntrinsicWidth() + "x" + shape.getIntrinsicHeight();
        }
        return shown.getClass().getSimpleName();
    }
}
