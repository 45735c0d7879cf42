/*
 * Processes one captured frame that CapturerListener copied into a sender send buffer. It records
 * the arrival time in the decimator and decides whether to drop the frame to hold the target frame
 * rate. For a kept frame it updates the sender's capture format, recomputes the encode size with
 * optional crop, and re-registers the codec when marked dirty. It then passes the buffer to the
 * native layer to encode and render. Shared sender state is changed under formatLock, sizeLock and
 * timeLock, and every normal path ends by releasing the buffer index.
 */
package com.netease.nrtc.video2.sender;

import android.os.SystemClock;

import com.netease.nrtc.engine.AudioState;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.video.VideoSizeRecorder;
import com.netease.nrtc.video2.CodecSettings;
import com.netease.nrtc.video2.FrameDecimator;
import com.netease.nrtc.video2.VideoNative;
import com.netease.nrtc.video2.capture.Format;

/**
 * <p>
 * 视频帧任务
 *
 */
final class FrameTask implements Runnable {

    private CapturerListener listener;

    private int bufferIndex;

    private int size;

    private int width;

    private int height;

    private Format.FpsRange format;

    private int rotation;

    private boolean mirror;

    private long timestamp;

    FrameTask(CapturerListener listener, int bufferIndex, int size, int width,
              int height, Format.FpsRange format, int rotation, boolean mirror, long timestamp) {
        this.listener = listener;
        this.bufferIndex = bufferIndex;
        this.size = size;
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
        this.mirror = mirror;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        VideoSender sender = listener.sender;
        final int index = this.bufferIndex;
        final int length = this.size;
        final int width = this.width;
        final int height = this.height;
        final Format.FpsRange fpsRangeNew = this.format;
        final int orientation = this.rotation;
        final boolean flipMirror = this.mirror;
        final long timestamp = this.timestamp;

        sender.frameTimer.check();

        // The capture timestamp is rebased on AudioState.baseTimestamp; the result is used only as
        // the encode timestamp below.
        long timeNs = timestamp - AudioState.baseTimestamp;

        FrameDecimator decimator = sender.sendStats;
        long now = SystemClock.elapsedRealtime();
        // 记录帧到达时间，最新的放在首位
        if (decimator.frameTimes[0] != 0L) {
            // Shifts slots 0..88 up by one so the newest time lands in slot 0 and the value in
            // slot 89 is overwritten. The shift is skipped while slot 0 is still 0.
            for (int i = 88; i >= 0; i--) {
                decimator.frameTimes[i + 1] = decimator.frameTimes[i];
            }
        }
        decimator.frameTimes[0] = now;
        // Recomputes incomingFrameRate, which the drop decision below reads.
        decimator.updateFrameRate(now);

        boolean drop;
        // With no rate estimate yet, the frame is kept. A target of 0 drops every frame. An
        // incoming rate at or below the target keeps the frame and leaves the decimator counters
        // untouched.
        if (decimator.incomingFrameRate <= 0.0f) {
            drop = false;
        } else {
            int incomingFps = (int) (decimator.incomingFrameRate + 0.5f);
            if (decimator.targetFrameRate.get() == 0) {
                drop = true;
            } else {
                drop = false;
                if (incomingFps > decimator.targetFrameRate.get()) {
                    // overshoot is the surplus frames per second plus the remainder carried from
                    // the previous cycle; a negative sum is clamped to 0 and the carry is cleared.
                    int overshoot = decimator.overshootModifier + (incomingFps - decimator.targetFrameRate.get());
                    if (overshoot < 0) {
                        overshoot = 0;
                        decimator.overshootModifier = 0;
                    }
                    // Small overshoot, below half the incoming rate: keep frames until keepCount
                    // reaches incoming/overshoot, then drop one. For 30 fps in and a target of 25,
                    // overshoot is 5 and keepLimit is 6, so five frames are kept per drop and the
                    // carry is -(30 % 5) / 3 = 0.
                    if (overshoot != 0 && overshoot * 2 < incomingFps) {
                        // A nonzero dropCount is left over from the large-overshoot branch; it is
                        // cleared and this frame is dropped.
                        if (decimator.dropCount != 0) {
                            decimator.dropCount = 0;
                            drop = true;
                        } else {
                            int keepLimit = incomingFps / overshoot;
                            if (decimator.keepCount >= keepLimit) {
                                drop = true;
                                decimator.overshootModifier = -(incomingFps % overshoot) / 3;
                                decimator.keepCount = 1;
                            } else {
                                decimator.keepCount++;
                            }
                        }
                    } else {
                        // Large overshoot: drop overshoot/target frames in a row, then keep one.
                        // For 30 in and a target of 10, overshoot 20 gives a limit of 2, so two of
                        // every three frames are dropped, with a carry of 20 % 10 = 0. An
                        // overshoot of 0 also lands here, with a limit of 0, and keeps the frame.
                        decimator.keepCount = 0;
                        int dropLimit = overshoot / decimator.targetFrameRate.get();
                        if (decimator.dropCount < dropLimit) {
                            drop = true;
                            decimator.dropCount++;
                        } else {
                            decimator.overshootModifier = overshoot % decimator.targetFrameRate.get();
                            drop = false;
                            decimator.dropCount = 0;
                        }
                    }
                }
            }
        }

        if (drop) {
            /*
             *  Drop frame to keep frame rate in line with configured value.
             */
            synchronized (sender.timeLock) {
                sender.fpsDropCount++;
            }
        } else {
            boolean changed = false;
            boolean fpsRangeChanged = false;
            synchronized (sender.formatLock) {
                // A change in capture width, height or rotation forces the encode size to be
                // recomputed below.
                if (sender.captureWidth != width || sender.captureHeight != height || sender.captureRotation != orientation) {
                    sender.captureWidth = width;
                    sender.captureHeight = height;
                    sender.captureRotation = orientation;
                    changed = true;
                }
                // The first range seen is stored without counting as a change. A later, different
                // range is copied into a new object and triggers onFpsRangeChanged, which is
                // called after formatLock is released.
                if (sender.fpsRange == null) {
                    sender.fpsRange = new Format.FpsRange(fpsRangeNew.min, fpsRangeNew.max);
                } else if (!fpsRangeNew.equals(sender.fpsRange)) {
                    sender.fpsRange = new Format.FpsRange(fpsRangeNew.min, fpsRangeNew.max);
                    fpsRangeChanged = true;
                }
            }
            if (fpsRangeChanged) {
                sender.onFpsRangeChanged();
            }

            boolean registerCodec = false;
            int ewidth;
            int eheight;
            synchronized (sender.sizeLock) {
                // The size is recomputed only when sizeDirty is set or the capture format changed;
                // otherwise the previous encode size is reused.
                if (sender.sizeDirty || changed) {
                    int lastWidth = sender.codecWidth;
                    int lastHeight = sender.codecHeight;
                    sender.codecWidth = width;
                    sender.codecHeight = height;
                    // At 90 or 270 degrees, width and height swap: a 1280x720 capture becomes
                    // 720x1280.
                    if (orientation == 90 || orientation == 270) {
                        sender.codecWidth = height;
                        sender.codecHeight = width;
                    }
                    if (sender.cropRatio != null && sender.cropEnabled) {
                        int ratioWidth = sender.cropRatio.width;
                        int ratioHeight = sender.cropRatio.height;
                        int srcWidth = sender.codecWidth;
                        int srcHeight = sender.codecHeight;
                        // 仅在方向一致时按比例裁剪，结果取偶数
                        if (ratioHeight >= ratioWidth && sender.codecHeight >= sender.codecWidth
                                || ratioHeight <= ratioWidth && sender.codecHeight <= sender.codecWidth) {
                            // Aspect ratios are compared by cross-multiplying, and the relatively
                            // longer side is trimmed. For 1280x720 and a 4:3 ratio, 3840 > 2880,
                            // so the width becomes 4*720/3 = 960; & ~1 rounds an odd result down
                            // to even.
                            if (sender.codecWidth * ratioHeight > sender.codecHeight * ratioWidth) {
                                sender.codecWidth = ratioWidth * sender.codecHeight / ratioHeight & ~1;
                            } else {
                                sender.codecHeight = ratioHeight * sender.codecWidth / ratioWidth & ~1;
                            }
                        }
                        OrcTrace.info("VideoSender_J",
                                "enable video crop: (" + srcWidth + "," + srcHeight + "->" + sender.codecWidth + "," + sender.codecHeight + ")");
                    }
                    sender.sizeDirty = false;
                    // Only a real change in encode size builds fresh CodecSettings carrying just
                    // width and height, records the size, and sets codecDirty; an unchanged result
                    // leaves codecDirty as it was.
                    if (lastHeight != sender.codecHeight || lastWidth != sender.codecWidth) {
                        int newWidth = sender.codecWidth;
                        int newHeight = sender.codecHeight;
                        sender.frameTimer.check();
                        sender.codecSettings = new CodecSettings();
                        sender.codecSettings.width = newWidth;
                        sender.codecSettings.height = newHeight;
                        VideoSizeRecorder.getInstance().setSize(sender.codecWidth, sender.codecHeight);
                        sender.codecDirty = true;
                    }
                }
                // The encode size is read inside sizeLock, so the native call below gets a width
                // and height from the same update.
                ewidth = sender.codecWidth;
                eheight = sender.codecHeight;
                if (sender.codecDirty) {
                    registerCodec = true;
                }
            }

            // onFirstFrame fires on the first kept frame and then flagUnused blocks repeats. While
            // no listener is set the flag stays false, so it fires on a later frame once a
            // listener exists.
            if (!sender.flagUnused && sender.listener != null) {
                sender.listener.onFirstFrame(sender.channelId);
                sender.flagUnused = true;
            }

            if (registerCodec) {
                // A nonzero result means failure. If the encoder is hardware, hardware encoding is
                // turned off through AudioState and registration is retried once; a second failure
                // is only logged.
                if (sender.registerCodec() != 0 && sender.isHardwareEncoder()) {
                    OrcTrace.error("VideoSender_J", "register codec failed!");
                    OrcTrace.error("VideoSender_J", "codec fallback to sw!");
                    AudioState.setHwEncodeEnabled(false);
                    AudioState.hwEncodeAvailable.set(false);
                    if (sender.registerCodec() != 0) {
                        OrcTrace.error("VideoSender_J", "register codec failed again!");
                    }
                }
                // Cleared whatever registerCodec returned, so a failed registration is not retried
                // on later frames unless codecDirty is set again.
                sender.codecDirty = false;
            }

            VideoNative videoNative = sender.videoNative;
            byte[] frameData = sender.sendBuffers[index].array();
            // The frame goes to the native layer with both its capture size and the encode size
            // computed above; encoding and local rendering run only when this call returns 0.
            if (videoNative.onFrameCaptured(videoNative.nativeHandle, frameData, length, 13, width, height, flipMirror, orientation, ewidth, eheight) == 0) {
                if (sender.shouldEncode()) {
                    VideoNative encoder = sender.videoNative;
                    encoder.encodeCaptureFrame(encoder.nativeHandle, timeNs);
                }

                if (sender.isRenderEnabled()) {
                    // Counter-rotates by the display rotation: 90 gives 270, and 0 gives 360 % 360
                    // = 0.
                    int rotation = (360 - AudioState.getDisplayRotation(sender.context)) % 360;
                    VideoNative renderer = sender.videoNative;
                    renderer.renderCaptureFrame(renderer.nativeHandle, rotation);
                }
            }
        }
        // Dropped and kept frames both reach this line, which returns the slot that
        // CapturerListener acquired.
        sender.releaseBufferIndex(index);
    }

}
