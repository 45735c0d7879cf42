/*
 * Runnable that delivers a connection type value unchanged to the engine's event handler, or does
 * nothing when no handler is set.
 */
package com.netease.nrtc.engine;

final class ConnectionTypeTask implements Runnable {

    private RtcEngineImpl engine;
    private int type;

    ConnectionTypeTask(RtcEngineImpl engine, int type) {
        this.engine = engine;
        this.type = type;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onConnectionTypeChanged(type);
        }
    }
}
