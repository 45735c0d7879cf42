/*
 * Wraps a task so that its latch counts down after the task returns, letting the caller of
 * postToSendThread wait until the task has finished.
 */
package com.netease.nrtc.video2.sender;

import java.util.concurrent.CountDownLatch;

final class LatchedRunnable implements Runnable {
    private Runnable runnable;
    private CountDownLatch latch;

    LatchedRunnable(VideoSender sender, Runnable runnable, CountDownLatch latch) {
        this.runnable = runnable;
        this.latch = latch;
    }

    @Override
    public final void run() {
        this.runnable.run();
        this.latch.countDown();
    }
}
