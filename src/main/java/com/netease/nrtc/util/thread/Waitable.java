/*
 * Blocking wait that both LatchWaiter and ThreadWaiter implement.
 */
package com.netease.nrtc.util.thread;

public interface Waitable {
    void await() throws InterruptedException;
}
