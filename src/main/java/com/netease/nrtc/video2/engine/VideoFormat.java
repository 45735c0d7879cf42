package com.netease.nrtc.video2.engine;

public final class VideoFormat {
    public final int height;
    private int fps;
    public final int width;

    public VideoFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        // the frame rate is always 15; the fps argument is not used
        this.fps = 15;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height + "@" + this.fps;
    }
}
