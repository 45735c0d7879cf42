/*
 * Callbacks from the video engine, most of them keyed by user id, that report start, stop, resume,
 * errors, status, frame statistics and rotation, plus mute and release controls.
 */
package com.netease.nrtc.video2.engine;

public interface EngineListener {
    void onStart(long uid);

    void onFrameStats(long uid, int width, int height, int frameRate);

    void onError(long uid, int code, String message);

    void onStatus(long uid, boolean success, String message);

    void onStop(long uid);

    void setMuted(boolean muted);

    void onResume(long uid);

    void release();

    void setRotation(long uid, int rotation);
}
