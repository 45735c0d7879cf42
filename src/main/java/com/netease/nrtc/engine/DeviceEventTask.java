/*
 * Runnable that reports a device event to the engine's event handler. It passes the type through
 * RtcEngineImpl.mapVideoErrorCode and sends the device path as the message; it is skipped when no
 * handler is set.
 */
package com.netease.nrtc.engine;

final class DeviceEventTask implements Runnable {

    private RtcEngineImpl engine;
    private int type;
    private String devicePath;

    DeviceEventTask(RtcEngineImpl engine, int type, String devicePath) {
        this.engine = engine;
        this.type = type;
        this.devicePath = devicePath;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onDeviceEvent(RtcEngineImpl.mapVideoErrorCode(type), devicePath);
        }
    }
}
