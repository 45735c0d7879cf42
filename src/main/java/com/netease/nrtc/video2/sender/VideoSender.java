/*
 * Takes camera frames through a capturer, receives encoded frames from the native encoder, wraps
 * each in a header chosen by protocol version and hands it to the DataSink, while reporting events
 * to an engine listener. A private HandlerThread named sender does the native work: postIfReady
 * queues a task at the back without waiting, postToSendThread runs one at the front and waits, and
 * methods guarded by threadChecker expect to run there. Settings are split over separate locks:
 * formatLock for capture size and rate, configLock for codec settings, statsLock for
 * encoderConfig. After flush nulls the handler, every later post is refused.
 */
package com.netease.nrtc.video2.sender;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.netease.nrtc.engine.AudioState;
import com.netease.nrtc.engine.DataSink;
import com.netease.nrtc.engine.RtcAudioSession;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.DevicePerformance;
import com.netease.nrtc.util.VideoSize;
import com.netease.nrtc.util.config.BitrateConfig;
import com.netease.nrtc.util.config.ConfigManager;
import com.netease.nrtc.util.thread.ThreadChecker;
import com.netease.nrtc.video2.EncodedFrame;
import com.netease.nrtc.video2.EncodedFrameObserver;
import com.netease.nrtc.video2.SendStats;
import com.netease.nrtc.video2.SenderEvents;
import com.netease.nrtc.video2.VideoNative;
import com.netease.nrtc.video2.capture.CaptureController;
import com.netease.nrtc.video2.capture.CaptureHelper;
import com.netease.nrtc.video2.capture.CaptureListener;
import com.netease.nrtc.video2.capture.CreateHelperTask;
import com.netease.nrtc.video2.capture.camera.CameraCapturer;
import com.netease.nrtc.video2.packet.CodecExtra;
import com.netease.nrtc.video2.packet.PacketBuilder;
import com.netease.nrtc.video2.render2.RenderEvents;
import com.netease.nrtc.video2.render2.SurfaceViewRender;
import com.netease.nrtc.video2.render2.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoSender extends SenderControl implements ConfigManager.Listener, EncodedFrameObserver, SenderEvents.Callback, RenderEvents {
    Context context;
    /**
     * Written by setDeadline and read through getChannelId under channelLock; the tasks pass it to
     * listener callbacks.
     */
    long channelId;
    VideoNative videoNative;
    EncodedFrame frame;
    /**
     * Requested frame rate, guarded by formatLock; getTargetFrameRate caps it at
     * encoderConfig.maxFps.
     */
    int frameRate;
    int minBitrate;
    int maxBitrate;
    int keyFrameInterval;
    /**
     * Guarded by statsLock; when set, its maxFps caps the encoder rate and decides in setLevel
     * whether capture must be reconfigured.
     */
    com.netease.nrtc.video2.capture.Format.FpsRange encoderConfig;
    /**
     * Encoder size read under configLock; a zero product makes getBitrate fall back to width and
     * height.
     */
    int codecWidth;
    int codecHeight;
    SendStats sendStats;
    /**
     * May be null; each use shown checks it before calling.
     */
    com.netease.nrtc.video2.engine.EngineListener listener;

    private DataSink engine;

    private HandlerThread senderThread;
    private Handler senderHandler;

    /**
     * Reused output for framed packets, grown in onEncoded to the frame data length plus 24 bytes.
     */
    private byte[] packetBuffer;
    /**
     * Holds a copy of the latest encoded data and backs frame.data; reallocated only when a larger
     * input capacity arrives.
     */
    private ByteBuffer encodeBuffer;

    /**
     * encodedCount numbers frames while trace logging is active; encodedLogCount caps the trace
     * lines at 8 until resetEncodedCounter clears it.
     */
    private int encodedCount;
    private AtomicInteger encodedLogCount;

    private CaptureController capturer;
    private CaptureHelper captureWrapper;
    private final Object captureLock;

    /**
     * Counts key frames in the range 0 to 126 and is stamped on each frame that is sent.
     */
    private byte pictureId;

    private long sentFrames;

    boolean flagUnused;
    int cameraId;
    final Object cameraLock;

    /**
     * Two-slot pool: bufferFree[i] marks slot i available, flipped by acquireBufferIndex and
     * releaseBufferIndex under bufferLock.
     */
    ByteBuffer[] sendBuffers;
    private boolean[] bufferFree;
    private final Object bufferLock;
    private PacketBuilder packer;

    VideoRenderer renderer;
    SurfaceViewRender surfaceView;
    final Object renderLock;

    /**
     * Its checkThread call guards updateFramerate, onEncoded and configureSendCodec, which run on
     * the sender thread.
     */
    ThreadChecker threadChecker;
    private final Object threadLock;

    final Object formatLock;

    final Object statsLock;

    /**
     * remoteFitSize and autoCrop are set under configLock; fitDirty becomes true whenever
     * setListener runs, and when setCameraFront changes the value.
     */
    VideoSize remoteFitSize;
    boolean autoCrop;
    boolean fitDirty;

    /**
     * Selects the header layout in onEncoded (0, 1 or 2, default 2) and, when above 0, lets
     * configureSendCodec set frameFlags to 1 for codec type 1.
     */
    private int protocolVersion;
    private int width;
    private int height;
    /**
     * Set to true when the format changes, when reset sees a different codec type, or when
     * updateFramerate runs with codec type 1.
     */
    boolean codecReset;
    private int videoFormat;
    private int frameFlags;
    private int codecType;
    private int bitrate;
    final Object configLock;

    /**
     * When false, onEncoded still copies each frame but sends nothing.
     */
    private boolean sendEnabled;
    private final Object sendLock;

    /**
     * Set by setMirror and read by isRenderEnabled; isSoftwareCodec posts StartEncoderTask only
     * while it is true.
     */
    private boolean renderEnabled;
    private final Object renderEnableLock;

    private final Object channelLock;

    private int deviceOrientation;
    private final Object orientationLock;

    private com.netease.nrtc.video2.capture.FrameSink captureCallback;
    /**
     * Read by setLevel and isHardwareEncoder; setLevel applies a rate change live only while it is
     * true.
     */
    AtomicBoolean running;

    /**
     * Reset to 1 under timeLock by setResolution and setLevel.
     */
    int sendState;
    final Object timeLock;
    int unusedCount;
    long startTime;
    long unusedTimeG;
    long unusedTimeH;
    long unusedTimeI;

    private com.netease.nrtc.video2.capture.CaptureListener.EventListener captureStateCallback;
    private com.netease.nrtc.video2.capture.CaptureListener.StatusListener cameraSwitchCallback;

    /**
     * Sets defaults, then under threadLock starts the sender HandlerThread and runs
     * SenderStartTask on it synchronously, so that task has finished before the constructor
     * returns.
     */
    public VideoSender(Context context, DataSink dataSink, com.netease.nrtc.video2.engine.EngineListener listener) {
        this.encodedCount = 0;
        this.encodedLogCount = new AtomicInteger(0);
        this.captureLock = new Object();
        this.pictureId = 0;
        this.sentFrames = 0L;
        this.listener = null;
        this.flagUnused = false;
        this.cameraId = -1;
        this.cameraLock = new Object();
        this.sendBuffers = new ByteBuffer[2];
        this.bufferFree = new boolean[2];
        this.bufferLock = new Object();
        this.renderer = null;
        this.surfaceView = null;
        this.renderLock = new Object();
        this.threadLock = new Object();
        this.formatLock = new Object();
        this.statsLock = new Object();
        this.remoteFitSize = null;
        this.autoCrop = true;
        this.fitDirty = true;
        this.protocolVersion = 2;
        this.codecReset = true;
        this.videoFormat = 5;
        this.frameFlags = 0;
        this.codecType = 1;
        this.bitrate = 0;
        this.configLock = new Object();
        this.sendEnabled = false;
        this.sendLock = new Object();
        this.renderEnabled = false;
        this.renderEnableLock = new Object();
        this.channelLock = new Object();
        this.deviceOrientation = 0;
        this.orientationLock = new Object();
        this.captureCallback = new CapturerListener(this);
        this.running = new AtomicBoolean(false);
        this.sendState = 1;
        this.unusedCount = 0;
        this.startTime = 0L;
        this.unusedTimeG = 0L;
        this.unusedTimeH = 0L;
        this.unusedTimeI = 0L;
        this.timeLock = new Object();
        this.captureStateCallback = new CameraCallback(this);
        this.cameraSwitchCallback = new CameraSwitchCallback(this);
        synchronized (this.threadLock) {
            this.context = context;
            this.engine = dataSink;
            this.listener = listener;
            this.sendStats = new SendStats();
            this.packer = new PacketBuilder();
            this.senderThread = new HandlerThread("sender", -8);
            this.senderThread.start();
            this.senderHandler = new Handler(this.senderThread.getLooper());
            this.threadChecker = new ThreadChecker();
            // Both send-buffer slots start free.
            Arrays.fill(this.bufferFree, true);
            this.videoNative = new VideoNative();
            postToSendThread(new SenderStartTask(this));
        }
    }

    /**
     * Reconfigures the existing capturer; when there is none it logs and does nothing. Callers in
     * this class hold formatLock, so the order taken is formatLock, then captureLock.
     */
    private void setCaptureFormat(int width, int height, int frameRate) {
        synchronized (this.captureLock) {
            if (this.capturer == null) {
                OrcTrace.error("VideoSender_J", "changeCaptureFormat : Capturer is null!");
                return;
            }
            this.capturer.configure(width, height, frameRate);
        }
    }

    // Runs the task at the front of the sender queue and waits until it has run
    private void postToSendThread(Runnable r) {
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (this.threadLock) {
            // After flush nulls the handler the task is dropped, and the method returns at once
            // without waiting.
            if (this.senderHandler == null) {
                return;
            }
            this.senderHandler.postAtFrontOfQueue(new LatchedRunnable(this, r, latch));
        }
        // The latch is awaited after leaving the synchronized block, so a caller that did not
        // already hold threadLock does not hold it while waiting.
        AudioState.awaitLatch(latch);
    }

    /**
     * Lets onEncoded write another 8 trace lines; encodedCount itself is left unchanged.
     */
    private void resetEncodedCounter() {
        this.encodedLogCount.set(0);
    }

    private void resetSendState() {
        synchronized (this.timeLock) {
            this.sendState = 1;
        }
    }

    private int getDeviceOrientation() {
        synchronized (this.orientationLock) {
            return this.deviceOrientation;
        }
    }

    @Override
    public final void stop() {
        postIfReady(new RequestKeyFrameTask(this));
    }

    @Override
    public final void setBitrate(int targetBitrate) {
        synchronized (this.configLock) {
            this.bitrate = targetBitrate;
            OrcTrace.info("VideoSender_J", "set bitrate -> " + targetBitrate);
        }
        postIfReady(new BitrateTask(this, targetBitrate));
    }

    @Override
    public final void setResolution(int width, int height) {
        synchronized (this.formatLock) {
            if (width != this.width || height != this.height) {
                setCaptureFormat(width, height, this.frameRate);
            }
            this.width = width;
            this.height = height;
        }
        resetSendState();
        resetEncodedCounter();
    }

    @Override
    public final void onFrameStats(int width, int height, int fps) {
        postIfReady(new ReportSizeTask(this, width, height, fps));
    }

    @Override
    public final void setTimestamp(long timestamp) {
        postToSendThread(new SetTransportTask(this, timestamp));
    }

    @Override
    public final void onStatus(long userId, boolean status, String reason) {
        postIfReady(new ReportFlagTask(this, status, reason));
    }

    @Override
    public final void setListener(VideoSize remoteSize) {
        synchronized (this.configLock) {
            this.remoteFitSize = remoteSize;
            this.fitDirty = true;
            OrcTrace.info("VideoSender_J", "set remote fit size -> " + (remoteSize == null ? "null" : remoteSize.toString()));
        }
    }

    @Override
    public final void setEnabled(boolean isEnable) {
        synchronized (this.sendLock) {
            OrcTrace.info("VideoSender_J", " enable sending -> " + isEnable);
            this.sendEnabled = isEnable;
        }
    }

    @Override
    public final void configure(boolean isFrontCam, int width, int height, int frameRate) {
        OrcTrace.info("VideoSender_J", "start : " + (isFrontCam ? "front" : "back") + width + "x" + height + "@" + frameRate);
        synchronized (this.captureLock) {
            if (this.capturer != null) {
                OrcTrace.error("VideoSender_J", "startSend : Capturer is running!");
                return;
            }
        }

        synchronized (this.formatLock) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }

        synchronized (this.captureLock) {
            String cameraName = RtcAudioSession.findCameraByFacing(isFrontCam ? 1 : 0);
            OrcTrace.info("VideoSender_J", "startSend on camera : " + cameraName);
            try {
                this.capturer = new CameraCapturer(cameraName, this.captureStateCallback, false);
            } catch (Exception ex) {
                OrcTrace.error("VideoSender_J", ex.getMessage());
            }

            if (this.capturer != null) {
                try {
                    HandlerThread captureThread = new HandlerThread("capturer");
                    captureThread.start();
                    Handler captureHandler = new Handler(captureThread.getLooper());
                    this.captureWrapper = (CaptureHelper) AudioState.invokeOnHandler(captureHandler, new CreateHelperTask(null, captureHandler, "capturer"));
                    this.capturer.attach(this.captureWrapper, this.context, this.captureCallback);
                    this.capturer.setFormat(width, height, frameRate);
                } catch (Exception ex) {
                    // An attach or format failure undoes both objects, so a later configure can
                    // start again.
                    this.capturer.release();
                    this.capturer = null;
                    this.captureWrapper.dispose();
                    this.captureWrapper = null;
                    OrcTrace.error("VideoSender_J", ex.getMessage());
                }

            }

            // Reached with null after either a constructor failure or an attach failure; the
            // listener learns of it through StopNotifyTask.
            if (this.capturer == null) {
                postIfReady(new StopNotifyTask(this));
                return;
            }
        }

        this.sendStats.setFrameRate(frameRate);
        // This registration is undone by release.
        ConfigManager.getInstance().registerListener(this, true);
        synchronized (this.timeLock) {
            // startTime marks when capture began, in elapsedRealtime milliseconds.
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void configure(boolean isConnected, boolean isPeerSupport, boolean isLeaveReord) {
        if (isConnected || isLeaveReord) {
            setBitrate(ConfigManager.getInstance().getConfig().defaultBitrate);
        }

    }

    @Override
    public final boolean setRenderView(SurfaceViewRender renderView, boolean isMirror, int scaleType) {
        synchronized (this.threadLock) {
            if (this.senderHandler == null) {
                return false;
            }
        }

        synchronized (this.renderLock) {
            if (renderView != null) {
                if (renderView.attached()) {
                    if (this.surfaceView == null) {
                        throw new RuntimeException("the canvas already attached a user");
                    }
                    if (renderView.attachedId() != this.getChannelId()) {
                        throw new RuntimeException("A render already exists");
                    }
                    this.surfaceView.setMirror(isMirror);
                    this.surfaceView.setScalingType(AudioState.toScalingType(scaleType));
                    return true;
                }
                if (!renderView.tryAttachId(this.getChannelId())) {
                    OrcTrace.errorWithId("VideoSender_J", this.getChannelId(), "try attach id error");
                    return false;
                }
                renderView.init(null, this);
                renderView.setMirror(isMirror);
                renderView.setScalingType(AudioState.toScalingType(scaleType));
                if (this.surfaceView != null) {
                    this.surfaceView.release();
                    this.surfaceView = null;
                }
                this.surfaceView = renderView;
            } else if (this.surfaceView != null) {
                this.surfaceView.release();
                this.surfaceView = null;
            }
        }

        postToSendThread(new UpdateRendererTask(this));
        return true;
    }

    /**
     * Queues at the back without waiting; returns false when flush has nulled the handler or when
     * Handler.post refuses the task because the looper is exiting.
     */
    boolean postIfReady(Runnable r) {
        synchronized (this.threadLock) {
            return this.senderHandler != null && this.senderHandler.post(r);
        }
    }

    @Override
    public final void resume() {
        postIfReady(new ReportStateTask(this));
    }

    @Override
    public final void setRotation(int rotation) {
        synchronized (this.orientationLock) {
            this.deviceOrientation = rotation;
            OrcTrace.info("VideoSender_J", "device orientation->" + rotation);
        }
    }

    @Override
    public final void reset() {
        synchronized (this.configLock) {
            if (this.codecType != AudioState.selectCodecType(this.context, this.codecWidth, this.codecHeight)) {
                this.codecReset = true;
                OrcTrace.info("VideoSender_J", "reset video codec");
            }
        }
        this.resetEncodedCounter();
    }

    @Override
    public final void setMaxFps(int version) {
        synchronized (this.configLock) {
            OrcTrace.info("VideoSender_J", "set protocol ver -> " + version);
            this.protocolVersion = version;
        }
    }

    @Override
    public final void setDeadline(long channelId) {
        OrcTrace.info("VideoSender_J", "setChannelId->" + channelId);
        synchronized (this.channelLock) {
            this.channelId = channelId;
        }
    }

    @Override
    public final void setMirror(boolean isSend) {
        synchronized (this.renderEnableLock) {
            OrcTrace.info("VideoSender_J", " enable rending -> " + isSend);
            this.renderEnabled = isSend;
        }
    }

    @Override
    public final void setFormat(int format) {
        synchronized (this.configLock) {
            if (this.videoFormat != format) {
                this.videoFormat = format;
                this.codecReset = true;
            }
            OrcTrace.info("VideoSender_J", "set format -> " + format);
        }
    }

    @Override
    public final void setCameraFront(boolean isAutoCrop) {
        synchronized (this.configLock) {
            if (this.autoCrop != isAutoCrop) {
                this.fitDirty = true;
            }
            this.autoCrop = isAutoCrop;
        }

        OrcTrace.info("VideoSender_J", "set video auto crop->" + isAutoCrop);
    }

    @Override
    public final boolean isCapturing() {
        synchronized (this.sendLock) {
            return this.sendEnabled;
        }
    }

    @Override
    public final void release() {
        OrcTrace.info("VideoSender_J", "stop");
        ConfigManager.getInstance().registerListener(this, false);
        synchronized (this.captureLock) {
            if (this.capturer == null) {
                OrcTrace.error("VideoSender_J", "stopSend : capturer is null");
            } else {
                try {
                    this.capturer.stop();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                this.capturer.release();
                this.capturer = null;
            }

            if (this.captureWrapper != null) {
                this.captureWrapper.dispose();
                this.captureWrapper = null;
            }
        }
    }

    @Override
    public final void onDeviceState(int state) {
        postIfReady(new DeviceStateTask(this, state));
    }

    @Override
    public final void switchCamera() {
        OrcTrace.info("VideoSender_J", "switchCamera");
        synchronized (this.captureLock) {
            if (this.capturer == null) {
                if (this.listener != null) {
                    this.listener.onError(this.getChannelId(), 11, "switchCamera : capturer is null");
                }
                return;
            }
            if (this.capturer instanceof CaptureListener) {
                ((CaptureListener) this.capturer).setStatusListener(this.cameraSwitchCallback);
            }
        }
    }

    @Override
    public final void setLevel(int frameRate) {
        if (!this.running.get()) {
            synchronized (this.formatLock) {
                this.frameRate = frameRate;
            }
        } else {
            int configRate;
            synchronized (this.formatLock) {
                configRate = this.frameRate;
            }
            synchronized (this.statsLock) {
                if (this.encoderConfig != null) {
                    configRate = this.encoderConfig.maxFps;
                }
            }
            synchronized (this.formatLock) {
                if (frameRate > configRate) {
                    this.setCaptureFormat(this.width, this.height, frameRate);
                }
                this.frameRate = frameRate;
            }
            this.sendStats.setFrameRate(frameRate);
            postIfReady(new UpdateFramerateTask(this));
            this.resetSendState();
            this.resetEncodedCounter();
        }
    }

    @Override
    public final void flush() {
        OrcTrace.info("VideoSender_J", "dispose");
        synchronized (this.threadLock) {
            if (this.senderHandler == null) {
                return;
            }
            this.postToSendThread(new DisposeTask(this));
            this.senderHandler = null;
        }
        this.senderThread.quit();
        synchronized (this.renderLock) {
            if (this.renderer != null) {
                this.renderer.dispose();
                this.renderer = null;
            }

            if (this.surfaceView != null) {
                this.surfaceView.release();
                this.surfaceView = null;
            }
        }

        synchronized (this.captureLock) {
            if (this.capturer != null) {
                try {
                    this.capturer.stop();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.capturer.release();
                this.capturer = null;
            }

            if (this.captureWrapper != null) {
                this.captureWrapper.dispose();
            }
        }
        OrcTrace.info("VideoSender_J", "statistics -> (send:" + this.sentFrames + ")");
    }

    void releaseBufferIndex(int index) {
        // Indexes outside 0..1, such as the -1 from a failed acquire, are ignored.
        synchronized (this.bufferLock) {
            if (index >= 0) {
                if (index < 2) {
                    this.bufferFree[index] = true;
                }
            }
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (this.cameraLock) {
            return RtcAudioSession.isFrontCamera(this.cameraId);
        }
    }

    @Override
    public final int getFps() {
        synchronized (this.cameraLock) {
            return this.cameraId;
        }
    }

    @Override
    public final boolean isEncoding() {
        synchronized (this.configLock) {
            return AudioState.isHardwareCodec(this.codecType);
        }
    }

    @Override
    public final boolean isSoftwareCodec() {
        return this.isRenderEnabled() && this.postIfReady(new StartEncoderTask(this));
    }

    @Override
    public final int getBitrate() {
        int outWidth = 0;
        int outHeight = 0;
        synchronized (this.configLock) {
            if (this.codecWidth * this.codecHeight > 0) {
                outWidth = this.codecWidth;
                outHeight = this.codecHeight;
            }
        }
        if (outWidth * outHeight == 0) {
            synchronized (this.formatLock) {
                outWidth = this.width;
                outHeight = this.height;
            }
        }
        return AudioState.bitrateForSize(outWidth, outHeight);
    }

    @Override
    public final boolean isHardwareEncoder() {
        return this.running.get();
    }

    public final boolean isRenderEnabled() {
        synchronized (this.renderEnableLock) {
            return this.renderEnabled;
        }
    }

    /**
     * Runs on the sender thread. For codec type 1 only codecReset is set; other codec types get
     * the capped rate through native setFramerate.
     */
    void updateFramerate() {
        this.threadChecker.checkThread();
        int targetFramerate = this.getTargetFrameRate();
        synchronized (this.configLock) {
            if (this.codecType == 1) {
                this.codecReset = true;
            } else {
                this.videoNative.setFramerate(this.videoNative.nativeHandle, targetFramerate);
            }
        }
    }

    /**
     * Returns the requested rate capped by encoderConfig.maxFps; e.g. 30 requested with maxFps 24
     * gives 24, and with no encoderConfig the rate is returned unchanged.
     */
    int getTargetFrameRate() {
        int currentFrameRate;
        synchronized (this.formatLock) {
            currentFrameRate = this.frameRate;
        }
        synchronized (this.statsLock) {
            if (this.encoderConfig != null && currentFrameRate > this.encoderConfig.maxFps) {
                currentFrameRate = this.encoderConfig.maxFps;
            }
        }
        return currentFrameRate;
    }

    @Override
    public final int onEncoded(ByteBuffer encodedData, int size, byte isKeyFrame, byte isPbFrame, long captureTime, long encTime) {
        this.threadChecker.checkThread();
        if (this.encodeBuffer == null || encodeBuffer.capacity() < encodedData.capacity()) {
            this.encodeBuffer = ByteBuffer.allocate(encodedData.capacity());
        }

        // Rewinding both buffers copies the input from index 0 over the previous frame's bytes.
        encodedData.rewind();
        this.encodeBuffer.rewind();
        this.encodeBuffer.put(encodedData);
        this.frame.size = size;
        this.frame.data = this.encodeBuffer.array();
        this.frame.frameType = isKeyFrame;
        this.frame.pbFrame = isPbFrame;
        this.frame.captureTime = captureTime;
        long startSendTime = SystemClock.elapsedRealtime();
        if (this.isCapturing()) {
            this.threadChecker.checkThread();

            // pictureId
            if (this.frame.frameType == 1) {
                // Only key frames (type 1) advance the id; after 126 the next key frame gives 127,
                // which is reset to 0, so ids cycle through 0..126.
                ++this.pictureId;
                if (this.pictureId == 127) {
                    this.pictureId = 0;
                }
            }
            this.frame.pictureId = this.pictureId;
            this.frame.flags = this.frameFlags;
            this.frame.highPriority = false;
            this.frame.orientation = this.getDeviceOrientation();
            // High priority goes to key frames and, when the protocol version is above 0 and flag
            // bit 1 is set, to frames whose pbFrame is 0 or 1.
            if (this.frame.frameType == 1 || this.protocolVersion > 0 && (this.frameFlags & 1) != 0 && (this.frame.pbFrame == 0 || this.frame.pbFrame == 1)) {
                this.frame.highPriority = true;
            }

            // Sized for the frame data plus 24 bytes, the larger of the two header sizes; e.g.
            // 1000 data bytes give a 1024-byte buffer.
            if (this.packetBuffer == null || packetBuffer.length < this.frame.data.length + 20 + 4) {
                this.packetBuffer = ByteBuffer.allocateDirect(this.frame.data.length + 20 + 4).array();
            }

            // The packet header layout depends on the protocol version
            int packetLength;
            switch (this.protocolVersion) {
                // The version 0 header is 20 bytes: payload size, capture time, and width and
                // height as full ints.
                case 0: {
                    int capacity = this.frame.size + 20;
                    if (this.packer.buffer.capacity() < capacity) {
                        this.packer.buffer = ByteBuffer.allocateDirect(capacity);
                    }
                    this.packer.writer.wrap(this.packer.buffer.array());
                    this.packer.writer.putInt(this.frame.size).putLong(this.frame.captureTime);
                    this.packer.writer.putInt(this.frame.width).putInt(this.frame.height);
                    this.packer.writer.putBytes(this.frame.data, this.frame.size);
                    packetLength = this.packer.writer.copyTo(this.packetBuffer);
                    break;
                }
                case 1: {
                    // Versions 1 and 2 use a 24-byte header whose first int is the header length
                    // 24, with width and height cut to shorts, followed by picture id, frame type,
                    // pbFrame, one more byte and the flags int.
                    int capacity = this.frame.size + 24;
                    if (this.packer.buffer.capacity() < capacity) {
                        this.packer.buffer = ByteBuffer.allocateDirect(capacity);
                    }
                    this.packer.writer.wrap(this.packer.buffer.array());
                    this.packer.writer.putInt(24).putLong(this.frame.captureTime);
                    this.packer.writer.putShort((short) this.frame.width).putShort((short) this.frame.height);
                    this.packer.writer.putByte(this.frame.pictureId).putByte(this.frame.frameType);
                    // Version 1 fills the fourth byte with 0.
                    this.packer.writer.putByte(this.frame.pbFrame).putByte((byte) 0);
                    this.packer.writer.putInt(this.frame.flags);
                    this.packer.writer.putBytes(this.frame.data, this.frame.size);
                    packetLength = this.packer.writer.copyTo(this.packetBuffer);
                    break;
                }
                case 2: {
                    int capacity = this.frame.size + 24;
                    if (this.packer.buffer.capacity() < capacity) {
                        this.packer.buffer = ByteBuffer.allocateDirect(capacity);
                    }
                    this.packer.writer.wrap(this.packer.buffer.array());
                    this.packer.writer.putInt(24).putLong(this.frame.captureTime);
                    this.packer.writer.putShort((short) this.frame.width).putShort((short) this.frame.height);
                    this.packer.writer.putByte(this.frame.pictureId).putByte(this.frame.frameType);
                    this.packer.writer.putByte(this.frame.pbFrame);
                    int rotationCode;
                    // Version 2 puts a rotation code in that byte: 90 gives 1, 180 gives 2, 270
                    // gives 3, and 0, 360 or any other angle gives 0.
                    switch (this.frame.orientation) {
                        case 0:
                        case 360:
                            rotationCode = 0;
                            break;
                        case 90:
                            rotationCode = 1;
                            break;
                        case 180:
                            rotationCode = 2;
                            break;
                        case 270:
                            rotationCode = 3;
                            break;
                        default:
                            rotationCode = 0;
                            break;
                    }
                    this.packer.writer.putByte((byte) rotationCode);
                    this.packer.writer.putInt(this.frame.flags);
                    this.packer.writer.putBytes(this.frame.data, this.frame.size);
                    packetLength = this.packer.writer.copyTo(this.packetBuffer);
                    break;
                }
                default:
                    packetLength = -1;
                    break;
            }
            // sentFrames counts only frames handed to a non-null engine.
            if (this.engine != null) {
                this.engine.onVideoData(this.packetBuffer, packetLength, this.frame.highPriority ? 2 : 0);
                ++this.sentFrames;
            }
        }
        // Trace logging is sampled: while fewer than 8 lines have been written since the last
        // reset, every 20th frame (counts 0, 20, 40, ...) is traced; once 8 are written the second
        // test is skipped, so encodedCount stops advancing.
        if (this.encodedLogCount.get() < 8 && this.encodedCount++ % 20 == 0) {
            long endSendTime = SystemClock.elapsedRealtime();
            // delayTime is the capture-to-send latency corrected by AudioState.clockOffset.
            long delayTime = endSendTime - captureTime - AudioState.clockOffset;
            OrcTrace.info("VideoSender_J", "trace Frame to send:" + delayTime + " encTime:" + encTime + " sendTime:" + (endSendTime - startSendTime) + " keyFrame:" + (isKeyFrame == 1));
            this.encodedLogCount.incrementAndGet();
        }
        return 0;
    }

    /**
     * Runs on the sender thread. It picks the codec type for the current codec size, publishes it
     * to ConfigManager, maps the device performance level (1-2 to 0, 3-4 to 1, others to 2),
     * builds codec extras, settles the bitrate and registers the codec natively, returning the
     * native result.
     */
    int configureSendCodec() {
        this.threadChecker.checkThread();
        int framerate = this.getTargetFrameRate();
        synchronized (this.configLock) {
            this.codecType = AudioState.selectCodecType(this.context, this.codecWidth, this.codecHeight);
            ConfigManager.getInstance().setCodecType(this.codecType);
            int dwtProfile;
            switch (DevicePerformance.getLevel()) {
                case 1:
                case 2:
                    dwtProfile = 0;
                    break;
                case 3:
                case 4:
                    dwtProfile = 1;
                    break;
                default:
                    dwtProfile = 2;
            }

            String extra = "";
            // Protocol versions above 0 with codec type 1 set frameFlags to 1, which onEncoded
            // uses for priority, and pass the CodecExtra string.
            if (this.protocolVersion > 0 && this.codecType == 1) {
                this.frameFlags = 1;
                CodecExtra settings = new CodecExtra();
                settings.mode = 4;
                settings.size = 16;
                settings.threshold = -1;
                extra = settings.build();
            }

            BitrateConfig stats = ConfigManager.getInstance().getConfig();
            // A bitrate of 0 means unset and takes the config default, and anything below the
            // config minimum is raised to it; e.g. with default 600 and minimum 200, 0 becomes
            // 600, 150 becomes 200 and 800 stays.
            this.bitrate = this.bitrate == 0 ? stats.defaultBitrate : this.bitrate;
            if (this.bitrate < stats.minBitrate) {
                this.bitrate = stats.minBitrate;
            }
            int result = this.videoNative.registerSendCodec(this.videoNative.nativeHandle, this.codecType, this.codecWidth,
                    this.codecHeight, framerate, this.bitrate, 5242880, dwtProfile, extra);
            return result;
        }
    }

    /**
     * Hands out the lowest free slot and marks it busy; returns -1 when both are taken, a value
     * that releaseBufferIndex ignores.
     */
    int acquireBufferIndex() {
        synchronized (this.bufferLock) {
            for (int i = 0; i < 2; ++i) {
                if (this.bufferFree[i]) {
                    this.bufferFree[i] = false;
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Read under channelLock so that tasks on the sender thread see the latest value from
     * setDeadline.
     */
    long getChannelId() {
        synchronized (this.channelLock) {
            return this.channelId;
        }
    }
}
