/*
 * Owns a GL context, an external texture and the SurfaceTexture built on that texture, all bound
 * to one Handler thread. The constructor must run on that thread. It creates the surface and makes
 * the context current; if either step fails, it releases the context and quits the looper before
 * rethrowing. dispose runs a ReleaseTask on the handler thread. When the caller is already on that
 * thread, the task runs directly; otherwise it is posted and the caller waits on a latch.
 */
package com.netease.nrtc.video2.capture;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.netease.nrtc.engine.AudioState;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.thread.LatchedRunnable;
import com.netease.nrtc.video2.gl.GlContext;

import java.util.concurrent.CountDownLatch;

public final class CaptureHelper {
    public final Handler handler;
    /**
     * Set by ReleaseTask before it frees anything.
     */
    boolean disposed = false;
    public volatile boolean released = false;
    final GlContext textureHelper;
    final int textureId;
    public final SurfaceTexture surfaceTexture;

    private CaptureHelper(GlContext.SharedContext sharedContext, Handler handler) {
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("CaptureHelper must be created on the handler thread");
        }
        this.handler = handler;
        this.textureHelper = GlContext.create(sharedContext, GlContext.DEFAULT_CONFIG);
        try {
            this.textureHelper.createSurface();
            this.textureHelper.makeCurrent();
        } catch (RuntimeException e) {
            this.textureHelper.release();
            handler.getLooper().quit();
            throw e;
        }
        // When this check fails, no GL texture is generated and the texture id is a fixed value.
        if (AudioState.isSupported(15)) {
            // 36197 is GL_TEXTURE_EXTERNAL_OES
            this.textureId = AudioState.generateTexture(36197);
        } else {
            this.textureId = 100;
        }
        this.surfaceTexture = new SurfaceTexture(this.textureId);
    }

    public final void dispose() {
        OrcTrace.debug("CaptureHelper2_J", "dispose");
        Handler handler = this.handler;
        Runnable releaseTask = new ReleaseTask(this);
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            releaseTask.run();
            return;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Posting at the front of the queue lets the release run ahead of any work already queued
        // on the handler.
        handler.postAtFrontOfQueue(new LatchedRunnable(releaseTask, countDownLatch));
        AudioState.awaitUninterruptibly(countDownLatch);
    }

    /**
     * Package-level entry point used by CreateHelperTask; the byte argument is ignored.
     */
    CaptureHelper(GlContext.SharedContext sharedContext, Handler handler, byte b) {
        this(sharedContext, handler);
    }
}
