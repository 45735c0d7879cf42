/*
 * Creates a fresh named control timer and empties the timers and pendingRequests maps, so no
 * tracked command or per-user state carries over.
 */
package com.netease.nrtc.engine;

import java.util.Timer;

final class ControlTimerStart implements Runnable
{
    private RtcNotifyManager manager;

    ControlTimerStart(RtcNotifyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {

        this.manager.timer = new Timer("nrtc_control_timer");
        this.manager.timers.clear();
        this.manager.pendingRequests.clear();
    }
}
