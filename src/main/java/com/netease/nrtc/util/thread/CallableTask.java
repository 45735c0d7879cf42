/*
 * Runs a Callable as a Runnable, stores its result in a shared ResultHolder, then releases a
 * waiting thread through a CountDownLatch.
 */
package com.netease.nrtc.util.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class CallableTask implements Runnable {
    private Callable callable;
    private CountDownLatch latch;
    private ResultHolder result;

    public CallableTask(ResultHolder result, Callable callable, CountDownLatch latch) {
        this.result = result;
        this.callable = callable;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            this.result.value = this.callable.call();
        } catch (Exception e) {
            // A checked exception is rethrown as unchecked with its stack trace kept, and the
            // latch is counted down only after a successful call.
            RuntimeException rte = new RuntimeException("Callable threw exception: " + e);
            rte.setStackTrace(e.getStackTrace());
            throw rte;
        }
        this.latch.countDown();
    }
}
