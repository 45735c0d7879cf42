/*
 * Runnable that reports, by user id, that a first video frame is available, when the engine has an
 * event handler.
 */
package com.netease.nrtc.engine;

final class FirstVideoFrameAvailableTask implements Runnable {

    private RtcEngineImpl engine;
    private long uid;

    FirstVideoFrameAvailableTask(RtcEngineImpl engine, long uid) {
        this.engine = engine;
        this.uid = uid;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onFirstVideoFrameAvailable(uid);
        }
    }
}
