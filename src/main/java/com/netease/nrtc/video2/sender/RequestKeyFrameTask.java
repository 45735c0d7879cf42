/*
 * Posted by VideoSender.stop; on the sender thread it asks the native video object, through its
 * native handle, for a key frame.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.VideoNative;

final class RequestKeyFrameTask implements Runnable {
    private VideoSender sender;

    RequestKeyFrameTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        VideoNative videoNative = this.sender.videoNative;
        videoNative.requestKeyFrame(videoNative.nativeHandle);
    }
}
