/*
 * Runnable that passes the capturer start result to the engine's event handler, skipping the call
 * if no handler is set when it runs.
 */
package com.netease.nrtc.engine;

final class CapturerStartedTask implements Runnable {

    private RtcEngineImpl engine;
    private boolean success;

    CapturerStartedTask(RtcEngineImpl engine, boolean success) {
        this.engine = engine;
        this.success = success;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onVideoCapturerStarted(success);
        }
    }
}
