/*
 * Posted by VideoSender.resume; on the sender thread it calls the listener's onResume with the
 * channel id when a listener exists.
 */
package com.netease.nrtc.video2.sender;

final class ReportStateTask implements Runnable {
    private VideoSender sender;

    ReportStateTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        if (this.sender.listener != null) {
            this.sender.listener.onResume(this.sender.getChannelId());
        }
    }
}
