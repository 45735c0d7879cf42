/*
 * Posted by VideoSender.onDeviceState; on the sender thread it passes the given state and the
 * channel id to the listener's setRotation, if a listener is set.
 */
package com.netease.nrtc.video2.sender;

final class DeviceStateTask implements Runnable {
    private VideoSender sender;
    private int state;

    DeviceStateTask(VideoSender sender, int state) {
        this.sender = sender;
        this.state = state;
    }

    @Override
    public final void run() {
        if (this.sender.listener != null) {
            this.sender.listener.setRotation(this.sender.getChannelId(), this.state);
        }
    }
}
