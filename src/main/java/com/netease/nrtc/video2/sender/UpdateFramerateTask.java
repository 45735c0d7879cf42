/*
 * Posted by VideoSender.setLevel so that updateFramerate, which checks its thread, runs on the
 * sender thread.
 */
package com.netease.nrtc.video2.sender;

final class UpdateFramerateTask implements Runnable {
    private VideoSender sender;

    UpdateFramerateTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.updateFramerate();
    }
}
