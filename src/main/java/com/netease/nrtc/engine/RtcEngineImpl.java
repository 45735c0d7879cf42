/*
 * Runs one real-time audio and video call. joinChannel checks an RtcConfig, builds a net_config
 * and connects the NetEngine. The network callbacks onConnectedServer, onCallEstablished,
 * onUserJoin and onUserLeave then start and stop voice and video for each user, and leaveChannel
 * tears everything down and collects statistics. The AtomicInteger status gates most work:
 * joinChannel moves it from 1 (idle) through 2 to 3 (running), and leaveChannel moves it through 4
 * back to 1. Per-user state lives in remoteUsers, keyed by uid, and holds the local user too once
 * the call is established. Most app events are posted to the main looper as task objects, and
 * parameters are read and written through string keys.
 */
package com.netease.nrtc.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.RtcStatistic;
import com.netease.nrtc.engine.rawapi.RtcVideoCanvasConfig;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecordEngine;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.OrientationListener;
import com.netease.nrtc.util.ResolutionInfo;
import com.netease.nrtc.util.netconfig.BitrateRange;
import com.netease.nrtc.util.netconfig.NetConfigManager;
import com.netease.nrtc.util.network.NetworkListener;
import com.netease.nrtc.util.network.NetworkMonitor;
import com.netease.nrtc.video2.codec.VideoCodecUtil;
import com.netease.nrtc.video2.engine.EngineListener;
import com.netease.nrtc.video2.engine.VideoEngine2;
import com.netease.nrtc.video2.engine.VideoFormat;
import com.netease.nrtc.voice.VoiceEngineManager;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.VoiceListener;
import com.netease.nrtc.voice.codec.AudioCodec;
import com.netease.nrtc.voice.codec.G711Codec;
import com.netease.nrtc.voice.codec.IlbcCodec;
import com.netease.nrtc.voice.codec.IsacCodec;
import com.netease.nrtc.voice.codec.OpusCodec;
import com.netease.nrtc.voice.device.AudioDeviceFlags;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the listener interfaces of the net, voice, video, record, network-monitor and
 * net-config components, so one object receives all of their callbacks and routes them into the
 * engines it owns.
 */
