/*
 * Run synchronously on the sender thread by VideoSender.setTimestamp; it passes the given value,
 * stored as channelId, with the native handle to setRecTransport.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.VideoNative;

final class SetTransportTask implements Runnable {
    private VideoSender sender;
    private long channelId;

    SetTransportTask(VideoSender sender, long channelId) {
        this.sender = sender;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        VideoNative videoNative = this.sender.videoNative;
        videoNative.setRecTransport(videoNative.nativeHandle, this.channelId);
    }
}
