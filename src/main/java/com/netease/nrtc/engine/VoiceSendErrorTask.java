/*
 * Runnable that reports a failure to start sending voice as device event 3002 with a fixed
 * message, when the engine has an event handler.
 */
package com.netease.nrtc.engine;

final class VoiceSendErrorTask implements Runnable {

    private RtcEngineImpl engine;

    VoiceSendErrorTask(RtcEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onDeviceEvent(3002, "start voice send error");
        }
    }
}
