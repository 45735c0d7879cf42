/*
 * Relays camera switch results to the sender through postIfReady. onMessage posts a switch error
 * task carrying the text, and onFlag posts a switch done task carrying the boolean flag.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.capture.CameraCapturer;

/**
 * switch camera callback
 *
 */
final class CameraSwitchCallback implements CameraCapturer.StatusListener {

    final VideoSender sender;

    CameraSwitchCallback(final VideoSender videoSender) {
        this.sender = videoSender;
    }

    @Override
    public final void onMessage(String message) {
        this.sender.postIfReady(new CameraSwitchErrorTask(this, message));
    }

    @Override
    public final void onFlag(boolean front) {
        this.sender.postIfReady(new CameraSwitchDoneTask(this, front));
    }

}
