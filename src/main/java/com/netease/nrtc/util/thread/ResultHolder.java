/*
 * Mutable box through which a task hands its result to another thread.
 */
package com.netease.nrtc.util.thread;

public final class ResultHolder {
    public Object value;
}
