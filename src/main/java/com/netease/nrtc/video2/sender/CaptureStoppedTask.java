/*
 * Posted by CapturerListener.flush; calls onCapturerStopped on the sender's listener, or does
 * nothing when none is set.
 */
package com.netease.nrtc.video2.sender;

final class CaptureStoppedTask implements Runnable {

    private CapturerListener listener;

    CaptureStoppedTask(CapturerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.sender.listener != null) {
            listener.sender.listener.onCapturerStopped();
        }
    }

}
