/*
 * Runnable that hands the recorded file paths and the end state to the engine's event handler, or
 * does nothing without one.
 */
package com.netease.nrtc.engine;

final class RecordEndTask implements Runnable {

    private RtcEngineImpl engine;
    private String[] filePath;
    private int state;

    RecordEndTask(RtcEngineImpl engine, String[] filePath, int state) {
        this.engine = engine;
        this.filePath = filePath;
        this.state = state;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onRecordEnd(filePath, state);
        }
    }
}
