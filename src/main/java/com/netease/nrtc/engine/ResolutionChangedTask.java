/*
 * Runnable that reports a user's new frame width, height and rotation unchanged to the engine's
 * event handler, skipping the call when no handler is set.
 */
package com.netease.nrtc.engine;

final class ResolutionChangedTask implements Runnable {

    private RtcEngineImpl engine;
    private long uid;
    private int width;
    private int height;
    private int rotation;

    ResolutionChangedTask(RtcEngineImpl engine, long uid, int width, int height, int rotation) {
        this.engine = engine;
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onVideoFrameResolutionChanged(uid, width, height, rotation);
        }
    }
}
