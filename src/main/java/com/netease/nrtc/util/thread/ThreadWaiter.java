/*
 * Adapts a Thread to Waitable, so await joins that thread and blocks until it terminates.
 */
package com.netease.nrtc.util.thread;

public final class ThreadWaiter implements Waitable {
    private Thread thread;

    public ThreadWaiter(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final void await() throws InterruptedException {
        this.thread.join();
    }
}
