/*
 * Receives frames and start/stop notices from the capturer and feeds them to the sender. Each
 * frame is copied into one of the sender's reusable send buffers, picked by index, and handed to a
 * FrameTask through postIfReady; the task then holds that index until it releases it. The same
 * method counts input frames and drops per window under timeLock and logs frame rates when a
 * window ends. setEnabled and flush set or clear the sender's running flag and post the matching
 * started or stopped task.
 */
package com.netease.nrtc.video2.sender;

import android.os.SystemClock;

import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.video2.capture.Format;
import com.netease.nrtc.video2.capture.FrameSink;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Capturer frame and state callbacks
 *
 */
final class CapturerListener implements FrameSink {

    final VideoSender sender;

    CapturerListener(final VideoSender videoSender) {
        sender = videoSender;
    }

    @Override
    public final void flush() {
        sender.running.set(false);
        OrcTrace.info("VideoSender_J", "onCapturerStopped");
        sender.postIfReady(new CaptureStoppedTask(this));
    }

    @Override
    public final void deliverFrame(ByteBuffer data, int length, Format format,
                                   int orientation, boolean flipMirror, long timestamp) {
        synchronized (sender.timeLock) {
            sender.inputFrameCount++;
        }

        // -1 means no free send buffer; the frame is counted as a buffer drop and discarded before
        // anything is copied.
        int index = sender.acquireBufferIndex();
        if (index == -1) {
            synchronized (sender.timeLock) {
                sender.bufferDropCount++;
            }
            return;
        }

        ByteBuffer buffer = sender.sendBuffers[index];
        // A slot is reused while it is large enough; a missing or too-small slot gets a new direct
        // buffer sized exactly to this frame, so here a slot only ever grows.
        if (buffer == null || buffer.capacity() < length) {
            buffer = ByteBuffer.allocateDirect(length);
            sender.sendBuffers[index] = buffer;
        }

        ((Buffer) data).position(0);
        ((Buffer) buffer).position(0);
        // With both positions rewound above, put copies the frame from its first byte into the
        // start of the slot.
        buffer.put(data);
        int width = format.width;
        int height = format.height;
        Format.FpsRange fpsRange = format.fpsRange;

        // If the task cannot be posted, the index is released here because no FrameTask exists to
        // release it.
        if (!sender.postIfReady(new FrameTask(
                this, index, length, width, height, fpsRange, orientation, flipMirror, timestamp))) {
            sender.releaseBufferIndex(index);
        }

        synchronized (sender.timeLock) {
            long now = SystemClock.elapsedRealtime();
            long timeDelta = now - sender.lastStartTime;
            // A report window lasts sendState × 20 s of elapsedRealtime, and sendState rises by
            // one after every second report. With sendState at 1 and unusedCount at 0, the first
            // two windows are 20 s and the next ones are 40 s.
            if (timeDelta >= sender.sendState * 20_000) {

                int requestFps;
                synchronized (sender.frameRateLock) {
                    requestFps = sender.frameRate;
                }

                // 上层输入实际帧率
                int inputFps = (int) ((sender.inputFrameCount * 1_000 + timeDelta / 2) / timeDelta);
                // Decimator接收帧率
                sender.sendStats.updateFrameRate(SystemClock.elapsedRealtime());
                int recvFps = (int) (sender.sendStats.incomingFrameRate + 0.5f);
                // Decimator输出帧率
                sender.sendStats.updateFrameRate(SystemClock.elapsedRealtime());
                int sendFps = Math.min(sender.sendStats.targetFrameRate.get(),
                        (int) (sender.sendStats.incomingFrameRate + 0.5f));
                OrcTrace.info("VideoSender_J", "Camera input:" + sender.inputFrameCount +
                        ", dropByBuffer:" + sender.bufferDropCount + ", dropByFPS:" + sender.fpsDropCount);
                OrcTrace.info("VideoSender_J", "Camera Fps:" + inputFps + ", Decimator In:" + recvFps
                        + ", Decimator Out:" + sendFps);
                OrcTrace.info("VideoSender_J", "Request Fps:" + requestFps + ", Target Fps:" + sender.getTargetFrameRate());
                sender.unusedCount++;
                if (sender.unusedCount % 2 == 0) {
                    sender.sendState += 1;
                }
                // The counters and the window start are reset together under timeLock, so the next
                // report covers only frames that arrive after this point.
                sender.inputFrameCount = 0L;
                sender.fpsDropCount = 0L;
                sender.bufferDropCount = 0L;
                sender.lastStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // running is set before the started task is posted, just as flush clears it before the
        // stopped task.
        sender.running.set(true);
        OrcTrace.info("VideoSender_J", "onCapturerStarted -> " + enabled);
        sender.postIfReady(new CaptureStartedTask(this, enabled));
    }

}
