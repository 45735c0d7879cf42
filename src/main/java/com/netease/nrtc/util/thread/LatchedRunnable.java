/*
 * Wraps a Runnable and counts its latch down after the task returns, so another thread can block
 * until the task has run.
 */
package com.netease.nrtc.util.thread;

import java.util.concurrent.CountDownLatch;

public final class LatchedRunnable implements Runnable {
    private CountDownLatch latch;
    private Runnable task;

    public LatchedRunnable(Runnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public final void run() {
        this.task.run();
        this.latch.countDown();
    }
}
