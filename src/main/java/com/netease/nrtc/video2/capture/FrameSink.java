/*
 * Receives captured frames along with their format, rotation, mirror flag and timestamp, and can
 * be flushed or switched on and off.
 */
package com.netease.nrtc.video2.capture;

import java.nio.ByteBuffer;

public interface FrameSink {
    void deliverFrame(ByteBuffer data, int size, Format format, int rotation, boolean mirror, long timestamp);

    void flush();

    void setEnabled(boolean enabled);
}
