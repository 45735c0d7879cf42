/*
 * Runnable that tells the engine's event handler the video capturer stopped, skipping the call if
 * no handler is set.
 */
package com.netease.nrtc.engine;

final class CapturerStoppedTask implements Runnable {

    private RtcEngineImpl engine;

    CapturerStoppedTask(RtcEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onVideoCapturerStopped();
        }
    }
}
