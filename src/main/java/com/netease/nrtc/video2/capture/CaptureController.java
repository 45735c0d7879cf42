/*
 * Contract for a capture source that is wired to a CaptureHelper and a FrameSink, sized by width,
 * height and frame rate, and given a blocking idle wait.
 */
package com.netease.nrtc.video2.capture;

import android.content.Context;

public interface CaptureController {
    void awaitIdle() throws InterruptedException;

    void attach(CaptureHelper captureHelper, Context context, FrameSink frameSink);

    void release();

    void setFormat(int width, int height, int frameRate);

    void configure(int width, int height, int frameRate);
}
