/* Stand-in for TakePhoto (crazycodeboy, com.jph.takephoto), which no registry serves: only what this app calls. */
package com.jph.takephoto.model;

/**
 * Compression limits: gear 3 keeps the long side within 1280 px when no max width/height is given,
 * maxWidth/maxHeight bound the picture (in either orientation), maxSize is the largest file in bytes.
 */
public class LubanOptions {
    private int gear;
    private int maxWidth;
    private int maxHeight;
    private int maxSize;

    private LubanOptions() {
    }

    public int getGear() {
        return gear;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setGear(int gear) {
            options.gear = gear;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
