/*
 * Posted by CameraSwitchCallback.onMessage: logs the switch failure text and, if the sender has a
 * listener, passes that text unchanged as camera event code 11 on the sender's current channel id.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.trace.OrcTrace;

/**
 * camera switch error
 *
 */
final class CameraSwitchErrorTask implements Runnable {

    private String message;

    private CameraSwitchCallback callback;

    CameraSwitchErrorTask(CameraSwitchCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        OrcTrace.info("VideoSender_J", "onCameraSwitchError :" + this.message);
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 11, this.message);
        }
    }
}
