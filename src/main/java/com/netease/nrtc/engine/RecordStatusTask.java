/*
 * Runnable that tells the engine's event handler whether a given account is recording, skipping
 * the call when no handler is set.
 */
package com.netease.nrtc.engine;

final class RecordStatusTask implements Runnable {

    private RtcEngineImpl engine;
    private long accountId;
    private boolean isRecording;

    RecordStatusTask(RtcEngineImpl engine, long accountId, boolean isRecording) {
        this.engine = engine;
        this.accountId = accountId;
        this.isRecording = isRecording;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onUserRecordStatusChange(accountId, isRecording);
        }
    }
}
