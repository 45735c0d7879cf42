/*
 * Applies a new encoder bitrate: the value captured at construction is passed, with the sender's
 * native handle, to VideoNative.setBitrate when the task runs.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.VideoNative;

/**
 * <p>
 * 动态修改码率任务
 *
 */
final class BitrateTask implements Runnable {

    private VideoSender sender;

    private int bitrate;

    BitrateTask(VideoSender sender, int bitrate) {
        this.sender = sender;
        this.bitrate = bitrate;
    }

    @Override
    public final void run() {
        VideoNative videoNative = sender.videoNative;
        videoNative.setBitrate(videoNative.nativeHandle, this.bitrate);
    }

}
