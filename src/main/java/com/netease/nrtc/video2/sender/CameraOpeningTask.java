/*
 * Posted by CameraCallback.onProgress with the progress value. It logs that value and, if a
 * listener exists, reports it as camera event code 1, using the integer's decimal string as the
 * message.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.trace.OrcTrace;

/**
 * camera opening
 *
 */
final class CameraOpeningTask implements Runnable {

    private int state;

    private CameraCallback callback;

    CameraOpeningTask(CameraCallback callback, int state) {
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final void run() {
        OrcTrace.info("VideoSender_J", "onCameraOpening :" + this.state);
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 1, "" + this.state);
        }
    }
}
