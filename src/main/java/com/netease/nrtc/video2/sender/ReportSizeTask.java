/*
 * Posted by VideoSender.onFrameStats; on the sender thread it passes width, height and fps (kept
 * in first, second and third) plus the channel id to the listener's onFrameStats, if any.
 */
package com.netease.nrtc.video2.sender;

final class ReportSizeTask implements Runnable {
    private VideoSender sender;

    private int first;
    private int second;
    private int third;

    ReportSizeTask(VideoSender sender, int width, int height, int fps) {
        this.sender = sender;
        this.first = width;
        this.second = height;
        this.third = fps;
    }

    @Override
    public final void run() {
        if (this.sender.listener != null) {
            this.sender.listener.onFrameStats(this.sender.getChannelId(), this.first, this.second, this.third);
        }
    }
}
