/*
 * Posted by CameraSwitchCallback.onFlag: logs the front flag and, when a listener is set, reports
 * camera event code 10. The message is the flag turned into "true" or "false" by Boolean.toString.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.trace.OrcTrace;

/**
 * camera switch done
 *
 */
final class CameraSwitchDoneTask implements Runnable {

    private CameraSwitchCallback callback;

    private boolean front;

    CameraSwitchDoneTask(CameraSwitchCallback callback, boolean front) {
        this.callback = callback;
        this.front = front;
    }

    @Override
    public final void run() {
        OrcTrace.info("VideoSender_J", "onCameraSwitchDone :front=" + this.front);
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 10, Boolean.toString(this.front));
        }
    }

}
