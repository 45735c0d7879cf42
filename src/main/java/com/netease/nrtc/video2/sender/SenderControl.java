/*
 * Abstract control surface of a video sender, declaring operations with no behaviour of their own.
 * They cover the start/stop/pause/resume/release lifecycle, encode settings such as profile, frame
 * rate, bitrate, size, crop, rotation and codec type, local preview and render setup, mute,
 * channel and user ids, an observer, and state queries. The meaning of each parameter is left to
 * implementations.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.util.SenderObserver;
import com.netease.nrtc.video2.render2.SurfaceViewRender;

public abstract class SenderControl {
    public abstract void setVideoProfile(int paramInt);

    public abstract boolean setupLocalRender(SurfaceViewRender paramSurfaceViewRender, boolean paramBoolean, int paramInt);

    public abstract void setMirror(boolean paramBoolean);

    public abstract void start();

    public abstract void stop();

    public abstract void setObserver(SenderObserver paramSenderObserver);

    public abstract void setFrameRate(int paramInt);

    public abstract void setBitrate(int paramInt);

    public abstract void setChannelId(long paramLong);

    public abstract void setUserId(long paramLong);

    public abstract boolean shouldEncode();

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isStarted();

    public abstract void release();

    public abstract void setVideoSize(int paramInt1, int paramInt2);

    public abstract void setCrop(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3);

    public abstract void setLocalPreview(boolean paramBoolean);

    public abstract void setRotation(int paramInt);

    public abstract void setCodecType(int paramInt);

    public abstract int getFrameRate();

    public abstract boolean isHardwareEncoder();

    public abstract boolean isCapturing();

    public abstract int getBitrate();

    public abstract boolean isMuted();

    public abstract void setMuted(boolean paramBoolean);
}
