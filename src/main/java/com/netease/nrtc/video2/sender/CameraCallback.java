/*
 * Turns camera capturer events into Runnable tasks and hands each one to sender.postIfReady. Every
 * task carries this callback, which gives it access to the sender. Only onProgress touches sender
 * state directly: it stores the progress value in sender.cameraId under cameraLock before posting.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.capture.CameraCapturer;

/**
 * system camera events
 *
 */
final class CameraCallback implements CameraCapturer.EventListener {

    final VideoSender sender;

    CameraCallback(final VideoSender videoSender) {
        this.sender = videoSender;
    }

    @Override
    public final void onStart() {
        this.sender.postIfReady(new CameraOpenedTask(this));
    }

    @Override
    public final void onProgress(int state) {
        synchronized (this.sender.cameraLock) {
            this.sender.cameraId = state;
        }
        this.sender.postIfReady(new CameraOpeningTask(this, state));
    }

    @Override
    public final void onError(String message) {
        this.sender.postIfReady(new CameraErrorTask(this, message));
    }

    @Override
    public final void onStopped() {
        this.sender.postIfReady(new CameraClosedTask(this));
    }

    @Override
    public final void onWarning(String message) {
        this.sender.postIfReady(new CameraFreezeTask(this, message));
    }

}
