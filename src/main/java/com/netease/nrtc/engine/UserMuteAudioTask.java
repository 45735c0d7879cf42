/*
 * Runnable that passes an account's audio flag unchanged to the engine's onUserMuteAudio, skipping
 * the call when no handler is set.
 */
package com.netease.nrtc.engine;

final class UserMuteAudioTask implements Runnable {
    private RtcEngineImpl engine;
    private long accountId;
    private boolean on;

    UserMuteAudioTask(RtcEngineImpl engine, long accountId, boolean audioOn) {
        this.engine = engine;
        this.accountId = accountId;
        this.on = audioOn;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            engine.eventHandler.onUserMuteAudio(accountId, on);
        }
    }
}
