/*
 * Runnable that reports a device error to the engine's event handler. It translates the code
 * through RtcEngineImpl.mapVoiceErrorCode and passes the message as is; with no handler it makes
 * no call.
 */
package com.netease.nrtc.engine;

final class DeviceErrorTask implements Runnable {

    private RtcEngineImpl engine;
    private int errorCode;
    private String message;

    DeviceErrorTask(RtcEngineImpl engine, int code, String msg) {
        this.engine = engine;
        this.errorCode = code;
        this.message = msg;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onDeviceEvent(RtcEngineImpl.mapVoiceErrorCode(errorCode), message);
        }
    }
}
