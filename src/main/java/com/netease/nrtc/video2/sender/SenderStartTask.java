/*
 * Prepares the native side for sending. It enables VideoNative, registers the sender under its
 * native handle, installs a NativeSenderContext built from the sender's context, 0 and the sender,
 * and stores the running thread in sender.frameTimer.thread.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.NativeSenderContext;

/**
 * <p>
 * 初始化发送任务
 *
 */
final class SenderStartTask implements Runnable {

    private VideoSender sender;

    SenderStartTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        sender.videoNative.setEnabled(true);

        sender.videoNative.registerSender(sender.videoNative.nativeHandle, sender);
        sender.videoNative.setSenderContext(new NativeSenderContext(sender.context, 0l, sender));
        sender.frameTimer.thread = Thread.currentThread();
    }

}
