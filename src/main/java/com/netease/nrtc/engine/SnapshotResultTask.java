/*
 * Runnable that reports a snapshot's outcome for an account, with its success flag and file path,
 * to the engine's event handler; nothing happens if no handler is set.
 */
package com.netease.nrtc.engine;

final class SnapshotResultTask implements Runnable {

    private RtcEngineImpl engine;
    private long accountId;
    private boolean success;
    private String path;

    SnapshotResultTask(RtcEngineImpl engine, long accountId, boolean success, String path) {
        this.engine = engine;
        this.accountId = accountId;
        this.success = success;
        this.path = path;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onTakeSnapshotResult(accountId, success, path);
        }
    }
}
