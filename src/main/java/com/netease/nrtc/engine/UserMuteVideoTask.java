/*
 * Runnable that reports an account's video mute only when a handler is set and the engine config's
 * rtc_type is 2. It inverts the flag, so videoOn true is reported as not muted.
 */
package com.netease.nrtc.engine;

final class UserMuteVideoTask implements Runnable {
    private RtcEngineImpl engine;
    private long accountId;
    private boolean on;

    UserMuteVideoTask(RtcEngineImpl engine, long accountId, boolean videoOn) {
        this.engine = engine;
        this.accountId = accountId;
        this.on = videoOn;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null && engine.config.rtc_type == 2) {
            engine.eventHandler.onUserMuteVideo(accountId, !on);
        }
    }
}
