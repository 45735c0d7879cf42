/*
 * Runnable that reports, by user id, that the first video frame was rendered, when the engine has
 * an event handler.
 */
package com.netease.nrtc.engine;

final class FirstFrameRenderedTask implements Runnable {

    private RtcEngineImpl engine;
    private long uid;

    FirstFrameRenderedTask(RtcEngineImpl engine, long uid) {
        this.engine = engine;
        this.uid = uid;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onFirstVideoFrameRendered(uid);
        }
    }
}
