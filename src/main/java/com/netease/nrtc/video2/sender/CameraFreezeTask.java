/*
 * Posted by CameraCallback.onWarning: logs the warning text as a freeze and, when the sender has a
 * listener, reports it as camera event code 3 on the sender's channel.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.trace.OrcTrace;

final class CameraFreezeTask implements Runnable {

    private String message;

    private CameraCallback callback;

    CameraFreezeTask(CameraCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        OrcTrace.info("VideoSender_J", "onCameraFreezed :" + this.message);
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 3, this.message);
        }
    }

}
