/*
 * Capture format made of a width, a height and a frame-rate range, with value equality and
 * matching hashing; Format's fields are final, but the fields inside FpsRange can be changed.
 */
package com.netease.nrtc.video2.capture;

public final class Format {
    public final FpsRange fpsRange;
    public final int height;
    public final int width;

    /**
     * Frame-rate bounds kept in thousandths of a frame per second, since toString divides by 1000;
     * the range (15000, 30000) prints as [15.0:30.0].
     */
    public static final class FpsRange {
        public int maxFps;
        public int minFps;

        public FpsRange(int minFps, int maxFps) {
            this.minFps = minFps;
            this.maxFps = maxFps;
        }

        @Override
        public final boolean equals(Object obj) {
            return (obj instanceof FpsRange) && this.minFps == ((FpsRange) obj).minFps && this.maxFps == ((FpsRange) obj).maxFps;
        }

        @Override
        public final int hashCode() {
            // Example: the range (15000, 30000) hashes to 15000 * 65537 + 1 + 30000 = 983085001.
            return (this.minFps * 65537) + 1 + this.maxFps;
        }

        @Override
        public final String toString() {
            return "[" + (this.minFps / 1000.0f) + ":" + (this.maxFps / 1000.0f) + "]";
        }
    }

    public Format(int width, int height, FpsRange fpsRange) {
        this.width = width;
        this.height = height;
        this.fpsRange = fpsRange;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two formats are equal when width, height and range all match; this format's fpsRange
        // must be non-null, or equals throws NullPointerException.
        return (obj instanceof Format) && this.width == ((Format) obj).width && this.height == ((Format) obj).height && this.fpsRange.equals(((Format) obj).fpsRange);
    }

    @Override
    public final int hashCode() {
        // Combines width, height and the range hash in int arithmetic, which may wrap for common
        // sizes; equal formats still hash alike.
        return (((this.width * 65497) + this.height) * 251) + 1 + this.fpsRange.hashCode();
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height + "@" + this.fpsRange;
    }
}