public final class RtcEngineImpl extends IRtcEngine implements DataSink, RtcAudioSession.SpeakerListener,
        RtcNotifyManager.NotifyCallback, NetEngine.NetListener, RecordEngine.LowSpaceListener,
        NetConfigManager.Listener, NetworkListener, EngineListener, VoiceListener {

    /**
     * Set to true only after netEngine.connect succeeds in joinChannel. onConnectedServer consumes
     * it with compareAndSet, so a connect result is handled at most once per join. leaveChannel
     * clears it so that late results are ignored.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Set from netEngine.needReconnect() by refreshVideoCodecState. While it is true,
     * onConnectedServer treats the next connect result as a reconnect and does not report a
     * successful one (code 200) to the app again.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Resolution index used to pick the capture profile in startVideoSend. joinChannel sets it
     * from the device default clamped by videoQuality. onCallEstablished then lowers it to the
     * peer's decode index, for example min(12, 11) = 11.
     */
    private int encodeResolution;
    /**
     * Starts at 11 and is replaced by the peer's video_resolution in onCallEstablished. It also
     * caps the resolution recomputed when key_video_quality changes.
     */
    private int decodeResolution;
    /**
     * Peer screen size looked up from AudioState.screenSizes by the index the peer sent. It is set
     * to null when the negotiated protocol or the SDK version is too old, and a null value
     * disables cropping in the video engine.
     */
    private ResolutionInfo cropResolution;
    /**
     * Codec index from the rtc_parameter of call establishment. startVoiceSend maps 2, 4, 5 and 6
     * to G711, Opus, iLBC and iSAC, and any other value to iLBC.
     */
    private int audioCodecIndex;
    /**
     * Bitrate index from the call parameters, passed to setBitrateFor for the local stream and for
     * every remote stream started.
     */
    private int videoParameterIndex;
    /**
     * Video, audio and resolution values chosen in joinChannel and sent to the server through
     * buildNetConfig, before the peer's values are known.
     */
    private int videoParameter;
    private int audioParameter;
    private int videoResolution;
    /**
     * Assigned in joinChannel and never cleared. Most call paths dereference it, so they may only
     * run after at least one join.
     */
    RtcConfig rtcConf;
    /**
     * Replaced on every join. fetchVoiceStatistics and leaveChannel fill it, and getStatistic
     * hands it out only while status is 1.
     */
    private RtcStatistic statistic;
    /**
     * The value is read as audience only when multiMode is true (see isAudienceRole). The default
     * set in the constructor is 1.
     */
    private int role; // 1 means audience
    /**
     * Rotation code converted by AudioState.rotationToDegrees at join time and passed to the video
     * engine as the starting orientation.
     */
    private int deviceDefaultRotation;
    /**
     * Rotation code that handleOrientationChanged adds to every sensor-derived orientation. It is
     * package-visible because that static handler reads it.
     */
    int deviceRotationOffset;
    /**
     * Becomes true in onCallEstablished and false at the start of leaveChannel. While it is false,
     * onUserJoin queues users, incoming audio and video are dropped, and no sync messages are
     * sent.
     */
    private boolean callEstablished;
    /**
     * uid to user_info for users announced before the call was established. onCallEstablished
     * replays them through onUserJoin and then clears the map. A second announcement of the same
     * uid overwrites the first.
     */
    private Map pendingUsers = new HashMap();
    /**
     * Time in elapsedRealtime milliseconds of the last remote key-frame request, used by
     * onRequestRemoteKeyFrame to throttle requests.
     */
    private long lastKeyFrameTime = 0L;
    /**
     * Last quality reported by onNetChange. It widens the key-frame request window to (netQuality
     * + 1) seconds, so quality 2 allows one request every 3000 ms.
     */
    private int netQuality = 0;
    /**
     * ConcurrentHashMap from uid to SyncToken, whose version holds the uid and whose type holds
     * the protocol or net version. The local user's own entry is added at call establishment, so
     * size() counts the local user as well.
     */
    private Map remoteUsers;
    /**
     * 1 is idle, 2 is joining, 3 is running and 4 is leaving, as joinChannel and leaveChannel move
     * it. Almost every callback checks for 3 before acting.
     */
    private AtomicInteger status = new AtomicInteger(1);
    private Context appContext;
    private Handler mainHandler;
    /**
     * Receives app callbacks. dispose sets it to null, which is why callers check it for null
     * first.
     */
    IRtcEventHandler eventHandler;
    /**
     * Directory for the trace file and for the native net log path. An empty value means no file
     * logging.
     */
    private String logDir;
    /**
     * Timestamped directory of the current local recording. stopRecorder lists its files for the
     * result task.
     */
    private String recordDir;
    private String liveUrl;
    private boolean videoCropBeforeSend;
    private boolean videoRotateBeforeRendering;
    private boolean audioMuteLocal;
    private boolean videoMuteLocal;
    private boolean audioCallProximity;
    private boolean serverAudioRecord;
    private boolean serverVideoRecord;
    private boolean videoDefaultFrontCamera;
    /**
     * Quality preference from setParameters or from NetConfigManager in onNetConfigChanged. It
     * clamps the encode resolution at join time and when changed at runtime.
     */
    private int videoQuality;
    /**
     * Multi-user session flag, read mainly at join and call establishment. It turns off
     * crop-before-send, synthesizes the call parameters, and makes role and live mode take effect.
     */
    private boolean multiMode;
    private boolean videoFpsReported;
    private boolean liveMode;
    /**
     * Capture frame rate, 15 by default, used by startEncoding. In live multi-user sessions
     * applyVideoFrameRate caps it at 15 once more than one user is present.
     */
    private int videoFrameRate;

    private NetEngine netEngine;
    private VoiceEngineManager voiceEngineManager;
    VideoEngine2 videoEngine;
    private RtcNotifyManager notifyManager;
    /**
     * Local recorder built over the video and voice engines. stopRecorder and startLocalRecording
     * drive it, and it reports low space back through onRecordWarning.
     */
    private RecordEngine localRecorder;
    /**
     * Audio routing and speaker session. It is started at call establishment, stopped on leave,
     * and gates onSpeakerModeChanged through its started field.
     */
    private RtcAudioSession speakerController;
    /**
     * The Wi-Fi and wake locks are held from construction until dispose, and only when
     * AudioState.isWakeLockEnabled allows it.
     */
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Orientation sensor wrapper. It is enabled in joinChannel and disabled in leaveChannel under
     * its own lock, and it calls back into handleOrientationChanged.
     */
    private OrientationListener orientationListener;
    /**
     * Starts at -1, which no computed orientation can equal, so the first sensor callback is
     * always applied.
     */
    int orientation = -1;

    /**
     * Order matters here. Arguments are checked, native libraries are loaded and tracing is set up
     * before any engine is built; then defaults and the shared static effect flags are reset,
     * codecs are probed, and the net, voice and video engines are created. A failed net init or
     * voice create throws a RuntimeException and ends construction.
     */
    public RtcEngineImpl(Context context, IRtcEventHandler callback, String logPath) {
        this.notifyManager = null;
        AudioState.checkNotNull((Object) context, (Object) "create rtc engine error [context is null]");
        AudioState.checkNotNull(callback, "create rtc engine error [callback is null]");
        AudioState.checkNotNull(logPath, "create rtc engine error [log dir is null]");
        // Requires API level 14 or newer and throws IllegalStateException otherwise, before
        // anything else is set up.
        if (!AudioState.isSdkAtLeast(14)) {
            throw new IllegalStateException(String.valueOf("Rtc require sdk level 14!"));
        }
        // Loads the two native libraries before any engine or trace call in this constructor.
        loadNativeLibraries();
        AudioState.sTimeElapsed = SystemClock.elapsedRealtime();
        this.appContext = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.eventHandler = callback;
        this.logDir = logPath;
        OrcTrace.init();
        OrcTrace.setTraceFilter(OrcTrace.TraceLevel.kTraceInfo.level);
        // logPath was already checked for null, so an empty string is the only way to skip the
        // trace file. The directory is created when it is missing.
        if (!TextUtils.isEmpty(this.logDir)) {
            File fd = new File(this.logDir);
            if (!fd.exists()) {
                fd.mkdirs();
            }
            OrcTrace.setTraceFile((new File(this.logDir, "nrtc_engine.log")).getAbsolutePath(), false);
        }
        this.checkPermissions();
        OrcTrace.info("RtcEngineImpl_J", "SDK:ver:" + versionName() + "." + versionCode() + ",rev:" + buildRevision() + ",branch:" + buildBranch() + ",date:" + buildDate() + ",server:" + serverEnv() + ",host:" + buildHost() + ",type:" + buildType());
        this.logHostInfo();

        // These defaults are what getParameters reports until setParameters changes them. role
        // starts as 1, which counts as audience only once multiMode is turned on.
        serverAudioRecord = false;
        serverVideoRecord = false;
        audioCallProximity = true;
        videoCropBeforeSend = true;
        videoRotateBeforeRendering = true;
        videoDefaultFrontCamera = true;
        videoQuality = 0;
        role = 1;
        multiMode = false;
        videoFpsReported = false;
        deviceDefaultRotation = 0;
        deviceRotationOffset = 0;
        videoMuteLocal = false;
        audioMuteLocal = false;
        liveMode = false;
        liveUrl = null;
        videoFrameRate = 15;

        cropResolution = null;
        // Starting decode index, used until the peer's value arrives in onCallEstablished.
        decodeResolution = 11;
        callEstablished = false;
        remoteUsers = new ConcurrentHashMap();
        // These effect flags are static, so each new engine resets them all to true. As
        // getParameter maps them, that turns echo cancellation, gain control and noise suppression
        // on with platform-first priority, so settings from an earlier instance do not carry over.
        RtcAudioSession.startedFlag = new AtomicBoolean(true);
        RtcAudioSession.stoppedFlag = new AtomicBoolean(true);
        RtcAudioSession.mutedFlag = new AtomicBoolean(true);
        RtcAudioSession.recordingFlag = new AtomicBoolean(true);
        RtcAudioSession.capturingFlag = new AtomicBoolean(true);
        RtcAudioSession.renderingFlag = new AtomicBoolean(true);
        // Both static hardware flags are cleared, so the reported codec modes fall back to what
        // VideoCodecUtil allows until setParameters forces hardware.
        AudioState.hwDecoderEnabled = new AtomicBoolean(false);
        AudioState.hwEncoderEnabled = new AtomicBoolean(false);

        VideoCodecUtil.init();
        VideoCodecUtil.prepare();

        // The three engines are built with this object as their listener, so their callbacks
        // arrive in the methods below.
        this.netEngine = new NetEngine(this);
        this.voiceEngineManager = new VoiceEngineManager(this.appContext, this, this);
        this.videoEngine = new VideoEngine2(this.appContext, this, this);
        // A net init failure throws RuntimeException. The voice and video engines created just
        // above are not released on this path.
        if (!AudioState.checkCondition(this.netEngine.init(), "RtcEngineImpl_J", "net#init")) {
            throw new RuntimeException("net engine init error");
        }
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        // The first acquire uses true, and every later call site uses false. The native init
        // counts as successful only when it returns 0, and the device settings come from the voice
        // manager's deviceConfig.
        boolean created = voiceManager.nativeEngine.acquire(true);
        if (created) {
            VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
            created = nativeEngine.init(nativeEngine.nativeHandle, true, true, true,
                    voiceManager.deviceConfig.enabled, voiceManager.deviceConfig.mode, voiceManager.deviceConfig.option) == 0;
        }
        if (!AudioState.checkCondition(created, "RtcEngineImpl_J", "voe#create")) {
            throw new RuntimeException("voe create error");
        }
        // videoEngine was just created with new, so this only logs vie#create as successful.
        if (this.videoEngine != null) {
            AudioState.checkCondition(true, "RtcEngineImpl_J", "vie#create");
        }
        this.notifyManager = new RtcNotifyManager(this);
        this.localRecorder = new RecordEngine(this, this.videoEngine, this.voiceEngineManager);

        // NetworkMonitor is a process-wide singleton. It is created once with the caller's
        // context, and every engine registers with it and unregisters in dispose.
        boolean atomicBoolean = NetworkMonitor.instance != null;
        if (!atomicBoolean) {
            NetworkMonitor.instance = new NetworkMonitor(context);
        }
        NetworkMonitor.register(this);
        // The wake locks are taken for the whole life of the engine, not per call, and released
        // only in dispose.
        this.updateWakeLocks(true);
        this.speakerController = new RtcAudioSession(this.appContext, this);
        this.orientationListener = new EngineEventHandler(this, context, mainHandler);
    }

    /**
     * Converts the display rotation code (1, 2 or 3 for 90, 180 or 270 degrees) to the opposite
     * rotation, adds the fixed offset and wraps at 360. Example: rotation 1 gives 270, and if the
     * offset converts to 90 the result is (270 + 90) % 360 = 0. The video engine is told only when
     * the value changes.
     */
    static void handleOrientationChanged(RtcEngineImpl engine, int rotation) {
        int degrees = 0;
        switch (rotation) {
            case 1:
                degrees = 270;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 90;
                break;
            default:
                break;
        }
        int newOrientation = (degrees + AudioState.rotationToDegrees(engine.deviceRotationOffset)) % 360;
        if (newOrientation != engine.orientation) {
            engine.orientation = newOrientation;
            OrcTrace.info("RtcEngineImpl_J", "orientationChanged -> " + engine.orientation);
            if (engine.videoEngine != null) {
                engine.videoEngine.setOrientation(engine.orientation);
            }
        }
    }

    /**
     * Sends the local mute, camera, mode and recording state as a snapshot. Nothing is sent before
     * the call is established. A uid above 0 targets that user alone; otherwise, as with -1, the
     * message goes to every uid in remoteUsers except the local one.
     */
    private void sendSyncMessage(RtcNotifyManager.MessageType msgType, long uid) {
        if (this.notifyManager != null && this.callEstablished) {
            RtcNotifyManager.SyncStatus syncStatus = new RtcNotifyManager.SyncStatus(this.localAudioStreamMuted(), this.videoEngine.videoEngine.isCameraOn(), this.rtcConf.rtc_type, this.localRecorder.isRecording());
            List ids;
            if (uid > 0L) {
                ids = new ArrayList();
                ids.add(Long.valueOf(uid));
            } else {
                ids = new ArrayList(this.remoteUsers.keySet());
                ids.remove(Long.valueOf(this.rtcConf.user_id));
            }

            this.notifyManager.send(msgType, syncStatus, ids);
        }
    }

    /**
     * Does nothing unless AudioState.isWakeLockEnabled is true. Both locks are made
     * non-reference-counted, so a single release frees them no matter how often acquire ran.
     */
    private void updateWakeLocks(boolean enable) {
        if (AudioState.isWakeLockEnabled(this.appContext)) {
            OrcTrace.info("RtcEngineImpl_J", (enable ? "acquire" : "release") + " high performance wifi lock");
            if (enable) {
                WifiManager wManager = (WifiManager) this.appContext.getSystemService("wifi");
                // Mode 3 is WifiManager.WIFI_MODE_FULL_HIGH_PERF, available from API 12, and mode
                // 1 is WIFI_MODE_FULL. A new lock object is created on every enable call.
                this.wifiLock = wManager.createWifiLock(AudioState.isSdkAtLeast(12) ? 3 : 1, "nrtc.voip.wifilock");
                this.wifiLock.setReferenceCounted(false);
                if (!this.wifiLock.isHeld()) {
                    WifiInfo info = wManager.getConnectionInfo();
                    if (info != null) {
                        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
                        // The Wi-Fi lock is taken only when the supplicant state maps to
                        // OBTAINING_IPADDR or CONNECTED. When there is no Wi-Fi connection info,
                        // or the state is anything else, no Wi-Fi lock is held.
                        if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR || state == NetworkInfo.DetailedState.CONNECTED) {
                            this.wifiLock.acquire();
                        }
                    }
                }
            } else if (this.wifiLock != null && this.wifiLock.isHeld()) {
                // The field is cleared only when the lock was held. A lock that was never acquired
                // stays referenced.
                this.wifiLock.release();
                this.wifiLock = null;
            }

            OrcTrace.info("RtcEngineImpl_J", (enable ? "acquire" : "release") + " partial wake lock");
            if (enable) {
                PowerManager pManager = (PowerManager) this.appContext.getSystemService("power");
                if (this.wakeLock == null) {
                    // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running with
                    // the screen allowed to turn off. The lock object is reused across enable
                    // calls while it exists.
                    this.wakeLock = pManager.newWakeLock(1, "nrtc.voip.wakelock");
                    this.wakeLock.setReferenceCounted(false);
                }

                if (!this.wakeLock.isHeld()) {
                    this.wakeLock.acquire();
                }
            } else if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
    }

    /**
     * Both libraries are loaded through AudioState with the application context. Any failure
     * surfaces from there, ahead of all engine setup.
     */
    private void loadNativeLibraries() {
        AudioState.loadNativeLibrary(this.appContext, "nrtc_network");
        AudioState.loadNativeLibrary(this.appContext, "nrtc_engine");
    }

    /**
     * Only logs. Each non-empty missing permission gets a warning line, and construction goes on
     * either way.
     */
    private void checkPermissions() {
        List permissions = AudioState.findMissingPermissions(this.appContext);
        if (permissions.isEmpty()) {
            OrcTrace.info("RtcEngineImpl_J", "permission is OK");
        } else {
            Iterator iterator = permissions.iterator();

            while (iterator.hasNext()) {
                String p = (String) iterator.next();
                if (!TextUtils.isEmpty(p)) {
                    OrcTrace.warn("RtcEngineImpl_J", "permission miss : " + p);
                }
            }
        }
    }

    /**
     * Logs the host app's package, version, target SDK, debuggable and large-heap state, plus the
     * device model and ABIs. Any exception collapses into a single "Unknown" line instead of
     * failing the constructor.
     */
    private void logHostInfo() {
        try {
            PackageInfo packageInfo = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            String[] abis;
            // Build.SUPPORTED_ABIS exists from API 21. Older devices report only the single
            // Build.CPU_ABI.
            if (AudioState.isSdkAtLeast(21)) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{Build.CPU_ABI};
            }
            StringBuilder abiBuilder = new StringBuilder();
            abiBuilder.append("SUPPORTED_ABIS:[ ");
            if (abis != null) {
                for (int i = 0; i < abis.length; i++) {
                    abiBuilder.append(abis[i]).append(" ");
                }
            }
            abiBuilder.append("]");
            StringBuilder appBuilder = new StringBuilder("Host App->{[").append(packageName).append("]#version:")
                    .append(versionName).append("#build:").append(versionCode).append("#targetSdkVer:")
                    .append(targetSdkVersion).append("#debuggable:").append(AudioState.isDebuggable(this.appContext)).append("#largeheap:");
            Context context = this.appContext;
            AudioState.ensureNotNull((Object) context);
            OrcTrace.info("RtcEngineImpl_J",
                    appBuilder.append((context.getApplicationInfo().flags & 0x100000) != 0).append("}").toString());
            OrcTrace.info("RtcEngineImpl_J",
                    "Host Device->{MANUFACTURER:" + Build.MANUFACTURER + "#MODEL:" + Build.MODEL + "#VERSION.SDK_INT:"
                    + Build.VERSION.SDK_INT + "#" + abiBuilder.toString() + "}");
        } catch (Exception e) {
            OrcTrace.info("RtcEngineImpl_J", "Host -> {Unknown}");
        }
    }

    /**
     * Does nothing for the local uid. A uid of -1 creates and starts a channel for every other
     * entry in remoteUsers, catching and printing per-user failures so one bad channel does not
     * stop the rest, and then starts global playout. A real uid creates, starts and plays that one
     * channel, and an exception there propagates.
     */
    private void startVoicePlayout(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "startVoicePlayout ->" + uid);
        if (this.rtcConf.user_id != uid) {
            if (uid == -1L) {
                Iterator iterator = this.remoteUsers.keySet().iterator();

                while (iterator.hasNext()) {
                    long key = (Long) iterator.next();
                    if (key != this.rtcConf.user_id) {
                        try {
                            this.voiceEngineManager.createChannel(key);
                            this.voiceEngineManager.startChannel(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                VoiceEngineManager voiceManager = this.voiceEngineManager;
                if (voiceManager.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                    nativeEngine.startPlayout(nativeEngine.nativeHandle);
                }
                // release runs whether or not acquire succeeded. Every native call in this class
                // keeps that acquire, call if acquired, then release pattern.
                voiceManager.nativeEngine.release();
            } else {
                this.voiceEngineManager.createChannel(uid);
                this.voiceEngineManager.startChannel(uid);
                VoiceEngineManager voiceManager = this.voiceEngineManager;
                if (voiceManager.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                    nativeEngine.startPlayoutOnChannel(nativeEngine.nativeHandle, uid);
                }
                voiceManager.nativeEngine.release();
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "startVoicePlayout done");
    }

    /**
     * Same shape as startVoicePlayout. -1 stops receiving for every non-local user with per-user
     * exceptions swallowed, and a real uid stops that user only. The local uid is ignored.
     */
    private void stopVoiceReceiving(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "stopVoiceReceiving ->" + uid);
        if (this.rtcConf.user_id != uid) {
            if (uid == -1L) {
                Iterator iterator = this.remoteUsers.keySet().iterator();

                while (iterator.hasNext()) {
                    long key = (Long) iterator.next();
                    if (key != this.rtcConf.user_id) {
                        try {
                            this.voiceEngineManager.stopReceive(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                this.voiceEngineManager.stopReceive(uid);
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVoiceReceiving done");
    }

    /**
     * Maps voice engine error codes 1 to 5 onto 3001 to 3005, so 3 becomes 3003. Any other value
     * becomes 0.
     */
    static int mapVoiceErrorCode(int vec) {
        switch (vec) {
            case 1:
                return 3001;
            case 2:
                return 3002;
            case 3:
                return 3003;
            case 4:
                return 3004;
            case 5:
                return 3005;
            default:
                return 0;
        }
    }

    /**
     * Statistics for a channel are read before it is deleted, so leaveChannel can still pick among
     * them afterwards. -1 covers every non-local user with per-user exceptions swallowed, and the
     * local uid is ignored.
     */
    private void deleteVoiceChannel(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "deleteVoiceChannel ->" + uid);
        if (this.rtcConf.user_id != uid) {
            if (uid == -1L) {
                Iterator iterator = this.remoteUsers.keySet().iterator();

                while (iterator.hasNext()) {
                    long key = (Long) iterator.next();
                    if (key != this.rtcConf.user_id) {
                        try {
                            this.fetchVoiceStatistics(key);
                            this.voiceEngineManager.deleteChannel(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                this.fetchVoiceStatistics(uid);
                this.voiceEngineManager.deleteChannel(uid);
            }
        }
        OrcTrace.info("RtcEngineImpl_J", "deleteVoiceChannel done");
    }

    /**
     * role 1 counts as audience only in multi-user mode. In a one-to-one call the role field has
     * no effect on sending, muting or recording.
     */
    private boolean isAudienceRole() {
        return multiMode && role == 1;
    }

    /**
     * Maps video engine error codes 1 to 5 onto 1001 to 1005, 10 onto 1110 and 11 onto 1111. Any
     * other value becomes 0.
     */
    static int mapVideoErrorCode(int vec) {
        switch (vec) {
            case 1:
                return 1001;
            case 2:
                return 1002;
            case 3:
                return 1003;
            case 4:
                return 1004;
            case 5:
                return 1005;
            case 10:
                return 1110;
            case 11:
                return 1111;
            default:
                return 0;
        }
    }

    /**
     * Used when no live decoder can be queried. Without hardware support the answer is software.
     * With it, a forced hardware flag wins; otherwise auto is returned if allowed, else software.
     * Example: hardware supported, not forced, auto allowed gives "media_codec_auto".
     */
    private static String getDefaultDecoderMode() {
        if (VideoCodecUtil.supportsHwDecoder()) {
            if (AudioState.hwDecoderEnabled.get()) {
                return "media_codec_hardware";
            }
            if (VideoCodecUtil.autoDecodeAllowed()) {
                return "media_codec_auto";
            }
        }
        return "media_codec_software";
    }

    /**
     * -1 stops playout in the native engine as a whole, while a real uid stops only that user's
     * channel. The local uid is ignored.
     */
    private void stopVoicePlayout(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "stopVoicePlayout ->" + uid);
        if (this.rtcConf.user_id != uid) {
            if (uid == -1L) {
                VoiceEngineManager voiceManager = this.voiceEngineManager;
                if (voiceManager.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                    nativeEngine.stopPlayout(nativeEngine.nativeHandle);
                }
                voiceManager.nativeEngine.release();
            } else {
                this.voiceEngineManager.stopPlayout(uid);
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVoicePlayout done");
    }

    /**
     * Only while running: arms reconnecting from the net engine, so the next onConnectedServer is
     * accepted as a reconnect instead of being dropped.
     */
    final void refreshVideoCodecState() {
        if (this.status.get() == 3) {
            this.reconnecting.set(this.netEngine.needReconnect());
        }
    }

    /**
     * stopReason is 0 when the user stops and 1 when onRecordWarning stops. Peers hear about it
     * only if a recording was in progress. The file list is null when recordDir is empty, not a
     * directory, or cannot be listed, and the result is delivered on the main thread.
     */
    private void stopRecorder(int stopReason) {
        OrcTrace.info("RtcEngineImpl_J", "stopRecorderImpl(" + stopReason + ")");
        if (this.localRecorder != null) {
            if (this.localRecorder.isRecording()) {
                this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_RECORD, -1L);
            }

            this.localRecorder.stop();
        }

        String[] files = null;
        if (!TextUtils.isEmpty(this.recordDir)) {
            File pathFile = new File(this.recordDir);
            if (pathFile.isDirectory()) {
                File[] fileList = pathFile.listFiles();
                if (fileList != null) {
                    files = new String[fileList.length];

                    for (int i = 0; i < fileList.length; ++i) {
                        files[i] = fileList[i].getAbsolutePath();
                    }

                    OrcTrace.info("RtcEngineImpl_J", "Record file path->" + pathFile.getAbsolutePath() + "#count->" + fileList.length);
                }
            }
        }
        this.mainHandler.post(new RecordEndTask(this, files, stopReason));
    }

    /**
     * The native call fills three ints: gap, out and freeze. Nothing is stored when the engine
     * cannot be acquired or the query fails. Entries stay keyed by uid for the rest of the call.
     */
    private void fetchVoiceStatistics(long uid) {
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        int[] data;
        if (voiceManager.nativeEngine.acquire(false)) {
            data = new int[3];
            VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
            if (!nativeEngine.getReceiveChannelStatistics(nativeEngine.nativeHandle, uid, data)) {
                data = null;
            }
        } else {
            data = null;
        }
        voiceManager.nativeEngine.release();
        if (data != null) {
            RtcStatistic.VoEStatRX item = new RtcStatistic.VoEStatRX();
            item.gap = data[0];
            item.out = data[1];
            item.freeze = data[2];
            this.statistic.voEStatRXMap.put(uid, item);
        }
    }

    /**
     * Maps a negotiated version to a video protocol level: 12 gives 1, 13 or more gives 2, and
     * anything lower gives 0. Examples: 11 gives 0 and 15 gives 2.
     */
    private static int getVideoProtocolVersion(int v) {
        return v == 12 ? 1 : (v >= 13 ? 2 : 0);
    }

    /**
     * Builds everything the native net layer needs to connect, from rtcConf, the values chosen in
     * joinChannel, NetConfigManager thresholds and device facts. checkp2p and double_tunnel start
     * enabled and are overridden only when the optional parameters carry them.
     */
    private net_config buildNetConfig() {
        net_config config = new net_config();
        config.checkproxy = 0;
        config.client_type = this.rtcConf.user_type;
        config.peer_client_type = this.rtcConf.peer_user_type;
        StringBuilder sb = new StringBuilder();

        String value;
        // Proxy addresses are joined with commas and empty entries are skipped. If nothing
        // remains, proxyip is null and checkproxy stays 0.
        if (this.rtcConf.proxy != null) {
            Iterator proxyIp = this.rtcConf.proxy.iterator();
            while (proxyIp.hasNext()) {
                value = (String) proxyIp.next();
                if (!TextUtils.isEmpty(value)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }

                    sb.append(value);
                }
            }
        }

        value = sb.toString();
        if (TextUtils.isEmpty(value)) {
            config.proxyip = null;
        } else {
            config.proxyip = value;
        }

        // Each TURN group becomes a comma-joined list, and groups are separated by "#". Example:
        // [[a, b], [c]] gives "a,b#c". A group with only empty entries still adds its separator,
        // so [[""], [c]] gives "#c".
        sb = new StringBuilder();
        Iterator turnIterator = this.rtcConf.turn.iterator();

        while (turnIterator.hasNext()) {
            List turn = (List) turnIterator.next();
            if (sb.length() > 0) {
                sb.append("#");
            }

            StringBuilder innerSb = new StringBuilder();
            Iterator ipIterator = turn.iterator();

            while (ipIterator.hasNext()) {
                String ip = (String) ipIterator.next();
                if (!TextUtils.isEmpty(ip)) {
                    if (innerSb.length() > 0) {
                        innerSb.append(",");
                    }

                    innerSb.append(ip);
                }
            }

            sb.append(innerSb.toString());
        }

        config.turnip = sb.toString();
        if (!TextUtils.isEmpty(config.proxyip)) {
            config.checkproxy = 1;
        }

        config.id = "" + this.rtcConf.user_id;
        config.channel = "" + this.rtcConf.channel;
        config.checkp2p = 1;
        config.double_tunnel = true;
        if (this.rtcConf.net_optional_param != null) {
            if (this.rtcConf.net_optional_param.p2p != null) {
                config.checkp2p = this.rtcConf.net_optional_param.p2p.enable ? 1 : 0;
            }

            if (this.rtcConf.net_optional_param.dTunnel != null) {
                config.double_tunnel = this.rtcConf.net_optional_param.dTunnel.enable;
            }
        }

        config.checkpull = 0;
        if (TextUtils.isEmpty(this.logDir)) {
            config.log_path = "";
        } else {
            config.log_path = this.logDir;
        }

        config.client_name = "nrtc_net";
        // Log level 7 is used only when the app is debuggable and its package name starts with the
        // fixed prefix. Every other host gets 6.
        config.log_level = !AudioState.isDebuggable(this.appContext) || !this.appContext.getPackageName().startsWith("com.netease.nim") ? 6 : 7;
        config.video_parameter = this.videoParameter;
        config.video_resolution = this.videoResolution;
        config.audio_parameter = this.audioParameter;
        config.voip_mode = this.rtcConf.rtc_type;
        config.encrypt_token = this.rtcConf.encrypt_token;
        config.encrypt_type = this.rtcConf.encrypt_type;
        config.net_type = NetConfigManager.getInstance().getNetType();
        config.bandwidth_threshold = NetConfigManager.getInstance().getBandwidthThreshold();
        config.packetloss_threshold = NetConfigManager.getInstance().getPacketlossThreshold();
        config.codec_rate_max_threshold = NetConfigManager.getInstance().getVoiceBitrate().max;
        config.codec_rate_min_threshold = NetConfigManager.getInstance().getVoiceBitrate().min;
        config.rate_down_weight = NetConfigManager.getInstance().getRateDownWeight();
        config.rate_up_weight = NetConfigManager.getInstance().getRateUpWeight();
        config.rtt_max_threshold = NetConfigManager.getInstance().getRttMax();
        config.rtt_min_threshold = NetConfigManager.getInstance().getRttMin();
        config.isp_type = 255;
        String simOperator = null;
        TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService("phone");
        if (tm != null) {
            simOperator = tm.getSimOperator();
        }

        // isp_type stays 255 unless the SIM operator code starts with 460 and the rest is all
        // digits. In that case the remainder is parsed, so "46001" gives 1.
        if (!TextUtils.isEmpty(simOperator) && simOperator.startsWith("460")) {
            String type = simOperator.substring(3);
            if (TextUtils.isDigitsOnly(type)) {
                config.isp_type = Integer.parseInt(type);
            }
        }

        config.os_type = 1;
        // Screen resolution is reported only when versionCode() is at least 1011. The same
        // threshold disables crop in onCallEstablished.
        if (versionCode() >= 1011) {
            WindowManager wManager = (WindowManager) this.appContext.getSystemService("window");
            Display display = wManager.getDefaultDisplay();
            config.screen_resolution = AudioState.getScreenResolution(display.getWidth(), display.getHeight());
        }
        config.support_audio_record = this.serverAudioRecord;
        config.support_video_record = this.serverVideoRecord;
        config.multi_user = this.multiMode;
        config.bypass_is_host = false;
        // Bypass streaming is supported whenever a multi-user session is in live mode. This side
        // is marked as the bypass host only when a live URL is set as well.
        if (multiMode && liveMode && !TextUtils.isEmpty(this.liveUrl)) {
            config.bypass_is_host = true;
        }
        config.support_bypass_rtmp = false;
        if (multiMode && liveMode) {
            config.support_bypass_rtmp = true;
        }
        config.bypass_rtmp_url = this.liveUrl;
        return config;
    }

    /**
     * Starts capture, bitrate, rotation, render and view for remote video. The protocol level
     * comes from the lower of the local Netlib version and the user's stored type. -1 walks every
     * token in remoteUsers. An unknown uid does nothing but still returns true, and only the local
     * uid returns false.
     */
    private boolean startVideoReceive(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "startVideoReceive ->" + uid);
        boolean ret = false;
        if (this.rtcConf.user_id != uid) {
            if (uid == -1L) {
                Iterator iterator = this.remoteUsers.values().iterator();

                while (iterator.hasNext()) {
                    SyncToken token = (SyncToken) iterator.next();
                    this.videoEngine.addCapture(token.version, getVideoProtocolVersion(Math.min(Netlib.version(), token.type)));
                    this.videoEngine.setBitrateFor(token.version, this.videoParameterIndex);
                    this.videoEngine.setVideoRotation(token.version, getVideoProtocolVersion(Math.min(Netlib.version(), token.type)));
                    this.videoEngine.startRender(token.version);
                    this.videoEngine.startView(token.version);
                }

                ret = true;
            } else {
                SyncToken token = (SyncToken) this.remoteUsers.get(uid);
                if (token != null) {
                    this.videoEngine.addCapture(token.version, getVideoProtocolVersion(Math.min(Netlib.version(), token.type)));
                    this.videoEngine.setBitrateFor(token.version, this.videoParameterIndex);
                    this.videoEngine.setVideoRotation(token.version, getVideoProtocolVersion(Math.min(Netlib.version(), token.type)));
                    this.videoEngine.startRender(token.version);
                    this.videoEngine.startView(token.version);
                }

                ret = true;
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "startVideoReceive done");
        return ret;
    }

    /**
     * -1 removes the capture of every token in remoteUsers, the local entry included. A single uid
     * is removed directly, even when it was never added.
     */
    private void deleteVideoChannel(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "deleteVideoChannel ->" + uid);
        if (uid == -1L) {
            Iterator iterator = this.remoteUsers.values().iterator();

            while (iterator.hasNext()) {
                SyncToken token = (SyncToken) iterator.next();
                this.videoEngine.removeCapture(token.version);
            }
        } else {
            this.videoEngine.removeCapture(uid);
        }

        OrcTrace.info("RtcEngineImpl_J", "deleteVideoChannel done");
    }

    private boolean isLiveModeActive() {
        return this.liveMode && this.multiMode;
    }

    /**
     * Stops the view for every token when uid is -1, otherwise for that uid only. This is the
     * first step of per-user teardown in onUserLeave and leaveChannel.
     */
    private void stopVideoRendering(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "stopVideoRending(" + uid + ") start");
        if (uid == -1L) {
            Iterator iterator = this.remoteUsers.values().iterator();

            while (iterator.hasNext()) {
                SyncToken token = (SyncToken) iterator.next();
                this.videoEngine.stopView(token.version);
            }
        } else {
            this.videoEngine.stopView(uid);
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVideoRending(" + uid + ") done");
    }

    /**
     * Needs the local SyncToken that onCallEstablished stores, so it may only run after
     * establishment. A protocol type below 3 means manual mode, and manual mode or a live session
     * fixes the codec to the shared instance for the index. Otherwise packet duration chooses the
     * variant, and iLBC is the fallback when nothing matches.
     */
    private boolean startVoiceSend() {
        OrcTrace.info("RtcEngineImpl_J", "startVoiceSend");
        SyncToken token = (SyncToken) this.remoteUsers.get(this.rtcConf.user_id);
        NetConfigManager.getInstance().setAudioCodecIndex(this.audioCodecIndex);
        boolean manualMode = token.type < 3;
        int codecIndex = audioCodecIndex;
        boolean fixedCodec = false;
        if (!manualMode && !this.isLiveModeActive()) {
            fixedCodec = false;
        } else {
            fixedCodec = true;
        }

        // The starting bitrate is NetConfigManager's initial voice bitrate. It is written onto
        // whichever codec object is chosen, including the shared ones.
        int bitrate = NetConfigManager.getInstance().getVoiceBitrate().initial;
        int packetDuration = NetConfigManager.getInstance().getPacketDuration();
        AudioCodec audioCodec = null;
        if (fixedCodec) {
            switch (codecIndex) {
                case 2:
                    audioCodec = G711Codec.shared();
                    break;
                case 4:
                    audioCodec = OpusCodec.shared();
                    break;
                case 5:
                    audioCodec = IlbcCodec.shared();
                    break;
                case 6:
                    audioCodec = IsacCodec.shared();
                    break;
                default:
                    audioCodec = null;
                    break;
            }
        } else {
            // Example: index 4 with packet duration 20 creates new OpusCodec(16000, 40). Durations
            // 0 and 50 use OpusCodec.sharedAlt() for index 4. A duration outside 0, 20, 30, 40 and
            // 50 leaves the codec null, so it falls back to iLBC.
            switch (packetDuration) {
                case 0:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.shared();
                            break;
                        case 4:
                            audioCodec = OpusCodec.sharedAlt();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.shared();
                            break;
                        case 6:
                            audioCodec = IsacCodec.shared();
                            break;
                        default:
                            break;
                    }
                    break;
                case 20:
                    switch (codecIndex) {
                        case 2:
                            OrcTrace.info("CodecG711Inst_J", "createCodec30Ms8K");
                            audioCodec = new G711Codec(8000, 30);
                            break;
                        case 4:
                            OrcTrace.info("CodecOpusInst_J", "createCodec40Ms16K");
                            audioCodec = new OpusCodec(16000, 40);
                            break;
                        case 5:
                            OrcTrace.info("CodecILBCInst_J", "createCodec30Ms8K");
                            audioCodec = new IlbcCodec(8000, 30);
                            break;
                        case 6:
                            OrcTrace.info("CodecISACInst_J", "createCodec30Ms16K");
                            audioCodec = new IsacCodec(16000, 30);
                            break;
                        default:
                            break;
                    }
                    break;
                case 30:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.shared();
                            break;
                        case 4:
                            audioCodec = OpusCodec.shared();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.shared();
                            break;
                        case 6:
                            audioCodec = IsacCodec.shared();
                            break;
                        default:
                            break;
                    }
                    break;
                case 40:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.shared();
                            break;
                        case 4:
                            audioCodec = OpusCodec.shared();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.shared();
                            break;
                        case 6:
                            audioCodec = IsacCodec.shared();
                            break;
                        default:
                            break;
                    }
                    break;
                case 50:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.shared();
                            break;
                        case 4:
                            audioCodec = OpusCodec.sharedAlt();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.shared();
                            break;
                        case 6:
                            audioCodec = IsacCodec.shared();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    audioCodec = null;
                    break;
            }
        }

        if (audioCodec == null) {
            audioCodec = IlbcCodec.shared();
        }

        audioCodec.bitrate = bitrate;
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        if (voiceManager.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
            nativeEngine.setSendCodec(nativeEngine.nativeHandle, audioCodec.codecType, audioCodec.sampleRate,
                    audioCodec.channels, audioCodec.frameSize, audioCodec.bitrate);
        }
        voiceManager.nativeEngine.release();

        // Manual mode also tells the native engine the codec type and sample rate, after the send
        // codec is set.
        if (manualMode) {
            if (voiceManager.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                nativeEngine.setEngineManualMode(nativeEngine.nativeHandle, audioCodec.codecType, audioCodec.sampleRate);
            }
            voiceManager.nativeEngine.release();
        }

        // The remembered local mute is applied before sending starts, so a mute set before the
        // call takes effect at once.
        this.voiceEngineManager.setMicMuted(this.audioMuteLocal);
        // The sender is created lazily. stopVoiceSend drops it, so every restart gets a fresh one.
        if (voiceManager.sender == null) {
            voiceManager.sender = voiceManager.new Sender();
        }
        boolean start;
        // If the sender is already running, this call reports failure and changes nothing. Callers
        // then post a voice-send failure task to the main thread.
        if (!voiceManager.sender.running.get()) {
            if (voiceManager.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                start = nativeEngine.startSend(nativeEngine.nativeHandle) == 0;
            } else {
                start = false;
            }
            voiceManager.nativeEngine.release();
            if (start) {
                VoiceEngineManager.Sender sender = voiceManager.sender;
                if (sender.running.compareAndSet(false, true)) {
                    // Each effect is marked software-only exactly when its platform-priority flag
                    // is off: renderingFlag for gain control, recordingFlag for echo cancelling
                    // and capturingFlag for noise suppression.
                    AudioDeviceFlags.setAgcSoftwareOnly(!RtcAudioSession.renderingFlag.get());
                    AudioDeviceFlags.setAecSoftwareOnly(!RtcAudioSession.recordingFlag.get());
                    AudioDeviceFlags.setNsSoftwareOnly(!RtcAudioSession.capturingFlag.get());
                    // The platform effects are turned on when the matching enable flag is set
                    // (stoppedFlag for noise, mutedFlag for gain, startedFlag for echo). Each call
                    // reports whether it took effect.
                    boolean nsApplied = sender.effects.enableNoiseSuppressor(RtcAudioSession.stoppedFlag.get());
                    boolean agcApplied = sender.effects.enableGainControl(RtcAudioSession.mutedFlag.get());
                    boolean aecApplied = sender.effects.enableEchoCanceler(RtcAudioSession.startedFlag.get());
                    VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                    if (nativeEngine.acquire(false)) {
                        // built-in effects only where the platform effect was not applied
                        nativeEngine.enableBuiltInNs(nativeEngine.nativeHandle, RtcAudioSession.stoppedFlag.get() && !nsApplied);
                        nativeEngine.enableBuiltInAgc(nativeEngine.nativeHandle, RtcAudioSession.mutedFlag.get() && !agcApplied);
                        nativeEngine.enableBuiltInAec(nativeEngine.nativeHandle, RtcAudioSession.startedFlag.get() && !aecApplied);
                    }
                    nativeEngine.release();
                    // The sequence is reset to -1 for the new send session before the sender is
                    // marked running and its effects are activated.
                    sender.sequence.set(-1);
                    sender.running.set(true);
                    sender.effects.activate();
                }
            }
        } else {
            OrcTrace.info("VoiceEngine_J", "sender is already running");
            start = false;
        }
        return AudioState.checkCondition(start, "RtcEngineImpl_J", "voe#startSend");
    }

    /**
     * Stops and drops a running sender first, then stops native sending. Only the native result is
     * logged through checkCondition, and a failure there does not throw.
     */
    private void stopVoiceSend() {
        boolean stop = false;
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        if (voiceManager.sender != null && voiceManager.sender.running.get()) {
            voiceManager.sender.stop();
            voiceManager.sender = null;
        }
        if (voiceManager.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
            if (nativeEngine.stopSend(nativeEngine.nativeHandle) == 0) {
                stop = true;
            }
        }
        voiceManager.nativeEngine.release();
        AudioState.checkCondition(stop, "RtcEngineImpl_J", "voe#stopSend");
    }

    /**
     * Stops rendering for every token when uid is -1, otherwise for that uid.
     * muteRemoteVideoStream and switchToAudioMode use it as the "video off" step.
     */
    private void stopVideoReceive2(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "stopVideoReceive(" + uid + ") start");
        if (uid == -1L) {
            Iterator iterator = this.remoteUsers.values().iterator();

            while (iterator.hasNext()) {
                SyncToken token = (SyncToken) iterator.next();
                this.videoEngine.stopRender(token.version);
            }
        } else {
            this.videoEngine.stopRender(uid);
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVideoReceive(" + uid + ") done");
    }

    /**
     * A missing camera is only logged; the rest still runs. The protocol level comes from the
     * local token's already negotiated type. Rotation, crop, bitrate and view are set up before
     * encoding starts, and the capture state follows videoMuteLocal.
     */
    private void startVideoSend() {
        OrcTrace.info("RtcEngineImpl_J", "startVideoSend");
        if (Camera.getNumberOfCameras() <= 0) {
            OrcTrace.warn("RtcEngineImpl_J", "no video capture device");
        }

        SyncToken token = (SyncToken) this.remoteUsers.get(Long.valueOf(this.rtcConf.user_id));
        int protocolVer = getVideoProtocolVersion(token.type);
        OrcTrace.info("RtcEngineImpl_J", "local video protocol ver -> " + protocolVer);

        this.videoEngine.setVideoRotation(this.rtcConf.user_id, protocolVer);
        this.videoEngine.videoEngine.setCropResolution(this.cropResolution);
        this.videoEngine.setBitrateFor(this.rtcConf.user_id, this.videoParameterIndex);
        this.videoEngine.startView(this.rtcConf.user_id);
        // The width and height come from the encode resolution index, which onCallEstablished has
        // capped at the peer's decode index.
        VideoFormat videoProfile = RtcAudioSession.getVideoProfile(this.encodeResolution);
        boolean defaultFront = this.videoDefaultFrontCamera;
        int currCam = this.videoEngine.videoEngine.getCameraIndex();
        // A camera that is already selected (index 0 or above) overrides the default-front
        // preference, so restarting video keeps the same side.
        if (currCam >= 0) {
            defaultFront = RtcAudioSession.isFrontCamera(currCam);
        }
        // falls back to the other camera when the wanted one is missing
        boolean useFront = defaultFront ? !TextUtils.isEmpty(RtcAudioSession.getCameraName(1))
                : TextUtils.isEmpty(RtcAudioSession.getCameraName(0));

        this.videoEngine.videoEngine.startEncoding(useFront, videoProfile.width, videoProfile.height, this.videoFrameRate);
        if (this.videoMuteLocal) {
            this.videoEngine.stopCapture();
        } else {
            this.videoEngine.startCapture();
        }
    }

    /**
     * Only stops the local sender in the video engine and always returns true. Capture and the
     * local view are not touched.
     */
    private boolean stopVideoSend() {
        OrcTrace.info("RtcEngineImpl_J", "stopVideoSend");
        this.videoEngine.videoEngine.stopSend();
        OrcTrace.info("RtcEngineImpl_J", "stopVideoSend done");
        return true;
    }

    /**
     * Acts only in live multi-user sessions. With more than one entry in remoteUsers, a rate above
     * 15 is capped at 15 through setZoom and lower rates are left alone; with one entry the
     * configured rate is passed on. Example: rate 25 with two users gives setZoom(15), and rate 10
     * gives no call.
     */
    private void applyVideoFrameRate() {
        if (this.isLiveModeActive()) {
            if (this.remoteUsers.size() > 1) {
                if (this.videoFrameRate > 15) {
                    this.videoEngine.setZoom(15);
                }
            } else {
                this.videoEngine.setZoom(this.videoFrameRate);
            }
        }
    }

    /**
     * Returns the current value for one key, or logs a warning and returns null for an unknown
     * key. getParameters drops null results, so unknown keys and an unset live URL are left out of
     * its output.
     */
    private Object getParameter(String key) {
        Object result = null;
        switch (key) {
            case "key_video_encoder_mode":
                // While running, this reports what the encoder is actually doing, either hardware
                // or software. Otherwise it reports the preference: forced hardware, auto when
                // allowed, or software.
                if (this.status.get() == 3) {
                    result = this.videoEngine.videoEngine.isHwEncoding() ? "media_codec_hardware" : "media_codec_software";
                } else if (VideoCodecUtil.supportsHwEncoder()) {
                    if (AudioState.hwEncoderEnabled.get()) {
                        result = "media_codec_hardware";
                    } else {
                        result = VideoCodecUtil.autoEncodeAllowed() ? "media_codec_auto" : "media_codec_software";
                    }
                } else {
                    result = "media_codec_software";
                }
                break;

            case "key_video_decoder_mode":
                // In a running one-to-one call, this checks the first remoteUsers key that is not
                // the local uid and asks whether that stream decodes in hardware. With no such
                // user it asks about uid 0. Multi-user calls and idle engines get the default
                // decoder mode instead.
                if (this.status.get() == 3 && !this.multiMode) {
                    VideoEngine2 engine = this.videoEngine;
                    Iterator iterator = this.remoteUsers.keySet().iterator();

                    long remoteUid;
                    while (true) {
                        if (!iterator.hasNext()) {
                            remoteUid = 0L;
                            break;
                        }

                        remoteUid = ((Long) iterator.next()).longValue();
                        if (remoteUid != rtcConf.user_id) {
                            break;
                        }
                    }

                    boolean hw = engine.captureManager.supportsHwDecode(remoteUid);
                    result = hw ? "media_codec_hardware" : "media_codec_software";
                } else {
                    result = getDefaultDecoderMode();
                }
                break;

            case "key_video_supported_hw_encoder":
                result = VideoCodecUtil.supportsHwEncoder();
                break;

            case "key_video_supported_hw_decoder":
                result = VideoCodecUtil.supportsHwDecoder();
                break;

            case "key_audio_effect_acoustic_echo_canceler":
                // Two flags encode three modes: the first says whether the effect is on, and the
                // second says platform versus SDK priority. setParameters writes the same pairs,
                // so the echo, gain and noise keys round-trip.
                if (RtcAudioSession.startedFlag.get()) {
                    if (RtcAudioSession.recordingFlag.get()) {
                        result = "audio_effect_mode_platform_builtin_priority";
                    } else {
                        result = "audio_effect_mode_sdk_builtin_priority";
                    }
                } else {
                    result = "audio_effect_mode_disable";
                }
                break;

            case "key_audio_effect_automatic_gain_control":
                if (RtcAudioSession.mutedFlag.get()) {
                    if (RtcAudioSession.renderingFlag.get()) {
                        result = "audio_effect_mode_platform_builtin_priority";
                    } else {
                        result = "audio_effect_mode_sdk_builtin_priority";
                    }
                } else {
                    result = "audio_effect_mode_disable";
                }
                break;

            case "key_audio_effect_noise_suppressor":
                if (RtcAudioSession.stoppedFlag.get()) {
                    if (RtcAudioSession.capturingFlag.get()) {
                        result = "audio_effect_mode_platform_builtin_priority";
                    } else {
                        result = "audio_effect_mode_sdk_builtin_priority";
                    }
                } else {
                    result = "audio_effect_mode_disable";
                }
                break;

            case "key_server_audio_record":
                result = this.serverAudioRecord;
                break;

            case "key_server_video_record":
                result = this.serverVideoRecord;
                break;

            case "key_audio_call_proximity":
                result = this.audioCallProximity;
                break;

            case "key_video_quality":
                // When the video engine has its own quality override, that value is reported
                // instead of the stored preference.
                if (this.videoEngine.videoEngine.isQualityOverridden()) {
                    result = this.videoEngine.videoEngine.getOverriddenQuality();
                } else {
                    result = this.videoQuality;
                }
                break;

            case "key_video_crop_before_send":
                result = this.videoCropBeforeSend;
                break;

            case "key_video_rotate_before_rending":
                result = this.videoRotateBeforeRendering;
                break;

            case "key_video_default_front_camera":
                result = this.videoDefaultFrontCamera;
                break;

            case "key_audio_mute_local_stream":
                result = this.audioMuteLocal;
                break;

            case "key_video_mute_local_stream":
                result = this.videoMuteLocal;
                break;

            case "key_session_multi_mode_user_role":
                result = this.role;
                break;

            case "key_session_multi_mode":
                result = this.multiMode;
                break;

            case "key_video_fps_reported":
                result = this.videoFpsReported;
                break;

            case "key_device_default_rotation":
                result = this.deviceDefaultRotation;
                break;

            case "key_device_rotation_fixed_offset":
                result = this.deviceRotationOffset;
                break;

            case "key_video_max_bitrate":
                result = NetConfigManager.getInstance().getVideoBitrate().max;
                break;

            case "key_session_live_mode":
                result = this.liveMode;
                break;

            case "key_session_live_url":
                result = this.liveUrl;
                break;

            case "key_video_frame_rate":
                result = this.videoFrameRate;
                break;

            default:
                OrcTrace.warn("RtcEngineImpl_J", "Get Parameter [" + key.toUpperCase() + "] unsupported!");
                result = null;
                break;
        }
        return result;
    }

    /**
     * Forwarded straight to the app on the calling thread, and only while running. Later callbacks
     * are not posted to the main looper either.
     */
    @Override
    public final void onDisconnectServer() {
        OrcTrace.info("RtcEngineImpl_J", "onDisconnectServer");
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            if (this.eventHandler != null) {
                this.eventHandler.onDisconnectServer();
            }
        }
    }

    @Override
    public final void onP2PState(int state) {
        OrcTrace.info("RtcEngineImpl_J", "onP2PState->" + state);
    }

    /**
     * The event is logged and delivered to the app on the main thread through DeviceErrorTask,
     * like the other device and frame notifications below.
     */
    @Override
    public final void onAudioDeviceEvent(int audioDeviceType, String errMessage) {
        OrcTrace.info("RtcEngineImpl_J", "onAudioDeviceEvent->" + audioDeviceType + "#" + errMessage);
        this.mainHandler.post(new DeviceErrorTask(this, audioDeviceType, errMessage));
    }

    @Override
    public final void onFirstVideoFrameAvailable(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "onFirstVideoFrameAvailable->" + userId);
        this.mainHandler.post(new FirstVideoFrameAvailableTask(this, userId));
    }

    /**
     * Runs only while running. It tears down voice then video for the user, removes the user from
     * remoteUsers and cancels pending notify requests. The frame-rate cap is then recomputed
     * because the user count dropped, and the app is told directly on the calling thread.
     */
    @Override
    public final synchronized void onUserLeave(long msgUid, int appStatus) {
        OrcTrace.info("RtcEngineImpl_J", "onUserLeave->" + msgUid + " #" + appStatus);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            this.stopVoicePlayout(msgUid);
            this.stopVoiceReceiving(msgUid);
            this.deleteVoiceChannel(msgUid);
            this.stopVideoRendering(msgUid);
            this.stopVideoReceive2(msgUid);
            this.deleteVideoChannel(msgUid);
            this.remoteUsers.remove(Long.valueOf(msgUid));
            this.notifyManager.cancelRequest(msgUid);
            this.applyVideoFrameRate();
            OrcTrace.info("RtcEngineImpl_J", "user remained->" + this.remoteUsers.size());
            if (this.eventHandler != null) {
                this.eventHandler.onUserLeave(msgUid, appStatus);
            }
        }
    }

    @Override
    public final void onFrameResolutionChanged(long userId, int width, int height, int isRotated) {
        OrcTrace.info("RtcEngineImpl_J", "onFrameResolutionChanged->" + userId + "#" + width + "x" + height + ":" + isRotated);
        this.mainHandler.post(new ResolutionChangedTask(this, userId, width, height, isRotated));
    }

    @Override
    public final void onVideoDeviceEvent(long userId, int connType, String errMessage) {
        OrcTrace.info("RtcEngineImpl_J", "onVideoDeviceEvent->" + userId + "#" + connType + "#" + errMessage);
        this.mainHandler.post(new DeviceEventTask(this, connType, errMessage));
    }

    /**
     * Before establishment, the user is queued in pendingUsers. While running, a uid already in
     * remoteUsers has all its old voice and video state torn down and keeps its existing token,
     * and a new uid gets a token from the user's net_version. The user then gets playout and
     * receive, the app is told, and that user alone receives the full local status.
     */
    @Override
    public final synchronized void onUserJoin(long id, user_info info) {
        OrcTrace.info("RtcEngineImpl_J", "onUserJoin->" + id + ", " + info.toString());
        if (!this.callEstablished) {
            this.pendingUsers.put(id, info);
            OrcTrace.info("RtcEngineImpl_J", "pending user");
        } else if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            if (this.remoteUsers.containsKey(id)) {
                this.videoEngine.stopView(id);
                this.videoEngine.stopRender(id);
                this.videoEngine.removeCapture(id);
                this.voiceEngineManager.stopPlayout(id);
                this.voiceEngineManager.stopReceive(id);
                this.voiceEngineManager.deleteChannel(id);
                if (this.notifyManager != null) {
                    this.notifyManager.cancelRequest(id);
                }
            } else {
                SyncToken token = new SyncToken();
                token.version = id;
                token.type = info.net_version;
                this.remoteUsers.put(id, token);
            }

            this.startVoicePlayout(id);
            this.startVideoReceive(id);
            this.applyVideoFrameRate();
            if (this.eventHandler != null) {
                this.eventHandler.onUserJoined(id);
            }

            this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_ALL_STATUS, id);
        }
    }

    @Override
    public final void onMuteStatusChange(long userId, boolean isMuted) {
        OrcTrace.info("RtcEngineImpl_J", "onMuteStatusChange->" + userId + "#" + isMuted);
        this.mainHandler.post(new UserMuteAudioTask(this, userId, isMuted));
    }

    @Override
    public final void onSnapshot(long userId, boolean success, String filePath) {
        OrcTrace.info("RtcEngineImpl_J", "onSnapshot->" + userId + "#" + success);
        this.mainHandler.post(new SnapshotResultTask(this, userId, success, filePath));
    }

    /**
     * Both flags are taken with compareAndSet, so a result that arrives with neither armed is
     * ignored. An initial connect reports onJoinedChannel with any code, but a reconnect reports
     * only failures (code other than 200).
     */
    @Override
    public final void onConnectedServer(auth_result result) {
        boolean connect = this.connecting.compareAndSet(true, false);
        boolean reconnect = this.reconnecting.compareAndSet(true, false);
        if (connect || reconnect) {
            OrcTrace.info("RtcEngineImpl_J", "onConnectedServer->" + result.toString());
            if (this.status.get() != 3) {
                OrcTrace.info("RtcEngineImpl_J", "status not running");
            } else {
                if (this.eventHandler != null && (!reconnect || result.code != 200)) {
                    this.eventHandler.onJoinedChannel(result.code, result.videoFileName, result.audioFileName);
                }

                // Multi-user sessions have no peer negotiation here. After a successful connect,
                // call parameters are built locally with both protocol versions set to the local
                // Netlib version. other_net_type 2 is then ignored, because onCallEstablished maps
                // peer net types only for one-to-one calls.
                if (this.multiMode && result.code == 200) {
                    rtc_parameter param = new rtc_parameter();
                    param.audio_parameter = RtcAudioSession.pickProfileIndex(this.multiMode);
                    param.video_parameter = 5;
                    param.video_resolution = AudioState.getDefaultDecodeResolution(this.multiMode);
                    param.my_protocal_version = Netlib.version();
                    param.other_protocal_version = Netlib.version();
                    param.other_screen_resolution = 0;
                    param.other_net_type = 2;
                    this.onCallEstablished(param);
                }
            }
        }
    }

    /**
     * Runs once per join; a second call while established is only logged. It stores the local
     * token with the lower of both protocol versions, adopts the peer's codec and resolution
     * indexes, and starts the audio session. Unless this side is an audience member, sending
     * starts: video only when rtc_type is 2. Queued users are replayed last.
     */
    @Override
    public final synchronized void onCallEstablished(rtc_parameter param) {
        OrcTrace.info("RtcEngineImpl_J", "onCallEstablished");
        OrcTrace.info("RtcEngineImpl_J", param.toString());
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else if (this.callEstablished) {
            OrcTrace.info("RtcEngineImpl_J", "reConnecting");
        } else {
            this.callEstablished = true;

            // Example: my_protocal_version 13 and other_protocal_version 12 negotiate 12. That
            // value becomes the local token type that startVoiceSend and startVideoSend read.
            int protocolVer = Math.min(param.my_protocal_version, param.other_protocal_version);
            OrcTrace.info("RtcEngineImpl_J", "my protocol version -> " + param.my_protocal_version);
            OrcTrace.info("RtcEngineImpl_J", "remote protocol version -> " + param.other_protocal_version);
            SyncToken myToken = new SyncToken();
            myToken.version = this.rtcConf.user_id;
            myToken.type = protocolVer;
            this.remoteUsers.put(this.rtcConf.user_id, myToken);

            this.audioCodecIndex = param.audio_parameter;
            OrcTrace.info("RtcEngineImpl_J", "audio codec index -> " + this.audioCodecIndex);
            this.videoParameterIndex = param.video_parameter;
            OrcTrace.info("RtcEngineImpl_J", "video codec index -> " + this.videoParameterIndex);
            OrcTrace.info("RtcEngineImpl_J", "video other decode resolution index -> " + param.video_resolution);
            this.decodeResolution = param.video_resolution;
            this.encodeResolution = Math.min(this.encodeResolution, this.decodeResolution);
            OrcTrace.info("RtcEngineImpl_J", "video encode resolution index -> " + this.encodeResolution);
            int screenSize = param.other_screen_resolution;
            if (AudioState.screenSizes == null) {
                AudioState.initScreenSizes();
            }

            this.cropResolution = (ResolutionInfo) AudioState.screenSizes.get(screenSize);
            OrcTrace.info("RtcEngineImpl_J", "video other resolution -> " + (this.cropResolution == null ? "null" : this.cropResolution.toString()));
            // Crop is dropped when the negotiated protocol is below 10, or when versionCode() is
            // below 1011.
            if (protocolVer < 10 || versionCode() < 1011) {
                this.cropResolution = null;
                OrcTrace.info("RtcEngineImpl_J", "disable video crop");
            }

            if (this.eventHandler != null) {
                this.eventHandler.onCallEstablished();
            }

            this.speakerController.start();
            NetConfigManager manager = NetConfigManager.getInstance();
            int peerNetType = 0;
            // Peer net types 1, 2, 11 and 12 map to 40, 20, 50 and 30; anything else, and every
            // multi-user call, gives 0. The result goes to NetConfigManager.setPeerNetType.
            if (!this.multiMode) {
                switch (param.other_net_type) {
                    case 1:
                        peerNetType = 40;
                        break;
                    case 2:
                        peerNetType = 20;
                        break;
                    case 11:
                        peerNetType = 50;
                        break;
                    case 12:
                        peerNetType = 30;
                        break;
                    default:
                        peerNetType = 0;
                        break;
                }
            }

            manager.setPeerNetType(peerNetType);
            if (this.isAudienceRole()) {
                OrcTrace.info("RtcEngineImpl_J", "role is audience");
            } else {
                if (!this.startVoiceSend()) {
                    this.mainHandler.post(new VoiceSendFailureTask(this));
                }

                if (this.rtcConf.rtc_type == 2) {
                    this.startVideoSend();
                }
            }

            // callEstablished is already true here, so each replayed onUserJoin takes the full
            // join path instead of queueing again. That leaves pendingUsers unchanged while it is
            // iterated, and it is cleared afterwards.
            Iterator iterator = this.pendingUsers.keySet().iterator();

            while (iterator.hasNext()) {
                long id = (Long) iterator.next();
                this.onUserJoin(id, (user_info) this.pendingUsers.get(Long.valueOf(id)));
            }

            this.pendingUsers.clear();
        }
    }

    /**
     * Sends only after establishment, while running, with the net engine in state 1. The command
     * is sent as UTF-8 bytes to uid. When the net state is not 1 the command is dropped without a
     * log line.
     */
    @Override
    public final void sendCommand(String command, long uid) {
        if (this.callEstablished && this.status.get() == 3 && this.netEngine != null) {
            if (this.netEngine.state.get() == 1) {
                byte[] bytes = command.getBytes(Charset.forName("UTF-8"));
                Netlib.sendNotify(bytes, bytes.length, uid);
            }
        } else {
            OrcTrace.info("RtcEngineImpl_J", "can not send command");
        }
    }

    /**
     * Ignored until the audio session has started. Mode 3 is passed for speaker, 1 for a wired
     * headset and 2 otherwise, as the native echo-control mode.
     */
    @Override
    public final void onSpeakerModeChanged(boolean speakerOn) {
        if (this.speakerController.started) {
            int mode = speakerOn ? 3 : (this.speakerController.isWiredHeadsetOn() ? 1 : 2);
            VoiceEngineManager voiceManager = this.voiceEngineManager;
            if (voiceManager.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                nativeEngine.setAecmMode(nativeEngine.nativeHandle, mode);
            }
            voiceManager.nativeEngine.release();
        }
    }

    /**
     * Pushes the current voice bitrate and RTT thresholds and the video bitrate thresholds to
     * Netlib, only while the net engine is in state 1. videoQuality is updated either way. force
     * makes both bitrate ranges get logged even when unchanged.
     */
    @Override
    public final void onNetConfigChanged(boolean force, boolean videoChanged, boolean audioChanged) {
        BitrateRange videoBitrate = NetConfigManager.getInstance().getVideoBitrate();
        BitrateRange voiceBitrate = NetConfigManager.getInstance().getVoiceBitrate();
        NetEngine engine = this.netEngine;
        int voiceMax = voiceBitrate.max;
        int voiceMin = voiceBitrate.min;
        int rttMax = NetConfigManager.getInstance().getRttMax();
        int rttMin = NetConfigManager.getInstance().getRttMin();
        int videoMax = videoBitrate.max;
        int videoMin = videoBitrate.min;
        int videoInitial = videoBitrate.initial;
        if (engine.state.get() == 1) {
            Netlib.setAudioRateAndRttThreshold(voiceMax, voiceMin, rttMax, rttMin);
            Netlib.setVideoRateThreshold(videoInitial, videoMax, videoMin);
        }
        this.videoQuality = NetConfigManager.getInstance().getVideoQuality();
        NetEngine qualityEngine = this.netEngine;
        int quality = this.videoQuality;
        if (qualityEngine.state.get() == 1) {
            Netlib.setVideoQuality(quality);
        }
        if (force || videoChanged) {
            OrcTrace.info("RtcEngineImpl_J", "video bitrate -> " + videoBitrate.toString());
        }
        if (force || audioChanged) {
            OrcTrace.info("RtcEngineImpl_J", "audio bitrate -> " + voiceBitrate.toString());
        }
    }

    /**
     * DataSink output from the voice engine. Packets are dropped unless the net engine exists and
     * is in state 1, and the same rule holds for sendVideo.
     */
    @Override
    public final void sendAudio(byte[] data, int len, int payloadSize) {
        if (this.netEngine != null && this.netEngine.state.get() == 1) {
            Netlib.sendAudio(data, len, payloadSize);
        }
    }

    /**
     * Messages are parsed only from uids already in remoteUsers, so notifications from users not
     * yet joined or already gone are discarded.
     */
    @Override
    public final void onReceiveNotify(byte[] bytes, long uid) {
        if (bytes != null && this.notifyManager != null && this.remoteUsers.containsKey(uid)) {
            this.notifyManager.parseMessage(new String(bytes), uid);
        }
    }

    /**
     * Video packets arriving before call establishment are discarded. After it, they go to the
     * capture manager with their rotation.
     */
    @Override
    public final void onReceiveVideo(byte[] data, long uid, int capacity, int rotation) {
        if (this.callEstablished) {
            this.videoEngine.captureManager.onVideoFrame(uid, capacity, data, rotation);
        }
    }

    /**
     * Logs when not running but still applies the rate to the native send codec. It always returns
     * 0.
     */
    @Override
    public final int onVoiceBitrate(int bitrate) {
        OrcTrace.info("RtcEngineImpl_J", "Voice bitrate->" + bitrate);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        }
        if (this.voiceEngineManager != null) {
            VoiceEngineManager voiceManager = this.voiceEngineManager;
            long rate = bitrate;
            if (voiceManager.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                nativeEngine.setSendCodecRate(nativeEngine.nativeHandle, rate);
            }
            voiceManager.nativeEngine.release();
        }
        return 0;
    }

    @Override
    public final void onSelfLeave() {
        OrcTrace.info("RtcEngineImpl_J", "onSelfLeave");
        if (this.eventHandler != null) {
            this.eventHandler.onLeaveChannel();
        }
    }

    /**
     * Suppressed in multi-user sessions and throttled by network quality. Example: with netQuality
     * 0, a second request within 1000 ms of the last one is dropped.
     */
    @Override
    public final void onRequestRemoteKeyFrame(long uid) {
        if (!this.multiMode && SystemClock.elapsedRealtime() - this.lastKeyFrameTime > (long) ((this.netQuality + 1) * 1000)) {
            this.sendSyncMessage(RtcNotifyManager.MessageType.REQ_VIDEO_KEY_FRAME, uid);
            OrcTrace.info("RtcEngineImpl_J", "request remote key frame!");
            this.lastKeyFrameTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The stored quality also sets the key-frame request window. The app is notified directly, and
     * only while running.
     */
    @Override
    public final void onNetChange(long userId, int netQuality) {
        OrcTrace.info("RtcEngineImpl_J", "onNetChange->" + netQuality);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            this.netQuality = netQuality;
            if (this.eventHandler != null) {
                this.eventHandler.onNetworkQuality(userId, netQuality);
            }
        }
    }

    @Override
    public final void onCameraStatusChange(long userId, boolean cameraOn) {
        OrcTrace.info("RtcEngineImpl_J", "onCameraStatusChange->" + userId + "#" + cameraOn);
        this.mainHandler.post(new UserMuteVideoTask(this, userId, cameraOn));
    }

    @Override
    public final void onCapturerStarted(boolean sendStarted) {
        this.mainHandler.post(new CapturerStartedTask(this, sendStarted));
    }

    @Override
    public final void sendVideo(byte[] bytes, int len, int payloadSize) {
        if (this.netEngine != null && this.netEngine.state.get() == 1) {
            Netlib.sendVideo(bytes, len, payloadSize);
        }
    }

    /**
     * Passes the payload to the native receiver for that uid, only after establishment. The len
     * argument travels as the packet length, and payloadSize as the size.
     */
    @Override
    public final void onReceiveAudio(byte[] bytes, long uid, int len, int payloadSize) {
        if (this.callEstablished) {
            VoiceEngineManager voiceManager = this.voiceEngineManager;
            long packetLength = len;
            if (voiceManager.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                nativeEngine.receivePacket(nativeEngine.nativeHandle, uid, bytes, 0, payloadSize, packetLength);
            }
            voiceManager.nativeEngine.release();
        }
    }

    @Override
    public final void onPeerDisconnected() {
        OrcTrace.info("RtcEngineImpl_J", "onPeerDisconnected");
    }

    /**
     * While running, the value is handed to NetConfigManager as received. The peer net type from
     * onCallEstablished goes through a mapping first.
     */
    @Override
    public final void onPeerNetTypeChange(int netType) {
        OrcTrace.info("RtcEngineImpl_J", "onPeerNetTypeChange->" + netType);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            NetConfigManager.getInstance().setPeerNetType(netType);
        }
    }

    @Override
    public final void onFirstFrameRendered(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "onFirstFrameRendered->" + uid);
        this.mainHandler.post(new FirstFrameRenderedTask(this, uid));
    }

    @Override
    public final void onRtcModeChange(long userId, int rtcType) {
        OrcTrace.info("RtcEngineImpl_J", "onRtcModeChange->" + userId + "#" + rtcType);
        this.mainHandler.post(new UserSwitchTask(this, rtcType, userId));
    }

    @Override
    public final void onRecordStatusChange(long userId, boolean recording) {
        OrcTrace.info("RtcEngineImpl_J", "onRecordStatusChange->" + userId + "#" + recording);
        this.mainHandler.post(new RecordStatusTask(this, userId, recording));
    }

    @Override
    public final void onCapturerStopped() {
        this.mainHandler.post(new CapturerStoppedTask(this));
    }

    @Override
    public final void onProtocolIncompatible(int protocolVersion) {
        OrcTrace.info("RtcEngineImpl_J", "onProtocolIncompatible->" + protocolVersion);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            if (this.eventHandler != null) {
                this.eventHandler.onProtocolIncompatible(protocolVersion);
            }
        }
    }

    /**
     * A peer asked for a key frame, so the local encoder produces one. There is no throttle on
     * this side.
     */
    @Override
    public final void onRequestKeyFrame(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "onRequestKeyFrame->" + uid);
        this.videoEngine.videoEngine.requestKeyFrame();
    }

    /**
     * FPS reports reach the app only when key_video_fps_reported was set to true.
     */
    @Override
    public final void onVideoFpsReported(long userId, int fps) {
        if (this.videoFpsReported) {
            this.mainHandler.post(new FpsReportTask(this, userId, fps));
        }
    }

    /**
     * Readiness is checked before teardown, but the exception for a not-ready net engine is thrown
     * only after all cleanup and trace shutdown. Every component is released and its field set to
     * null, so the instance cannot be used again. NetConfigManager's shared state is reset as
     * well.
     */
    @Override
    public final synchronized void dispose() {
        OrcTrace.info("RtcEngineImpl_J", "dispose");
        boolean engineIsDispose = !this.netEngine.isReady();
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        OrcTrace.info("VoiceEngine_J", "dispose start");
        if (voiceManager.sender != null) {
            voiceManager.sender.stop();
        }
        voiceManager.nativeEngine.release();
        OrcTrace.info("VoiceEngine_J", "dispose done");
        VideoEngine2 engine = this.videoEngine;
        OrcTrace.info("VideoEngine2_J", "vie2 dispose start");
        engine.videoEngine.release();
        engine.captureManager.release();
        engine.videoEngine = null;
        engine.captureManager = null;
        OrcTrace.info("VideoEngine2_J", "vie2 dispose done");

        this.notifyManager.shutdown();
        this.speakerController.stop();
        this.localRecorder.stop();

        NetworkMonitor.unregister(this);
        NetConfigManager.getInstance().reset();
        this.updateWakeLocks(false);

        this.voiceEngineManager = null;
        this.videoEngine = null;
        this.notifyManager = null;
        this.speakerController = null;
        this.localRecorder = null;
        this.orientationListener = null;

        this.eventHandler = null;
        OrcTrace.info("RtcEngineImpl_J", "dispose done");
        OrcTrace.shutdown();
        if (engineIsDispose) {
            throw new IllegalStateException("need leave channel before dispose");
        }
    }

    /**
     * A negative packetSize asks the native engine to shrink packets, and any other value to grow
     * them. The result is -1 when not running, and 0 when the native engine cannot be acquired.
     */
    @Override
    public final int onVoicePacketSize(int packetSize) {
        int ret = 0;
        OrcTrace.info("RtcEngineImpl_J", "Voice packet size->" + packetSize);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
            ret = -1;
        } else {
            VoiceEngineManager voiceManager = this.voiceEngineManager;
            boolean decrease = packetSize < 0;
            if (voiceManager.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                ret = nativeEngine.adjustPacketSize(nativeEngine.nativeHandle, decrease);
            }
            voiceManager.nativeEngine.release();
        }
        return ret;
    }

    /**
     * Low-space warning from the recorder. Recording stops with reason 1, which tells the result
     * task this was not a user stop.
     */
    @Override
    public final void onRecordWarning(long userId) {
        OrcTrace.warn("RtcEngineImpl_J", "onRecordWarning ->" + userId);
        this.stopRecorder(1);
    }

    /**
     * While running, the rate is applied only while the camera is on, and 0 is returned; when not
     * running, -1 is returned.
     */
    @Override
    public final int onVideoBitrate(int bitrate) {
        OrcTrace.info("RtcEngineImpl_J", "Video bitrate->" + bitrate);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
            return -1;
        } else {
            if (this.videoEngine.videoEngine.isCameraOn()) {
                this.videoEngine.videoEngine.setBitrate(bitrate);
            }
            return 0;
        }
    }

    @Override
    public final synchronized boolean frontCameraIsUsing() {
        return this.videoEngine.videoEngine.isFrontCameraUsed();
    }

    /**
     * The app is always told on the main thread. For any type other than 70, the reconnect flag is
     * refreshed: one second later through EngineUpdateTask when user_type is 2, otherwise at once.
     */
    @Override
    public final void onConnectionTypeChanged(int newConnectionType) {
        OrcTrace.info("RtcEngineImpl_J", "onConnectionTypeChanged (" + newConnectionType + ")");
        this.mainHandler.post(new ConnectionTypeTask(this, newConnectionType));
        if (newConnectionType != 70) {
            if (this.rtcConf.user_type == 2) {
                this.mainHandler.postDelayed(new EngineUpdateTask(this), 1000L);
            } else {
                this.refreshVideoCodecState();
            }
        }
    }

    /**
     * A null argument queries the built-in key list, which leaves out key_video_max_bitrate;
     * otherwise the caller's keys are used. getParameter runs twice per key, and keys with null
     * results are left out.
     */
    @Override
    public final synchronized RtcParameters getParameters(RtcParameters rtcParameters) {
        RtcParameters parameters = new RtcParameters();
        List defaultKeys = new ArrayList();
        if (rtcParameters == null) {
            defaultKeys.add("key_video_encoder_mode");
            defaultKeys.add("key_video_decoder_mode");
            defaultKeys.add("key_video_supported_hw_decoder");
            defaultKeys.add("key_video_supported_hw_encoder");
            defaultKeys.add("key_video_mute_local_stream");
            defaultKeys.add("key_video_quality");
            defaultKeys.add("key_video_crop_before_send");
            defaultKeys.add("key_video_rotate_before_rending");
            defaultKeys.add("key_video_default_front_camera");
            defaultKeys.add("key_video_fps_reported");
            defaultKeys.add("key_audio_call_proximity");
            defaultKeys.add("key_audio_mute_local_stream");
            defaultKeys.add("key_audio_effect_acoustic_echo_canceler");
            defaultKeys.add("key_audio_effect_automatic_gain_control");
            defaultKeys.add("key_audio_effect_noise_suppressor");
            defaultKeys.add("key_session_multi_mode_user_role");
            defaultKeys.add("key_session_multi_mode");
            defaultKeys.add("key_server_audio_record");
            defaultKeys.add("key_server_video_record");
            defaultKeys.add("key_device_default_rotation");
            defaultKeys.add("key_device_rotation_fixed_offset");
            defaultKeys.add("key_session_live_mode");
            defaultKeys.add("key_session_live_url");
            defaultKeys.add("key_video_frame_rate");
        } else {
            defaultKeys.addAll(rtcParameters.keys());
        }

        Iterator iterator = defaultKeys.iterator();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            if (this.getParameter(name) != null) {
                parameters.setObject(name, this.getParameter(name));
            }
        }
        return parameters;
    }

    @Override
    public final synchronized int getRole() {
        return this.role;
    }

    @Override
    public final synchronized int getRtcMode() {
        return this.rtcConf.rtc_type;
    }

    /**
     * Returns the statistics only while idle, which after leaveChannel means the finished call's
     * numbers. During a call it returns null.
     */
    @Override
    public final synchronized RtcStatistic getStatistic() {
        return this.status.get() == 1 ? this.statistic : null;
    }

    @Override
    public final synchronized boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    @Override
    public final synchronized boolean isLocalRecording() {
        return this.localRecorder != null && this.localRecorder.isRecording();
    }

    /**
     * The status move from 1 to 2 ensures only one join runs. If the engine is not idle, the call
     * returns false without reading config. A missing or invalid field throws
     * IllegalArgumentException. The encrypt token is masked in the logs.
     */
    @Override
    public final synchronized boolean joinChannel(RtcConfig config) {
        boolean joined = false;
        OrcTrace.info("RtcEngineImpl_J", "joinChannel");
        AudioState.checkNotNull(config, "join channel error [config is null]");
        if (!this.status.compareAndSet(1, 2)) {
            OrcTrace.warn("RtcEngineImpl_J", "joinChannel error (status not stop)");
        } else {
            // rtc_type must be 1 or 2. user_id must be positive, channel non-zero, turn non-empty
            // and encrypt_token non-null. user_type must be one of 0, 1, 2, 3, 101 or 201, and
            // encrypt_type one of 0, 1 or 2.
            if (config.rtc_type != 2 && config.rtc_type != 1) {
                throw new IllegalArgumentException("RtcConfig invalid [rtc_type]");
            }
            if (config.user_id <= 0L) {
                throw new IllegalArgumentException("RtcConfig invalid [id]");
            }
            if (config.turn == null || config.turn.size() == 0) {
                throw new IllegalArgumentException("RtcConfig invalid [turn]");
            }
            if (config.channel == 0L) {
                throw new IllegalArgumentException("RtcConfig invalid [channel]");
            }
            if (config.user_type != 201 && config.user_type != 101 && config.user_type != 1 && config.user_type != 0
                    && config.user_type != 2 && config.user_type != 3) {
                throw new IllegalArgumentException("RtcConfig invalid [user_type]");
            }
            if (config.encrypt_token == null) {
                throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
            }
            if (config.encrypt_type != 1 && config.encrypt_type != 2 && config.encrypt_type != 0) {
                throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
            }
            OrcTrace.info("Config_J",
                    "type:" + config.rtc_type + ", user_id:" + config.user_id + ", user_type:" + (int) config.user_type
                    + ", remote_user_type:" + (int) config.peer_user_type);
            OrcTrace.info("Config_J", "channel:" + config.channel);
            OrcTrace.info("Config_J", "encrypt_type:" + config.encrypt_type + ", token:*********************");
            StringBuilder netBuilder = new StringBuilder("net optional = {");
            if (config.net_optional_param == null) {
                netBuilder.append("null");
            } else {
                netBuilder.append("rtt_2g:");
                if (config.net_optional_param.rtt_2g == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append("[min:").append(config.net_optional_param.rtt_2g.min);
                    netBuilder.append(", max:").append(config.net_optional_param.rtt_2g.max).append("]");
                }
                netBuilder.append(", rtt_3g:");
                if (config.net_optional_param.rtt_3g == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append("[min:").append(config.net_optional_param.rtt_3g.min);
                    netBuilder.append(", max:").append(config.net_optional_param.rtt_3g.max).append("]");
                }
                netBuilder.append(", rtt_4g:");
                if (config.net_optional_param.rtt_4g == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append("[min:").append(config.net_optional_param.rtt_4g.min);
                    netBuilder.append(", max:").append(config.net_optional_param.rtt_4g.max).append("]");
                }
                netBuilder.append(", rtt_wifi:");
                if (config.net_optional_param.rtt_wifi == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append("[min:").append(config.net_optional_param.rtt_wifi.min);
                    netBuilder.append(", max:").append(config.net_optional_param.rtt_wifi.max).append("]");
                }
                netBuilder.append(", p2p:");
                if (config.net_optional_param.p2p == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append(config.net_optional_param.p2p.enable);
                }
                netBuilder.append(", dTunnel:");
                if (config.net_optional_param.dTunnel == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append(config.net_optional_param.dTunnel.enable);
                }
                netBuilder.append(", other:");
                if (config.net_optional_param.threshold == null) {
                    netBuilder.append("[null]");
                } else {
                    netBuilder.append("[bandwidth:").append(config.net_optional_param.threshold.bandwidth_threshold);
                    netBuilder.append(", packet loss:").append(config.net_optional_param.threshold.packet_loss_threshold);
                    netBuilder.append("]");
                }
            }
            OrcTrace.info("Config_J", netBuilder.append("}").toString());
            StringBuilder audioBuilder = new StringBuilder("audio_optional = {");
            if (config.audio_optional_param == null) {
                audioBuilder.append("null");
            } else {
                audioBuilder.append("2g:");
                if (config.audio_optional_param.bitrate_2g == null) {
                    audioBuilder.append("[null]");
                } else {
                    audioBuilder.append("[v:").append(config.audio_optional_param.bitrate_2g.value);
                    audioBuilder.append(", op:").append(config.audio_optional_param.bitrate_2g.operation);
                    audioBuilder.append("]");
                }
                audioBuilder.append(", 3g:");
                if (config.audio_optional_param.bitrate_3g == null) {
                    audioBuilder.append("[null]");
                } else {
                    audioBuilder.append("[v:").append(config.audio_optional_param.bitrate_3g.value);
                    audioBuilder.append(", op:").append(config.audio_optional_param.bitrate_3g.operation);
                    audioBuilder.append("]");
                }
                audioBuilder.append(", 4g:");
                if (config.audio_optional_param.bitrate_4g == null) {
                    audioBuilder.append("[null]");
                } else {
                    audioBuilder.append("[v:").append(config.audio_optional_param.bitrate_4g.value);
                    audioBuilder.append(", op:").append(config.audio_optional_param.bitrate_4g.operation);
                    audioBuilder.append("]");
                }
                audioBuilder.append(", wifi:");
                if (config.audio_optional_param.bitrate_wifi == null) {
                    audioBuilder.append("[null]");
                } else {
                    audioBuilder.append("[v:").append(config.audio_optional_param.bitrate_wifi.value);
                    audioBuilder.append(", op:").append(config.audio_optional_param.bitrate_wifi.operation);
                    audioBuilder.append("]");
                }
                audioBuilder.append(", weight:");
                if (config.audio_optional_param.weight == null) {
                    audioBuilder.append("[null]");
                } else {
                    audioBuilder.append("[up:").append(config.audio_optional_param.weight.up);
                    audioBuilder.append(", down:").append(config.audio_optional_param.weight.down);
                    audioBuilder.append("]");
                }
            }
            OrcTrace.info("Config_J", audioBuilder.append("}").toString());
            StringBuilder videoBuilder = new StringBuilder("video_optional = {");
            if (config.video_optional_param == null) {
                videoBuilder.append("null");
            } else {
                videoBuilder.append("cellular:");
                if (config.video_optional_param.bitrateCellular == null) {
                    videoBuilder.append("[null]");
                } else {
                    videoBuilder.append("[v:").append(config.video_optional_param.bitrateCellular.value);
                    videoBuilder.append(", op:").append(config.video_optional_param.bitrateCellular.operation);
                    videoBuilder.append("]");
                }
                videoBuilder.append(", wifi:");
                if (config.video_optional_param.bitrateWifi == null) {
                    videoBuilder.append("[null]");
                } else {
                    videoBuilder.append("[v:").append(config.video_optional_param.bitrateWifi.value);
                    videoBuilder.append(", op:").append(config.video_optional_param.bitrateWifi.operation);
                    videoBuilder.append("]");
                }
                videoBuilder.append(", ethernet:");
                if (config.video_optional_param.bitrateEthernet == null) {
                    videoBuilder.append("[null]");
                } else {
                    videoBuilder.append("[v:").append(config.video_optional_param.bitrateEthernet.value);
                    videoBuilder.append(", op:").append(config.video_optional_param.bitrateEthernet.operation);
                    videoBuilder.append("]");
                }
            }
            OrcTrace.info("Config_J", videoBuilder.append("}").toString());
            this.rtcConf = config;
            // Multi-user sessions always turn crop-before-send off, overriding whatever
            // setParameters stored.
            if (this.multiMode) {
                this.videoCropBeforeSend = false;
            }
            NetConfigManager.getInstance()
                    .configure(this.appContext, config.net_optional_param, config.audio_optional_param, config.video_optional_param);
            // The session picks up the proximity preference, forgets its last audio route, and
            // routes by call type from this join on.
            RtcAudioSession session = this.speakerController;
            session.proximityEnabled = this.audioCallProximity;
            session.lastRoute = null;
            this.speakerController.routeMode = config.rtc_type;
            VideoEngine2 engine = this.videoEngine;
            long localUid = engine.localUid = config.user_id;
            engine.videoEngine.setUid(localUid);
            this.videoEngine.setLocalPreview(this.videoCropBeforeSend);
            this.videoEngine.setMirror(this.videoRotateBeforeRendering);
            this.videoEngine.setOrientation(AudioState.rotationToDegrees(this.deviceDefaultRotation));
            this.audioParameter = RtcAudioSession.pickProfileIndex(this.multiMode);
            this.videoParameter = 5;
            // The encode index starts from the device default, clamped by videoQuality. The
            // advertised resolution is then raised to at least that. Example: a default decode
            // index of 9 with encode 11 advertises 11.
            this.encodeResolution = AudioState.getDefaultEncodeResolution(this.appContext, this.multiMode);
            this.videoResolution = AudioState.getDefaultDecodeResolution(this.multiMode);
            this.encodeResolution = AudioState.clampResolution(this.videoQuality, this.encodeResolution);
            this.videoResolution = Math.max(this.videoResolution, this.encodeResolution);
            this.statistic = new RtcStatistic();
            net_config netConfig = this.buildNetConfig();
            // Join succeeds only if the net engine connects and the connecting flag is armed.
            // Status ends at 3 on success, or falls back to 1 so a later join can try again.
            joined = this.netEngine.connect(netConfig) && this.connecting.compareAndSet(false, true);
            if (joined) {
                this.status.set(3);
            } else {
                this.status.set(1);
            }
            if (joined) {
                // Notifications, net-config updates, network monitoring and the orientation sensor
                // start only after a successful connect. leaveChannel stops each of them.
                this.notifyManager.start();
                NetConfigManager.getInstance().registerListener(this, true);
                NetworkMonitor monitor = NetworkMonitor.instance;
                OrcTrace.info("NetworkMonitor_J", "Start network monitoring");
                monitor.setMonitoring(true);
                OrientationListener listener = this.orientationListener;
                synchronized (listener.lock) {
                    if (listener.sensor == null) {
                        OrcTrace.warn("WindowOrientationListener_J", "Cannot detect sensors. Not enabled");
                    } else if (!listener.enabled) {
                        listener.sensorListener.reset();
                        listener.sensorManager.registerListener(listener.sensorListener, listener.sensor, listener.sensorRate, listener.handler);
                        listener.enabled = true;
                    }
                }
            }
            OrcTrace.info("RtcEngineImpl_J", "joinChannel (" + (joined ? "OK" : "Failed") + ")");
        }
        return joined;
    }

    /**
     * Clears both connect flags first, so a late connect result is ignored. The status move from 3
     * to 4 lets only one leave proceed. Sending stops before per-user teardown, and then
     * recording, audio session, notifications, monitoring and the sensor stop. Statistics are
     * gathered last, and status returns to 1.
     */
    @Override
    public final synchronized void leaveChannel() {
        int minFreeze = Integer.MAX_VALUE;
        OrcTrace.info("RtcEngineImpl_J", "leaveChannel");
        this.connecting.set(false);
        this.reconnecting.set(false);
        if (!this.status.compareAndSet(3, 4)) {
            OrcTrace.warn("RtcEngineImpl_J", "leaveChannel error (status not running)");
        } else {
            this.callEstablished = false;
            this.stopVideoSend();
            this.stopVoiceSend();
            this.stopVideoRendering(-1L);
            this.stopVideoReceive2(-1L);
            this.deleteVideoChannel(-1L);
            this.stopVoicePlayout(-1L);
            this.stopVoiceReceiving(-1L);
            this.deleteVoiceChannel(-1L);
            if (this.isLocalRecording()) {
                this.stopLocalRecording();
            }
            this.speakerController.stop();
            this.notifyManager.shutdown();
            NetConfigManager.getInstance().registerListener(this, false);
            NetworkMonitor monitor = NetworkMonitor.instance;
            OrcTrace.info("NetworkMonitor_J", "Stop network monitoring");
            monitor.setMonitoring(false);
            OrientationListener listener = this.orientationListener;
            synchronized (listener.lock) {
                if (listener.sensor == null) {
                    OrcTrace.warn("WindowOrientationListener_J", "Cannot detect sensors. Invalid disable");
                } else if (listener.enabled) {
                    listener.sensorManager.unregisterListener(listener.sensorListener);
                    listener.enabled = false;
                }
            }
            VoiceEngineManager voiceManager = this.voiceEngineManager;
            int[] sendStat;
            if (voiceManager.nativeEngine.acquire(false)) {
                sendStat = new int[2];
                VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
                if (!nativeEngine.getSendChannelStatistics(nativeEngine.nativeHandle, sendStat)) {
                    sendStat = null;
                }
            } else {
                sendStat = null;
            }
            voiceManager.nativeEngine.release();
            // With no receive statistics, all three values stay Integer.MAX_VALUE. Example:
            // receivers with freeze 5 and 2 report the gap and out values of the one with freeze
            // 2.
            int out = Integer.MAX_VALUE;
            int gap = Integer.MAX_VALUE;
            // report the receive stream with the least freeze
            for (RtcStatistic.VoEStatRX rx : (Collection<RtcStatistic.VoEStatRX>) this.statistic.voEStatRXMap.values()) {
                if (rx.freeze < minFreeze) {
                    gap = rx.gap;
                    out = rx.out;
                    minFreeze = rx.freeze;
                }
            }
            // netEngine.leave returns received and sent traffic as [RX, TX]. A null result records
            // both as 0.
            long[] traffic = this.netEngine.leave(minFreeze, gap, out);
            if (traffic != null) {
                this.statistic.trafficStat.RX = traffic[0];
                this.statistic.trafficStat.TX = traffic[1];
            } else {
                this.statistic.trafficStat.RX = 0L;
                this.statistic.trafficStat.TX = 0L;
            }
            if (sendStat != null) {
                this.statistic.voEStatTX.record = sendStat[0];
                this.statistic.voEStatTX.receive = sendStat[1];
            } else {
                this.statistic.voEStatTX.record = 0;
                this.statistic.voEStatTX.receive = 0;
            }
            this.status.set(1);
            OrcTrace.info("RtcEngineImpl_J", "leaveChannel done");
            OrcTrace.info("RtcEngineImpl_J", this.statistic.toString());
        }
    }

    /**
     * Asks the native engine directly. Reports false when the engine cannot be acquired, not the
     * remembered audioMuteLocal value.
     */
    @Override
    public final synchronized boolean localAudioStreamMuted() {
        boolean muted = false;
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        if (voiceManager.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
            muted = nativeEngine.isMute(nativeEngine.nativeHandle);
        }
        voiceManager.nativeEngine.release();
        return muted;
    }

    @Override
    public final synchronized boolean localVideoStreamMuted() {
        return this.videoMuteLocal;
    }

    /**
     * Audience members are refused and get false. Otherwise the mute is applied and remembered
     * even before the call, so startVoiceSend re-applies it. Peers are told only once the call is
     * established.
     */
    @Override
    public final synchronized boolean muteLocalAudioStream(boolean isMuted) {
        boolean ret;
        if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported muteLocalAudioStream");
            return false;
        } else {
            this.voiceEngineManager.setMicMuted(isMuted);
            this.audioMuteLocal = isMuted;
            if (this.callEstablished) {
                this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_AUDIO_MUTE, -1L);
            }
            ret = true;
            return ret;
        }
    }

    /**
     * Audience members are refused. Before establishment, the value is only remembered for
     * startVideoSend. During the call, capture is stopped or started and peers are told about the
     * camera state.
     */
    @Override
    public final synchronized boolean muteLocalVideoStream(boolean isMuted) {
        OrcTrace.info("RtcEngineImpl_J", "muteLocalVideoStream: " + isMuted);
        if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience, unsupported muteLocalVideoStream");
            return false;
        } else {
            this.videoMuteLocal = isMuted;
            if (this.callEstablished) {
                if (isMuted) {
                    this.videoEngine.stopCapture();
                } else {
                    this.videoEngine.startCapture();
                }

                this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_VIDEO_CAMERA, -1L);
            }

            return true;
        }
    }

    /**
     * Changes playout only when the requested state differs from the native playing state.
     * Unmuting goes through startVoicePlayout, which also recreates and starts the channel.
     */
    @Override
    public final synchronized void muteRemoteAudioStream(long userId, boolean isMuted) {
        if (isMuted) {
            if (!this.remoteAudioStreamMuted(userId)) {
                this.stopVoicePlayout(userId);
            }
        } else if (this.remoteAudioStreamMuted(userId)) {
            this.startVoicePlayout(userId);
        }
    }

    /**
     * Stops rendering or starts receiving only when the state actually changes, judged by the
     * capture manager. It always returns true.
     */
    @Override
    public final synchronized boolean muteRemoteVideoStream(long userId, boolean isMuted) {
        OrcTrace.info("RtcEngineImpl_J", "muteRemoteVideoStream: " + userId + "#" + isMuted);
        if (isMuted) {
            if (!this.remoteVideoStreamMuted(userId)) {
                this.stopVideoReceive2(userId);
            }
        } else if (this.remoteVideoStreamMuted(userId)) {
            this.startVideoReceive(userId);
        }

        return true;
    }

    /**
     * Muted means not playing. A native engine that cannot be acquired also counts as muted.
     */
    @Override
    public final synchronized boolean remoteAudioStreamMuted(long userId) {
        VoiceEngineManager voiceManager = this.voiceEngineManager;
        boolean playing;
        if (voiceManager.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceManager.nativeEngine;
            playing = nativeEngine.playing(nativeEngine.nativeHandle, userId);
        } else {
            playing = false;
        }
        voiceManager.nativeEngine.release();
        return !playing;
    }

    @Override
    public final synchronized boolean remoteVideoStreamMuted(long userId) {
        return !this.videoEngine.captureManager.isVideoActive(userId);
    }

    /**
     * Collects every key and value first. While running, a single key that is not
     * runtime-changeable rejects the whole batch with IllegalArgumentException before anything is
     * applied. Null values are skipped, unknown keys only warn, and a value of the wrong type
     * throws ClassCastException at its cast.
     */
    @Override
    public final synchronized void setParameters(RtcParameters rtcParameters) {
        AudioState.checkArgument(rtcParameters != null, "RtcParameters is null");
        Set keys = rtcParameters.keys();
        if (keys.size() != 0) {
            String[] names = new String[keys.size()];
            Object[] values = new Object[keys.size()];
            Iterator iterator = keys.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                names[i] = (String) iterator.next();
                values[i] = rtcParameters.getObject(names[i]);
                i++;
            }
            if (this.status.get() == 3) {
                for (String name : names) {
                    if (!RtcParameters.supportRuntime(name)) {
                        throw new IllegalArgumentException("Rtc Engine is running, param unsupported runtime");
                    }
                }
            }

            for (int j = 0; j < names.length; ++j) {
                String paramKey = names[j];
                Object paramVal = values[j];
                OrcTrace.info("RtcEngineImpl_J", "set parameter: [" + paramKey.toUpperCase() + ", " + paramVal + "]");
                if (paramVal == null) {
                    OrcTrace.info("RtcEngineImpl_J", "ignore parameter: [" + paramKey.toUpperCase() + "]");
                } else {
                    switch (paramKey) {
                        case "key_video_encoder_mode":
                            // Unrecognised mode strings leave both encoder flags unchanged. While
                            // running, the video engine is paused with setAllPaused(true) after
                            // the change.
                            switch ((String) paramVal) {
                                case "media_codec_auto":
                                    AudioState.hwEncoderEnabled.set(false);
                                    AudioState.setHwEncoderAllowed(true);
                                    break;
                                case "media_codec_hardware":
                                    AudioState.hwEncoderEnabled.set(true);
                                    AudioState.setHwEncoderAllowed(true);
                                    break;
                                case "media_codec_software":
                                    AudioState.hwEncoderEnabled.set(false);
                                    AudioState.setHwEncoderAllowed(false);
                                    break;
                                default:
                                    break;
                            }

                            if (this.status.get() == 3) {
                                this.videoEngine.setAllPaused(true);
                            }
                            break;
                        case "key_video_decoder_mode":
                            switch ((String) paramVal) {
                                case "media_codec_auto":
                                    AudioState.hwDecoderEnabled.set(false);
                                    AudioState.setHwDecoderAllowed(true);
                                    break;
                                case "media_codec_hardware":
                                    AudioState.hwDecoderEnabled.set(true);
                                    AudioState.setHwDecoderAllowed(true);
                                    break;
                                case "media_codec_software":
                                    AudioState.hwDecoderEnabled.set(false);
                                    AudioState.setHwDecoderAllowed(false);
                                    break;
                                default:
                                    break;
                            }

                            if (this.status.get() == 3) {
                                this.videoEngine.setAllPaused(false);
                            }
                            break;
                        case "key_server_audio_record":
                            this.serverAudioRecord = (Boolean) paramVal;
                            break;

                        case "key_server_video_record":
                            this.serverVideoRecord = (Boolean) paramVal;
                            break;

                        case "key_audio_call_proximity":
                            this.audioCallProximity = (Boolean) paramVal;
                            break;

                        case "key_video_quality":
                            this.videoQuality = (Integer) paramVal;
                            // When the engine overrides quality, the new quality also resizes
                            // capture at once. The new size is the smaller of the peer's decode
                            // index and the clamped default, so a decode index of 11 and a clamped
                            // default of 12 give profile 11.
                            if (this.videoEngine.videoEngine.isQualityOverridden()) {
                                int res = AudioState.clampResolution(this.videoQuality, AudioState.getDefaultEncodeResolution(this.appContext, this.multiMode));
                                VideoFormat format = RtcAudioSession.getVideoProfile(Math.min(this.decodeResolution, res));
                                VideoEngine2 engine = this.videoEngine;
                                engine.videoEngine.setResolution(format.width, format.height);
                            }
                            break;
                        case "key_video_crop_before_send":
                            this.videoCropBeforeSend = (Boolean) paramVal;
                            if (this.status.get() == 3) {
                                this.videoEngine.setLocalPreview(this.videoCropBeforeSend);
                            }
                            break;
                        case "key_video_rotate_before_rending":
                            this.videoRotateBeforeRendering = (Boolean) paramVal;
                            if (this.status.get() == 3) {
                                this.videoEngine.setMirror(this.videoRotateBeforeRendering);
                            }
                            break;
                        case "key_video_default_front_camera":
                            this.videoDefaultFrontCamera = (Boolean) paramVal;
                            break;
                        case "key_audio_mute_local_stream":
                            this.audioMuteLocal = (Boolean) paramVal;
                            break;
                        case "key_video_mute_local_stream":
                            this.videoMuteLocal = (Boolean) paramVal;
                            break;
                        case "key_session_multi_mode_user_role":
                            // This only changes the field; nothing starts or stops here. setRole
                            // also starts or stops sending during a call.
                            this.role = (Integer) paramVal;
                            break;
                        case "key_session_multi_mode":
                            this.multiMode = (Boolean) paramVal;
                            break;
                        case "key_video_fps_reported":
                            this.videoFpsReported = (Boolean) paramVal;
                            break;
                        case "key_video_max_bitrate":
                            NetConfigManager.getInstance().setMaxBitrate(((Integer) paramVal).intValue());
                            break;

                        case "key_audio_effect_acoustic_echo_canceler":
                            // disable clears only the on flag and leaves the priority flag as it
                            // was. The two priority modes set both, and getParameter reads the
                            // same pair back.
                            switch ((String) paramVal) {
                                case "audio_effect_mode_disable":
                                    RtcAudioSession.startedFlag.set(false);
                                    break;
                                case "audio_effect_mode_platform_builtin_priority":
                                    RtcAudioSession.startedFlag.set(true);
                                    RtcAudioSession.recordingFlag.set(true);
                                    break;
                                case "audio_effect_mode_sdk_builtin_priority":
                                    RtcAudioSession.startedFlag.set(true);
                                    RtcAudioSession.recordingFlag.set(false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "key_audio_effect_automatic_gain_control":
                            switch ((String) paramVal) {
                                case "audio_effect_mode_disable":
                                    RtcAudioSession.mutedFlag.set(false);
                                    break;
                                case "audio_effect_mode_platform_builtin_priority":
                                    RtcAudioSession.mutedFlag.set(true);
                                    RtcAudioSession.renderingFlag.set(true);
                                    break;
                                case "audio_effect_mode_sdk_builtin_priority":
                                    RtcAudioSession.mutedFlag.set(true);
                                    RtcAudioSession.renderingFlag.set(false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "key_audio_effect_noise_suppressor":
                            switch ((String) paramVal) {
                                case "audio_effect_mode_disable":
                                    RtcAudioSession.stoppedFlag.set(false);
                                    break;
                                case "audio_effect_mode_platform_builtin_priority":
                                    RtcAudioSession.stoppedFlag.set(true);
                                    RtcAudioSession.capturingFlag.set(true);
                                    break;
                                case "audio_effect_mode_sdk_builtin_priority":
                                    RtcAudioSession.stoppedFlag.set(true);
                                    RtcAudioSession.capturingFlag.set(false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "key_device_default_rotation":
                            this.deviceDefaultRotation = (Integer) paramVal;
                            break;
                        case "key_device_rotation_fixed_offset":
                            this.deviceRotationOffset = (Integer) paramVal;
                            break;

                        case "key_session_live_mode":
                            this.liveMode = (Boolean) paramVal;
                            break;

                        case "key_session_live_url":
                            this.liveUrl = (String) paramVal;
                            // A live URL set while running is also sent to Netlib at once,
                            // provided the net engine is in state 1.
                            if (this.status.get() == 3) {
                                NetEngine engine = this.netEngine;
                                String url = this.liveUrl;
                                if (engine.state.get() == 1) {
                                    Netlib.setLiveUrl(url);
                                }
                            }
                            break;
                        case "key_video_frame_rate":
                            this.videoFrameRate = (Integer) paramVal;
                            break;

                        default:
                            OrcTrace.warn("RtcEngineImpl_J", "Set Parameter [" + paramKey.toUpperCase() + "] unsupported!");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Needs an earlier join (rtcConf set) and multi-user mode, and returns false otherwise.
     * Setting the same role returns true without doing anything. Switching to audience (1) during
     * a call stops recording and sending; switching to any other role starts voice, and video when
     * rtc_type is 2.
     */
    @Override
    public final synchronized boolean setRole(int role) {
        OrcTrace.info("RtcEngineImpl_J", "setRole: " + role);
        if (this.rtcConf == null) {
            OrcTrace.info("RtcEngineImpl_J", "setRole config is null");
            return false;
        } else if (!this.multiMode) {
            OrcTrace.info("RtcEngineImpl_J", "role only supported multi mode");
            return false;
        } else if (role == this.role) {
            return true;
        } else {
            this.role = role;
            if (this.callEstablished) {
                if (this.role == 1) {
                    if (this.isLocalRecording()) {
                        this.stopLocalRecording();
                    }

                    this.stopVideoSend();
                    this.stopVoiceSend();
                } else {
                    if (!this.startVoiceSend()) {
                        this.mainHandler.post(new VoiceSendErrorTask(this));
                    }

                    if (this.rtcConf.rtc_type == 2) {
                        this.startVideoSend();
                    }
                }
            }

            return true;
        }
    }

    @Override
    public final synchronized void setSpeaker(boolean speaker) {
        this.speakerController.setForcedSpeaker(speaker);
    }

    /**
     * A canvas attached to a different uid throws, so the caller must detach it before reusing it.
     * The local uid goes to the local canvas, and every other uid to the capture manager's canvas
     * for that user.
     */
    @Override
    public final void setupVideoCanvas(RtcVideoCanvasConfig canvasConfig) {
        OrcTrace.info("RtcEngineImpl_J", "setupVideoCanvas:" + canvasConfig.uid + "#" + (canvasConfig.canvas == null ? "null" : "canvas"));
        AudioState.checkNotNull(canvasConfig, "config is null");
        AudioState.checkArgument(canvasConfig.uid != 0L, "uid can not be 0.");
        if (canvasConfig.canvas != null && canvasConfig.canvas.attached() && canvasConfig.canvas.attachedId() != canvasConfig.uid) {
            throw new RuntimeException("the canvas already attached a user, reuse need detach.");
        } else {
            VideoEngine2 engine = this.videoEngine;
            if (canvasConfig.uid == engine.localUid) {
                engine.videoEngine.setLocalCanvas(canvasConfig.canvas, canvasConfig.mirror, canvasConfig.scalingType);
            } else {
                engine.captureManager.setCanvas(canvasConfig.uid, canvasConfig.canvas, canvasConfig.mirror, canvasConfig.scalingType);
            }
        }
    }

    @Override
    public final synchronized boolean speakerEnabled() {
        return this.speakerController.isSpeakerOn();
    }

    /**
     * Audience members are refused. Recording needs storage permission and an app-specific
     * external "record" directory, and writes into a new subdirectory named yyyyMMddHHmmss. Peers
     * are told only when the recorder starts.
     */
    @Override
    public final synchronized boolean startLocalRecording() {
        OrcTrace.info("RtcEngineImpl_J", "startLocalRecording");
        boolean ret = false;
        if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported recorder");
        } else {
            if (this.localRecorder != null) {
                if (AudioState.hasStoragePermission(this.appContext)) {
                    if (this.appContext.getExternalFilesDir("record") != null) {
                        File file = this.appContext.getExternalFilesDir("record");
                        String path = null;
                        if (file != null) {
                            path = file.getAbsolutePath();
                        }

                        if (!TextUtils.isEmpty(path)) {
                            String sb = path + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                            File f = new File(sb);
                            if (f.exists()) {
                                f.delete();
                            }

                            // The recorder starts only if the timestamped directory can be
                            // created. An existing entry with that name is deleted first.
                            if (f.mkdirs()) {
                                this.recordDir = f.getAbsolutePath();
                                ret = this.localRecorder.start(this.recordDir);
                            }
                        }
                    } else {
                        OrcTrace.warn("RtcEngineImpl_J", "start recorder error -> external files dir ");
                    }
                } else {
                    OrcTrace.warn("RtcEngineImpl_J", "start recorder error -> no permission");
                }
            } else {
                OrcTrace.warn("RtcEngineImpl_J", "start recorder error -> rec is null");
            }

            if (ret) {
                this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_RECORD, -1L);
            }
        }
        return ret;
    }

    /**
     * Stops with reason 0, so the result task reports a user-requested stop together with the
     * files listed from recordDir.
     */
    @Override
    public final synchronized void stopLocalRecording() {
        OrcTrace.info("RtcEngineImpl_J", "stopLocalRecording");
        this.stopRecorder(0);
    }

    @Override
    public final synchronized void switchCamera() {
        OrcTrace.info("RtcEngineImpl_J", "switchCamera");
        this.videoEngine.videoEngine.switchCamera();
    }

    /**
     * Allowed only in one-to-one calls, and not for audience members. The call type becomes 1, the
     * local video sender and all remote rendering stop, and the net engine and peers learn the new
     * mode.
     */
    @Override
    public final synchronized boolean switchToAudioMode() {
        boolean ret = false;
        OrcTrace.info("RtcEngineImpl_J", "switchToAudioMode");
        if (this.multiMode) {
            OrcTrace.info("RtcEngineImpl_J", "the channel is multi, unsupported switch mode");
        } else if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported switch mode");
        } else {
            this.rtcConf.rtc_type = 1;
            this.speakerController.routeMode = this.rtcConf.rtc_type;
            this.stopVideoSend();
            this.stopVideoReceive2(-1L);
            this.netEngine.setMediaType(this.rtcConf.rtc_type);
            this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_MODE, -1L);
            ret = true;
        }

        return ret;
    }

    /**
     * Same rules as switchToAudioMode. The call type becomes 2, and the speaker is forced on
     * unless a wired headset is in or the session routes automatically. Local and remote video
     * then start, and the net engine and peers learn the new mode.
     */
    @Override
    public final synchronized boolean switchToVideoMode() {
        boolean ret = false;
        OrcTrace.info("RtcEngineImpl_J", "switchToVideoMode");
        if (this.multiMode) {
            OrcTrace.info("RtcEngineImpl_J", "the channel is multi, unsupported switch mode");
        } else if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported switch mode");
        } else {
            this.rtcConf.rtc_type = 2;
            this.speakerController.routeMode = this.rtcConf.rtc_type;
            RtcAudioSession session = this.speakerController;
            if (!session.isWiredHeadsetOn() && !session.autoRouting) {
                session.setForcedSpeaker(true);
            }
            this.startVideoSend();
            this.startVideoReceive(-1L);
            this.netEngine.setMediaType(this.rtcConf.rtc_type);
            this.sendSyncMessage(RtcNotifyManager.MessageType.SYNC_MODE, -1L);
            ret = true;
        }
        return ret;
    }

    /**
     * The local uid takes a snapshot of the local stream, and any other uid asks the capture
     * manager. The result arrives later through onSnapshot.
     */
    @Override
    public final synchronized boolean takeSnapshot(long uid) {
        OrcTrace.info("RtcEngineImpl_J", "takeSnapshot: " + uid);
        VideoEngine2 engine = this.videoEngine;
        return uid == engine.localUid ? engine.videoEngine.takeSnapshot() : engine.captureManager.snapshot(uid);
    }
}
