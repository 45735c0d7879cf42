/*
 * Posted by VideoSender.isSoftwareCodec; it starts the native encoder on the sender thread.
 */
package com.netease.nrtc.video2.sender;

final class StartEncoderTask implements Runnable {
    private VideoSender sender;

    StartEncoderTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.videoNative.startEncoder();
    }
}
