/*
 * Handles one command payload received from the user uid. An ack removes that user from the
 * matching pending command's target list and drops the command from timers once the list is empty.
 * Any other command with a non-negative serial is acknowledged back, then dispatched by type. Sync
 * commands update that user's SyncStatus in pendingRequests only when the serial is newer than the
 * version kept for that field. They call the listener only when the value changed or had never
 * been seen.
 */
package com.netease.nrtc.engine;

import com.netease.nrtc.trace.OrcTrace;

import java.util.ArrayList;
import java.util.List;

final class IncomingCommandTask implements Runnable
{
    private RtcNotifyManager manager;
    private String payload;
    /**
     * Sender of the payload; used as the ack target and as the key for per-user state.
     */
    private long uid;

    IncomingCommandTask(RtcNotifyManager manager, String payload, long uid) {
        this.manager = manager;
        this.payload = payload;
        this.uid = uid;
    }

    @Override
    public final void run() {

        RtcNotifyManager.NotifyMessage message = RtcNotifyManager.parseMessage(payload);
        if (message.type == RtcNotifyManager.MessageType.ACK.mTag) {
            // drop the acknowledging user; forget the command once every target has answered
            RtcNotifyManager.NotifyTask task = this.manager.timers.get(message.serial);
            if (task != null) {
                RtcNotifyManager.NotifyMessage pending = task.message;
                // Passing Long.valueOf matches the boxed element instead of calling remove(int
                // index), which would delete by position.
                pending.args.remove(Long.valueOf(this.uid));
                // Until the list empties the entry stays in timers, so CommandTimeoutTask can
                // still find and resend it.
                if (pending.args.size() == 0) {
                    this.manager.timers.remove(message.serial);
                }
            }
        } else {
            // Only non-negative serials get an ack; the ack reuses the serial so the sender can
            // match it against its timers entry.
            if (message.serial >= 0L) {
                // acknowledge the command back to its sender
                RtcNotifyManager.NotifyMessage ack = new RtcNotifyManager.NotifyMessage();
                ack.type = RtcNotifyManager.MessageType.ACK.mTag;
                ack.serial = message.serial;
                ack.broadcast = false;
                ack.retryCount = 0;
                // With timeout 0, an ack that times out is logged by CommandTimeoutTask rather
                // than resent.
                ack.timeout = 0;
                List<Long> list = new ArrayList<>();
                list.add(Long.valueOf(this.uid));
                ack.args = list;
                this.manager.sendAndSchedule(ack);
            }
            // A key-frame request is reported through onAckReceived with the requester's uid; no
            // state is kept for it.
            if (message.type == RtcNotifyManager.MessageType.REQ_VIDEO_KEY_FRAME.mTag) {
                if (this.manager.listener != null) {
                    this.manager.listener.onAckReceived(this.uid);
                }
            } else if (message.type == RtcNotifyManager.MessageType.SYNC_AUDIO_MUTE.mTag) {
                // Per-user state is created on first sight; in this branch sendTime acts as the
                // version of the mute value, and a negative sendTime is treated as never seen.
                RtcNotifyManager.SyncStatus mute = this.manager.pendingRequests.get(this.uid);
                if (mute == null) {
                    mute = new RtcNotifyManager.SyncStatus();
                }
                // Stale or repeated commands are ignored: with sendTime 5, serial 5 is dropped and
                // serial 7 is applied.
                if (message.serial > mute.sendTime) {
                    // Example: with sendTime -1, any incoming value fires onAudioMute; once a
                    // version is stored, only a differing value does.
                    boolean updated = mute.sendTime < 0L || mute.sendTime >= 0L && mute.mute != message.status.mute;
                    mute.sendTime = message.serial;
                    mute.mute = message.status.mute;
                    // Stored back so that a newly created status persists.
                    this.manager.pendingRequests.put(this.uid, mute);
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onAudioMute(this.uid, mute.mute);
                    }
                }
            } else if (message.type == RtcNotifyManager.MessageType.SYNC_VIDEO_CAMERA.mTag) {
                RtcNotifyManager.SyncStatus mute = this.manager.pendingRequests.get(this.uid);
                if (mute == null) {
                    mute = new RtcNotifyManager.SyncStatus();
                }
                // Same pattern as audio mute, with ackTime as the camera version.
                if (message.serial > mute.ackTime) {
                    boolean updated = mute.ackTime < 0L || mute.ackTime >= 0L && mute.camera != message.status.camera;
                    mute.ackTime = message.serial;
                    mute.camera = message.status.camera;
                    this.manager.pendingRequests.put(this.uid, mute);
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onVideoCamera(this.uid, mute.camera);
                    }
                }
            } else if (message.type == RtcNotifyManager.MessageType.SYNC_MODE.mTag) {
                RtcNotifyManager.SyncStatus mute = this.manager.pendingRequests.get(this.uid);
                if (mute == null) {
                    mute = new RtcNotifyManager.SyncStatus();
                }
                // Same pattern, with retryTime as the mode version.
                if (message.serial > mute.retryTime) {
                    boolean updated = mute.retryTime < 0L || mute.retryTime >= 0L && mute.mode != message.status.mode;
                    mute.retryTime = message.serial;
                    mute.mode = message.status.mode;
                    this.manager.pendingRequests.put(this.uid, mute);
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onModeChanged(this.uid, mute.mode);
                    }
                }
            } else if (message.type == RtcNotifyManager.MessageType.SYNC_RECORD.mTag) {
                RtcNotifyManager.SyncStatus mute = this.manager.pendingRequests.get(this.uid);
                if (mute == null) {
                    mute = new RtcNotifyManager.SyncStatus();
                }
                // Same pattern, with expireTime as the record version.
                if (message.serial > mute.expireTime) {
                    boolean updated = mute.expireTime < 0L || mute.expireTime >= 0L && mute.record != message.status.record;
                    mute.expireTime = message.serial;
                    mute.record = message.status.record;
                    this.manager.pendingRequests.put(this.uid, mute);
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onRecordChanged(this.uid, mute.record);
                    }
                }
            } else if (message.type == RtcNotifyManager.MessageType.SYNC_ALL_STATUS.mTag) {
                // Full snapshot: each field is applied on its own, only when non-null and newer
                // than that field's version, so one message may fire zero to four callbacks.
                RtcNotifyManager.SyncStatus mute = this.manager.pendingRequests.get(this.uid);
                if (mute == null) {
                    mute = new RtcNotifyManager.SyncStatus();
                }
                if (message.status.mode != null && message.serial > mute.retryTime) {
                    boolean updated = mute.retryTime < 0L || mute.retryTime >= 0L && !mute.mode.equals(message.status.mode);
                    mute.retryTime = message.serial;
                    mute.mode = message.status.mode;
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onModeChanged(this.uid, mute.mode);
                    }
                }
                if (message.status.camera != null && message.serial > mute.ackTime) {
                    boolean updated = mute.ackTime < 0L || mute.ackTime >= 0L && !mute.camera.equals(message.status.camera);
                    mute.ackTime = message.serial;
                    mute.camera = message.status.camera;
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onVideoCamera(this.uid, mute.camera);
                    }
                }
                if (message.status.mute != null && message.serial > mute.sendTime) {
                    boolean updated = mute.sendTime < 0L || mute.sendTime >= 0L && !mute.mute.equals(message.status.mute);
                    mute.sendTime = message.serial;
                    mute.mute = message.status.mute;
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onAudioMute(this.uid, mute.mute);
                    }
                }
                if (message.status.record != null && message.serial > mute.expireTime) {
                    // Unlike the other fields, a record seen for the first time fires
                    // onRecordChanged only when it is true; a first-seen false is stored silently.
                    boolean updated = mute.expireTime < 0L && message.status.record ||
                            mute.expireTime >= 0L && !mute.record.equals(message.status.record);
                    mute.expireTime = message.serial;
                    mute.record = message.status.record;
                    if (this.manager.listener != null && updated) {
                        this.manager.listener.onRecordChanged(this.uid, mute.record);
                    }
                }
                // Stored once after all four fields, because this branch updates the shared status
                // object in place.
                this.manager.pendingRequests.put(this.uid, mute);
            } else {
                // Unknown types are only logged, but they were already acked above if their serial
                // was non-negative.
                OrcTrace.log("RtcNotifyManager_J", "unsupported command ->" + message.type);
            }
        }
    }
}
