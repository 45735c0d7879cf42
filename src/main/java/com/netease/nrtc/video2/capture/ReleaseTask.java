/*
 * Frees a CaptureHelper's GL texture, its SurfaceTexture and its GL context, then quits its
 * looper, all on the helper's handler thread.
 */
package com.netease.nrtc.video2.capture;

import android.opengl.GLES20;

import com.netease.nrtc.engine.AudioState;

final class ReleaseTask implements Runnable {
    private CaptureHelper helper;

    ReleaseTask(CaptureHelper captureHelper) {
        this.helper = captureHelper;
    }

    @Override
    public final void run() {
        // Marked before the release work, which requires disposed to be set; when released is
        // already true, nothing is freed.
        this.helper.disposed = true;
        if (!this.helper.released) {
            CaptureHelper captureHelper = this.helper;
            // The GL objects must be freed on the thread that owns their context, so a call from
            // any other thread throws.
            if (captureHelper.handler.getLooper().getThread() != Thread.currentThread()) {
                throw new IllegalStateException("Wrong thread.");
            }
            boolean released = captureHelper.released;
            if (!captureHelper.disposed) {
                throw new IllegalStateException("Unexpected release.");
            }
            // The texture is deleted only under the same check that generated it in CaptureHelper.
            if (AudioState.isSupported(15)) {
                GLES20.glDeleteTextures(1, new int[]{captureHelper.textureId}, 0);
            }
            captureHelper.surfaceTexture.release();
            captureHelper.textureHelper.release();
            // The looper is quit last, so the handler thread ends only after the GL resources are
            // gone.
            captureHelper.handler.getLooper().quit();
        }
    }
}
