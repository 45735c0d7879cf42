/*
 * Front end of the video engine that routes each call either to the local sender or to remote
 * channels held by a RemoteVideoManager. Calls that name localUid go to the sender; any other id
 * is looked up in the manager's channel map, and unknown ids are ignored. Map reads and
 * per-channel updates run under the manager's read lock, while adding and removing channels take
 * the write lock. Orientation and mirror are also stored on the manager, so channels added later
 * start with the current values.
 */
package com.netease.nrtc.video2.engine;

import android.content.Context;

import com.netease.nrtc.engine.DataSink;
import com.netease.nrtc.rec.RecordCallback;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.video2.RemoteVideoManager;
import com.netease.nrtc.video2.sender.RemoteVideoChannel;
import com.netease.nrtc.video2.sender.SenderControl;
import com.netease.nrtc.video2.sender.VideoChannel;
import com.netease.nrtc.video2.sender.VideoSender;

import java.util.Collection;

public final class VideoEngine2 implements RecordCallback {
    /**
     * Holds the remote channels, their shared lock, and the orientation and mirror applied to new
     * channels.
     */
    public RemoteVideoManager captureManager;
    /**
     * Each uid is compared with this to choose the local path; this class never assigns it, so it
     * stays 0 until set from outside.
     */
    public long localUid;
    public SenderControl videoEngine;

    public VideoEngine2(Context context, DataSink dataSink, EngineListener engineListener) {
        this.videoEngine = null;
        this.captureManager = null;
        this.videoEngine = new VideoSender(context, dataSink, engineListener);
        this.captureManager = new RemoteVideoManager(context, engineListener);
        OrcTrace.info("VideoEngine2_J", "video engine 2 create");
    }

    /**
     * Only the sender is switched; start and stop leave remote channels untouched.
     */
    public final void startCapture() {
        this.videoEngine.setEnabled(true);
    }

    /**
     * Applies the value to the sender, to each existing channel and to the stored value for future
     * channels, while holding the read lock so no channel is added or removed during the loop.
     */
    public final void setOrientation(int orientation) {
        this.videoEngine.setRotation(orientation);
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            for (VideoChannel channel : (Collection<VideoChannel>) manager.channels.values()) {
                channel.setOrientation(orientation);
            }
            manager.orientation.set(orientation);
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    /**
     * The handle from the recording callback is passed to the sender as its timestamp.
     */
    @Override
    public final void onEngineHandle(long handle) {
        this.videoEngine.setTimestamp(handle);
    }

    public final void setLocalPreview(boolean front) {
        this.videoEngine.setCameraFront(front);
    }

    /**
     * Creates a channel only for a uid not seen before, so a duplicate call keeps the existing
     * channel; the write lock makes the check and the insert one step and excludes loops that hold
     * the read lock.
     */
    public final void addCapture(long uid, int mode) {
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.writeLock().lock();
            if (!manager.channels.containsKey(uid)) {
                VideoChannel channel = new RemoteVideoChannel(manager.context, manager.renderHelper, manager.listener, uid, mode);
                manager.channels.put(uid, channel);
                // The new channel takes the stored orientation and mirror, so it matches values
                // set before it existed.
                channel.setOrientation(manager.orientation.get());
                channel.setMirror(manager.mirror.get());
            }
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    public final void stopCapture() {
        this.videoEngine.setEnabled(false);
    }

    public final void setZoom(int level) {
        this.videoEngine.setLevel(level);
    }

    /**
     * Removes the channel under the write lock and releases it while the lock is still held; an
     * unknown uid does nothing.
     */
    public final void removeCapture(long uid) {
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.writeLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.remove(Long.valueOf(uid));
            if (channel != null) {
                channel.release();
            }
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    /**
     * For the local uid the value goes to the sender's setFormat; otherwise it goes to that
     * channel's setBitrate, if the channel exists.
     */
    public final void setBitrateFor(long uid, int bitrate) {
        if (uid == this.localUid) {
            this.videoEngine.setFormat(bitrate);
            return;
        }
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.get(uid);
            if (channel != null) {
                channel.setBitrate(bitrate);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    /**
     * For the local uid this calls the sender's setMirror(true); for a remote uid it turns on
     * viewing for that channel.
     */
    public final void startView(long uid) {
        if (uid == this.localUid) {
            this.videoEngine.setMirror(true);
            return;
        }
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.get(uid);
            if (channel != null) {
                channel.setViewing(true);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    public final void stopView(long uid) {
        if (uid == this.localUid) {
            this.videoEngine.setMirror(false);
            return;
        }
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.get(uid);
            if (channel != null) {
                channel.setViewing(false);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    /**
     * There is no local case here; the uid is looked up only among remote channels.
     */
    public final void startRender(long uid) {
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.get(uid);
            if (channel != null) {
                channel.setRendering(true);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    public final void stopRender(long uid) {
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.get(uid);
            if (channel != null) {
                channel.setRendering(false);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    /**
     * For the local uid the value is passed to the sender's setMaxFps; remote channels receive it
     * through setRotation.
     */
    public final void setVideoRotation(long uid, int rotation) {
        if (uid == this.localUid) {
            this.videoEngine.setMaxFps(rotation);
            return;
        }
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            VideoChannel channel = (VideoChannel) manager.channels.get(uid);
            if (channel != null) {
                channel.setRotation(rotation);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    /**
     * true resets only the local sender, and false resets every remote channel; one call never
     * does both.
     */
    public final void setAllPaused(boolean local) {
        if (local) {
            this.videoEngine.reset();
            return;
        }
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            for (VideoChannel channel : (Collection<VideoChannel>) manager.channels.values()) {
                channel.reset();
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    /**
     * Unlike setOrientation, this does not touch the sender; only the remote channels and the
     * stored mirror for new channels change.
     */
    public final void setMirror(boolean mirror) {
        RemoteVideoManager manager = this.captureManager;
        try {
            manager.lock.readLock().lock();
            for (VideoChannel channel : (Collection<VideoChannel>) manager.channels.values()) {
                channel.setMirror(mirror);
            }
            manager.mirror.set(mirror);
        } finally {
            manager.lock.readLock().unlock();
        }
    }
}
