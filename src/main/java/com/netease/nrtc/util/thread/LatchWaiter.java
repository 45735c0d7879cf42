/*
 * Adapts a CountDownLatch to Waitable, so await blocks until the latch reaches zero or the thread
 * is interrupted.
 */
package com.netease.nrtc.util.thread;

import java.util.concurrent.CountDownLatch;

public final class LatchWaiter implements Waitable {
    private CountDownLatch latch;

    public LatchWaiter(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void await() throws InterruptedException {
        this.latch.await();
    }
}
