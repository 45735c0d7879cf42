/*
 * Builds an outgoing command from a message type, a target list and an optional status snapshot.
 * It stamps the command with the manager's next serial and hands it to sendAndSchedule.
 */
package com.netease.nrtc.engine;

import java.util.List;

final class SendCommandTask implements Runnable
{
    private RtcNotifyManager manager;
    private RtcNotifyManager.MessageType command;
    private List targets;
    private RtcNotifyManager.SyncStatus syncState;

    SendCommandTask(
            RtcNotifyManager manager, RtcNotifyManager.MessageType cmd,
            List targets, RtcNotifyManager.SyncStatus status) {
        this.manager = manager;
        this.command = cmd;
        this.targets = targets;
        this.syncState = status;
    }

    @Override
    public final void run() {

        RtcNotifyManager.NotifyMessage message = new RtcNotifyManager.NotifyMessage();
        // Post-increment: the message takes the current counter and the manager's serial advances,
        // so later commands carry higher serials, which receivers compare against their stored
        // versions.
        message.serial = this.manager.serial++;
        message.type = this.command.mTag;
        message.broadcast = this.command.mBroadcast;
        message.timeout = this.command.mRetry;
        message.args = this.targets;
        message.retryCount = this.command.mTimeout;
        message.status = this.syncState;
        boolean stateful = this.command.mStateful;
        this.manager.sendAndSchedule(message);
    }
}
