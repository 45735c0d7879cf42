/*
 * Cancels the control timer, empties the tracked-command and per-user state maps, and nulls the
 * listener so incoming commands fire no callbacks.
 */
package com.netease.nrtc.engine;

final class ControlTimerStop implements Runnable
{
    private RtcNotifyManager manager;

    ControlTimerStop(RtcNotifyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {

        this.manager.timer.cancel();
        this.manager.timers.clear();
        this.manager.pendingRequests.clear();
        this.manager.listener = null;
    }
}
