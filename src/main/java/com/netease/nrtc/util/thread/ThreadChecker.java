/*
 * Pins an owner thread, either the creator or the next caller once owner is nulled, and
 * checkThread throws IllegalStateException on any other thread.
 */
package com.netease.nrtc.util.thread;

public final class ThreadChecker {
    public Thread owner = Thread.currentThread();

    public final void checkThread() {
        if (this.owner == null) {
            this.owner = Thread.currentThread();
        }
        if (Thread.currentThread() != this.owner) {
            throw new IllegalStateException("Wrong thread");
        }
    }
}
