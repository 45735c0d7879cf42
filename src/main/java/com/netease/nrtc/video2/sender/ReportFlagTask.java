/*
 * Posted by VideoSender.onStatus; on the sender thread it hands the flag and message, with the
 * current channel id, to the listener's onStatus when a listener is set.
 */
package com.netease.nrtc.video2.sender;

final class ReportFlagTask implements Runnable {
    private VideoSender sender;
    private boolean flag;
    private String message;

    ReportFlagTask(VideoSender sender, boolean flag, String message) {
        this.sender = sender;
        this.flag = flag;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.sender.listener != null) {
            this.sender.listener.onStatus(this.sender.getChannelId(), this.flag, this.message);
        }
    }
}
