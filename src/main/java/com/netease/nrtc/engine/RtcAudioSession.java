/*
 * Manages the call audio route for a session and also holds static camera and video profile
 * helpers. The constructor snapshots the current audio mode, Bluetooth state and speakerphone
 * state. start() takes audio focus, picks speaker or earpiece under lock, hands over to Bluetooth
 * when it is connected, and registers the headset receiver and Bluetooth listener; stop() undoes
 * those steps and restores the snapshot. HeadsetReceiver and AudioRouteListener read and change
 * this object's package fields, so speaker decisions go through applySpeaker while lock is held.
 * The camera helpers query android.hardware.Camera by index, and getVideoProfile reads a lazily
 * built table of sizes.
 */
package com.netease.nrtc.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.text.TextUtils;

import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.AudioController;
import com.netease.nrtc.util.AudioRouter;
import com.netease.nrtc.util.DeviceLevel;
import com.netease.nrtc.util.Resolution;
import com.netease.nrtc.util.ScreenLocker;
import com.netease.nrtc.util.bluetooth.BluetoothController;
import com.netease.nrtc.video2.capture.FpsRange;
import com.netease.nrtc.video2.engine.VideoFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RtcAudioSession implements AudioRouter.Listener {
    public static AtomicBoolean startedFlag;
    public static AtomicBoolean stoppedFlag;
    public static AtomicBoolean mutedFlag;
    public static AtomicBoolean recordingFlag;
    public static AtomicBoolean capturingFlag;
    public static AtomicBoolean renderingFlag;
    Context context;

    /**
     * Told after each applySpeaker call, with the speakerphone state read back from the device;
     * may be null.
     */
    private SpeakerListener listener;

    /**
     * Last speakerphone state recorded by applySpeaker; onWiredHeadsetChanged uses it to decide
     * whether to toggle the speaker.
     */
    private boolean speakerOn;

    /**
     * Snapshot taken in the constructor and written back by every stop(), whether or not start()
     * ran.
     */
    private AudioState savedState;//保存媒体状态

    /**
     * True while a Bluetooth device is connected and carrying the call. start() resets it from the
     * current connection, and AudioRouteListener flips it on each state change so that a connect
     * or disconnect is applied once.
     */
    boolean autoRouting;

    private AudioRouter audioRouter;
    private BroadcastReceiver headsetReceiver;

    /**
     * Filled lazily by initProfiles with keys 1 to 11; null until the first call.
     */
    public static HashMap profiles;

    /**
     * Boolean(true):forced speaker on
     * Boolean(false):forced speaker off
     * Null:just follow the headset event
     */
    Boolean forcedSpeaker = null;

    /**
     * Speaker policy used when nothing is forced: 2 means speaker unless a wired headset is
     * plugged in, and any other value means earpiece. The default of 1 also makes isAutoRouting()
     * report true.
     */
    int routeMode = 1;
    /**
     * Makes start() a no-op while already started; stop() clears it.
     */
    boolean started = false;
    /**
     * start() and stop() drive audioRouter only when this is true, and start() hands screenLocker
     * to the router first.
     */
    boolean sessionEnabled = false;
    ScreenLocker screenLocker = null;

    /**
     * Held whenever forcedSpeaker is set and applySpeaker runs, so the headset broadcast and
     * setForcedSpeaker cannot interleave with start()'s choice.
     */
    final Object lock = new Object();

    /**
     * Reads the state to restore before this session changes anything; with no audio manager the
     * saved mode is 0. speakerOn stays false until the first applySpeaker.
     */
    public RtcAudioSession(Context context, SpeakerListener listener) {
        this.context = context;
        this.listener = listener;
        this.savedState = new AudioState();

        AudioController audioController = AudioController.get(this.context);
        savedState.mode = audioController.audioManager != null ? audioController.audioManager.getMode() : 0;
        savedState.bluetoothOn = BluetoothController.get(this.context).isBluetoothOn();
        savedState.speakerOn = AudioController.get(this.context).isSpeakerphoneOn();
        OrcTrace.info("RtcAudioSession_J", "save media state["
                + "Mode:" + savedState.mode + "#"
                + "BluetooghtOn:" + savedState.bluetoothOn + "#"
                + "SpeakerphoneOn:" + savedState.speakerOn + "]");

        this.autoRouting = BluetoothController.get(context).isBluetoothConnected();

        this.audioRouter = new AudioRouter(context, this, null);
        this.headsetReceiver = new HeadsetReceiver(this);

        this.speakerOn = false;
    }

    /**
     * Audio mode 2 is set before the speaker choice, then replaced by mode 0 with Bluetooth when a
     * device is connected, so Bluetooth overrides the speaker choice. started is set only after
     * every step, so a throw partway leaves it false and a later start() repeats all the steps.
     */
    public final synchronized void start() {
        if (started) {
            return;
        }
        OrcTrace.info("RtcAudioSession_J", "startup");

        this.autoRouting = BluetoothController.get(context).isBluetoothConnected();

        AudioController audioController = AudioController.get(context);
        if (audioController.audioManager != null) {
            audioController.audioManager.requestAudioFocus(null, 0, 2);
        }
        AudioController.get(context).setAudioMode(2);

        synchronized (lock) {
            // 策略优先级: 强制切换、有线耳机、听筒/扬声器
            if (forcedSpeaker != null) {
                applySpeaker(forcedSpeaker);
            } else {
                if (routeMode == 2
                        && !isWiredHeadsetOn()) {
                    applySpeaker(true);
                } else {
                    applySpeaker(false);
                }
            }
        }

        // Example: with Bluetooth connected at start, the sequence is mode 2, speaker choice, then
        // mode 0 and Bluetooth on.
        if (autoRouting) {
            AudioController.get(context).setAudioMode(0);
            BluetoothController.get(context).setBluetoothOn(true);
        }

        // 监听耳机插拔事件
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // screenLocker is copied before the router starts, so the router uses the session's
        // current locker.
        if (sessionEnabled) {
            audioRouter.screenLocker = screenLocker;
            audioRouter.start();
        }

        // The Bluetooth listener is installed after the controller starts. A new
        // AudioRouteListener is made on each start and cleared again in stop().
        BluetoothController.get(context).start();
        BluetoothController.get(context).setListener(new AudioRouteListener(this));

        started = true;
    }

    /**
     * Stores the override so that later headset plugs and restarts keep it, and applies it at
     * once; stop() does not clear it.
     */
    public final void setForcedSpeaker(boolean speakerOn) {
        synchronized (lock) {
            forcedSpeaker = speakerOn;
            applySpeaker(speakerOn);
        }
    }

    /**
     * Teardown runs only if started, and any exception in it is printed and swallowed so the saved
     * state is still restored. Restoring and clearing started happen even when start() never ran.
     * Route mode 0 is set on the router whether or not sessionEnabled is on.
     */
    public final synchronized void stop() {
        OrcTrace.info("RtcAudioSession_J", "shutdown start");

        if (started) {
            try {
                context.unregisterReceiver(headsetReceiver);
                if (sessionEnabled) {
                    audioRouter.stop();
                }
                // 重置状态
                audioRouter.setRouteMode(0);
                BluetoothController.get(context).setListener(null);
                BluetoothController.get(context).stop();

                AudioController audioController = AudioController.get(context);
                if (audioController.audioManager != null) {
                    audioController.audioManager.abandonAudioFocus(null);
                }

                OrcTrace.info("RtcAudioSession_J", "shutdown done");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            OrcTrace.info("RtcAudioSession_J", "shutdown no start");
        }

        // Restores the speakerphone, then Bluetooth, then the audio mode, from the constructor
        // snapshot.
        if (savedState != null) {
            OrcTrace.info("RtcAudioSession_J", "restore media state");
            AudioController.get(context).setSpeakerphoneOn(savedState.speakerOn);
            BluetoothController.get(context).setBluetoothOn(savedState.bluetoothOn);
            AudioController.get(context).setAudioMode(savedState.mode);
        }
        started = false;
    }

    /**
     * Callers hold lock. speakerOn and the listener get the state read back from the device, not
     * the requested value, so a request the device ignores is reported as it actually stands.
     */
    void applySpeaker(boolean on) {
        AudioController.get(context).setSpeakerphoneOn(on);
        speakerOn = isSpeakerOn();
        if (listener != null) {
            listener.onSpeakerStateChanged(isSpeakerOn());
        }
    }

    /**
     * Acts only when no wired headset is reported and Bluetooth is not routing. speakerOn is not
     * updated here, so it keeps the earlier state: with speakerOn true, state true turns the
     * speakerphone off and a later state false turns it back on; with speakerOn false nothing
     * changes.
     */
    @Override
    public final void onWiredHeadsetChanged(boolean state) {
        // 若当前未连接有线耳机
        if (!isWiredHeadsetOn() && !autoRouting) {
            if (state) {
                if (speakerOn) {
                    AudioController.get(context).setSpeakerphoneOn(false);
                }
            } else {
                if (speakerOn) {
                    AudioController.get(context).setSpeakerphoneOn(true);
                }
            }
        }
    }

    public final boolean isSpeakerOn() {
        return AudioController.get(context).isSpeakerphoneOn();
    }

    /**
     * False when the controller has no audio manager.
     */
    public final boolean isWiredHeadsetOn() {
        AudioController audioController = AudioController.get(context);
        return audioController.audioManager != null ? audioController.audioManager.isWiredHeadsetOn() : false;
    }

    /**
     * Tells the router that routeMode 1 means automatic routing.
     */
    @Override
    public final boolean isAutoRouting() {
        return routeMode == 1;
    }

    public interface SpeakerListener {
        void onSpeakerStateChanged(boolean speakerOn);
    }

    /**
     * Compares the name with describeCamera for each index and returns the first match, or -1 for
     * a null, empty or unknown name. Example: "Camera[Index 1, Facing front, Orientation 270]" can
     * only match index 1, because the index is part of the text.
     */
    public static int findCameraIndex(String cameraName) {
        int camid = -1;

        if (TextUtils.isEmpty(cameraName)) {
            return camid;
        }

        if (Camera.getNumberOfCameras() != 0) {
            for (int idx = 0; idx < Camera.getNumberOfCameras(); ++idx){
                if (cameraName.equals(describeCamera(idx))) {
                    camid = idx;
                    break;
                }
            }
        }

        return camid;
    }

    /**
     * Builds the table if needed. Types 1 to 10 return their own entry; any other type, including
     * 11, falls back to profile 4 (352x288 at 15 fps).
     */
    public static VideoFormat getVideoProfile(int profileType) {
        initProfiles();

        if (profileType > 0 && profileType <= 10) {
            return (VideoFormat) profiles.get(profileType);
        } else {
            return (VideoFormat) profiles.get(4);
        }
    }

    /**
     * Copies each Camera.Size into a Resolution in the same order and returns a raw list.
     */
    public static List toSizeList(List<Camera.Size> sizeList) {
        List dstList = new ArrayList();
        for (Camera.Size s : sizeList) {
            Resolution res = new Resolution(s.width, s.height);
            dstList.add(res);
        }

        return dstList;
    }

    /**
     * Passes info through AudioState.checkCameraInfo before reading the facing field.
     */
    public static boolean isFrontFacing(Camera.CameraInfo info) {
        AudioState.checkCameraInfo(info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Builds an FpsRange from elements 0 and 1 of each array, so every array needs at least two
     * elements.
     */
    public static List toFpsRangeList(List<int[]> rangeList) {
        List dstList = new ArrayList();
        for (int[] rangearray : rangeList) {
            FpsRange range = new FpsRange(rangearray[0], rangearray[1]);
            dstList.add(range);
        }

        return dstList;
    }

    /**
     * Returns false for an index outside 0 to (camera count - 1), and also when getCameraInfo
     * throws, after logging the failure.
     */
    public static boolean isFrontCamera(int camIndex) {
        if (camIndex < 0 || camIndex >= Camera.getNumberOfCameras()) {
            return false;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(camIndex, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            OrcTrace.error("Camera1Helper_J",
                    "getCameraInfo failed on index " + camIndex + " :" + e.getMessage());
            return false;
        }
    }

    /**
     * Returns null when getCameraInfo throws. Otherwise it returns text of the form Camera[Index
     * i, Facing front|back, Orientation degrees], the form findCameraIndex compares against.
     */
    public static String describeCamera(int camId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(camId, info);
        } catch (Exception e) {
            OrcTrace.error("Camera1Helper_J",
                    "getCameraInfo failed on index " + camId + " :" + e.getMessage());
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Camera[Index ").append(camId).append(", Facing ")
                .append(isFrontFacing(info) ? "front" : "back")
                .append(", Orientation ").append(info.orientation)
                .append("]");

        return builder.toString();
    }

    /**
     * For multi-chat the device level picks the profile: level 1 gives 2, levels 2 and 3 give 5,
     * and others give 4. For single chat it returns integers parsed from fixed strings, chosen by
     * level 1, level 2, or any other level.
     */
    public static int pickProfileIndex(boolean isMultiChat) {
        int index = 0;

        if (isMultiChat) {
            switch (DeviceLevel.getLevel()) {
                case 1:
                    index = 2;  //240x160
                    break;

                case 2:
                case 3:
                    index = 5;   //480X320
                    break;

                default:
                    index = 4;
                    break;
            }

        } else {
            switch (DeviceLevel.getLevel()) {
                case 1:
                    index = Integer.parseInt("25");
                    break;

                case 2:
                    index = Integer.parseInt("52");
                    break;

                default:
                    index = Integer.parseInt("4526");
                    break;
            }
        }

        return index;
    }

    /**
     * Scans the indices in order, reusing one CameraInfo, and returns the description of the first
     * camera whose facing matches. Indices whose lookup throws are logged and skipped; null means
     * no match.
     */
    public static String findCameraByFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for(int i = 0; i < Camera.getNumberOfCameras(); i ++) {
            try {
                Camera.getCameraInfo(i, info);
                if(info.facing == facing)
                    return describeCamera(i);
            } catch (Exception e) {
                OrcTrace.error("Camera1Helper_J", "getCameraInfo() failed on index " + i + " :" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls build the map once; later calls find it non-null
     * and return. Every entry runs at 15 fps.
     */
    public synchronized static void initProfiles() {
        if (profiles == null) {
            profiles = new HashMap();

            profiles.put(1,
                    new VideoFormat(176, 144, 15));

            profiles.put(2,
                    new VideoFormat(240, 160, 15));

            profiles.put(3,
                    new VideoFormat(320, 240, 15));

            profiles.put(4,
                    new VideoFormat(352, 288, 15));

            profiles.put(5,
                    new VideoFormat(480, 320, 15));

            profiles.put(6,
                    new VideoFormat(640, 480, 15));

            profiles.put(7,
                    new VideoFormat(720, 480, 15));

            profiles.put(8,
                    new VideoFormat(800, 480, 15));

            profiles.put(9,
                    new VideoFormat(960, 720, 15));

            profiles.put(10,
                    new VideoFormat(1280, 720, 15));

            profiles.put(11,
                    new VideoFormat(1920, 1080, 15));
        }
    }

}
