/*
 * Posted by CapturerListener.setEnabled: forwards the enabled flag it was given to the sender
 * listener's onCapturerStarted, and does nothing when no listener is set.
 */
package com.netease.nrtc.video2.sender;

/**
 * 摄像头打开任务
 *
 */
final class CaptureStartedTask implements Runnable {

    private boolean started;

    private CapturerListener listener;

    CaptureStartedTask(CapturerListener listener, boolean started) {
        this.listener = listener;
        this.started = started;
    }

    @Override
    public final void run() {
        if (listener.sender.listener != null) {
            listener.sender.listener.onCapturerStarted(this.started);
        }
    }

}
