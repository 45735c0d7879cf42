/*
 * Runnable that passes a user's frame rate to the engine's event handler, skipping the call when
 * no handler is set.
 */
package com.netease.nrtc.engine;

final class FpsReportTask implements Runnable {

    private RtcEngineImpl engine;
    private long uid;
    private int fps;

    FpsReportTask(RtcEngineImpl engine, long uid, int fps) {
        this.engine = engine;
        this.uid = uid;
        this.fps = fps;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onVideoFpsReported(uid, fps);
        }
    }
}
