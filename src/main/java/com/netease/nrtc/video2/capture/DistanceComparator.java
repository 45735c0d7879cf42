/*
 * Ranks Size objects by Manhattan distance from a target width and height, so sizes nearest the
 * target sort first; with a 640x480 target, 800x600 ranks 160 + 120 = 280.
 */
package com.netease.nrtc.video2.capture;

import com.netease.nrtc.util.Size;

public final class DistanceComparator extends AbstractComparator {
    private int x;
    private int y;

    public DistanceComparator(int x, int y) {
        super((byte) 0);
        this.x = x;
        this.y = y;
    }

    @Override
    final int rank(Object obj) {
        Size size = (Size) obj;
        return Math.abs(this.x - size.width) + Math.abs(this.y - size.height);
    }
}
