/*
 * Runs when a sent command's wait expires. It claims the command's entry in the manager's timers
 * map by serial, then either resends the command while its timeout counter is positive or logs
 * that it gave up.
 */
package com.netease.nrtc.engine;

import com.netease.nrtc.trace.OrcTrace;

final class CommandTimeoutTask implements Runnable
{
    private RtcNotifyManager manager;
    private RtcNotifyManager.NotifyMessage pendingCommand;

    CommandTimeoutTask(RtcNotifyManager manager, RtcNotifyManager.NotifyMessage message) {
        this.manager = manager;
        this.pendingCommand = message;
    }

    @Override
    public final void run() {

        // Removing first means that a command already acknowledged, or cleared when the timer
        // starts or stops, yields null and nothing is done.
        RtcNotifyManager.NotifyTask task = this.manager.timers.remove(this.pendingCommand.serial);
        if (task != null) {
            if (task.message.timeout > 0) {
                task.message.timeout--;
                this.manager.sendAndSchedule(this.pendingCommand);
            } else {
                OrcTrace.log("RtcNotifyManager_J", "timeout -> { c:" + this.pendingCommand.type + ", " +
                        "s:" + this.pendingCommand.serial + ", u:" +
                        (this.pendingCommand.broadcast ? 0L : ((Long) this.pendingCommand.args.get(0)).longValue()) + " }");
            }
        }
    }
}
