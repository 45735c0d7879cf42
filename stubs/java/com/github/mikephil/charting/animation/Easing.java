/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves: only what this app calls. */
package com.github.mikephil.charting.animation;

public class Easing {

    /** Easing curves for chart animations. */
    public enum EasingOption {
        EaseInOutQuad;

        /** Maps the animation's time fraction (0..1) to its progress (0..1). */
        public float getInterpolation(float t) {
            return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
        }
    }
}
