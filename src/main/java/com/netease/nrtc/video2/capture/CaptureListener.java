/*
 * Extends the capture contract with a status listener, and declares callback interfaces for
 * capture lifecycle events and for status messages and flags.
 */
package com.netease.nrtc.video2.capture;

public interface CaptureListener extends CaptureController {
    void setStatusListener(StatusListener statusListener);

    public interface EventListener {
        void onStart();

        void onError(String message);

        void onProgress(int progress);

        void onStopped();

        void onWarning(String message);
    }

    public interface StatusListener {
        void onMessage(String message);

        void onFlag(boolean flag);
    }
}
