/*
 * Posted by CameraCallback.onError: logs the error text and, if a listener is attached to the
 * sender, forwards it as camera event code 2 for the sender's channel, with the message passed
 * through unchanged.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.trace.OrcTrace;

/**
 * camera error
 *
 */
final class CameraErrorTask implements Runnable {

    private String message;

    private CameraCallback callback;

    CameraErrorTask(CameraCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        OrcTrace.info("VideoSender_J", "onCamera Error :" + this.message);
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 2, this.message);
        }
    }

}
