/*
 * Posted by CameraCallback.onStopped: logs the close and, when the sender has a listener, reports
 * camera event code 4 with an empty message for the sender's channel.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.trace.OrcTrace;

/**
 * camera closed
 *
 */
final class CameraClosedTask implements Runnable {

    private CameraCallback callback;

    CameraClosedTask(CameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        OrcTrace.info("VideoSender_J", "onCameraClosed");
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 4, "");
        }
    }

}
