/*
 * Runnable that asks the engine to refresh its video codec state, with no event handler check.
 */
package com.netease.nrtc.engine;

final class EngineUpdateTask implements Runnable {

    private RtcEngineImpl engine;

    EngineUpdateTask(RtcEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.refreshVideoCodecState();
    }
}
