/*
 * Run synchronously on the sender thread by VideoSender.flush: it clears the native renderer with
 * 0, then disposes the native video object.
 */
package com.netease.nrtc.video2.sender;

final class DisposeTask implements Runnable {
    private VideoSender sender;

    DisposeTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.videoNative.setRenderer(0L);
        this.sender.videoNative.dispose();
    }
}
