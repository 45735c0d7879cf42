/*
 * Runnable that reports an account switching call type: type 2 goes to onUserSwitchToVideo and any
 * other value to onUserSwitchToAudio. Nothing is called without an event handler.
 */
package com.netease.nrtc.engine;

final class UserSwitchTask implements Runnable {
    private RtcEngineImpl engine;
    private int type;
    private long accountId;

    UserSwitchTask(RtcEngineImpl engine, int type, long accountId) {
        this.engine = engine;
        this.type = type;
        this.accountId = accountId;
    }

    @Override
    public final void run() {
        if (engine.eventHandler != null) {
            if (type == 2) {
                engine.eventHandler.onUserSwitchToVideo(accountId);
            } else {
                engine.eventHandler.onUserSwitchToAudio(accountId);
            }
        }
    }
}
