/*
 * Posted by VideoSender.configure when no capturer could be created; it calls the listener's
 * setMuted(false) if a listener is set.
 */
package com.netease.nrtc.video2.sender;

final class StopNotifyTask implements Runnable {
    private VideoSender sender;

    StopNotifyTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        if (this.sender.listener != null) {
            this.sender.listener.setMuted(false);
        }
    }
}
