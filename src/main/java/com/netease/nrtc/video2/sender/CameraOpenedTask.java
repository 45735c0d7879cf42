/*
 * Posted by CameraCallback.onStart: reports camera event code 5 with the fixed text "open
 * success", but only if the sender currently has a listener.
 */
package com.netease.nrtc.video2.sender;

/**
 * camera opened
 *
 */
final class CameraOpenedTask implements Runnable {

    private CameraCallback callback;

    CameraOpenedTask(CameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.sender.listener != null) {
            callback.sender.listener.onCameraEvent(callback.sender.getChannelId(), 5, "open success");
        }
    }

}
