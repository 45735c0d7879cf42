/*
 * Run synchronously by setRenderView after the surface view changes; it rebuilds the VideoRenderer
 * for the current surface view while holding renderLock, so surfaceView and renderer change
 * together.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.render2.VideoRenderer;

final class UpdateRendererTask implements Runnable {
    private VideoSender sender;

    UpdateRendererTask(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        synchronized (this.sender.renderLock) {
            // Native output is detached first so it no longer points at the renderer disposed just
            // below; with no surface view it stays detached.
            this.sender.videoNative.setRenderer(0L);
            if (this.sender.renderer != null) {
                this.sender.renderer.dispose();
                this.sender.renderer = null;
            }
            if (this.sender.surfaceView != null) {
                this.sender.renderer = new VideoRenderer(this.sender.surfaceView);
                this.sender.videoNative.setRenderer(this.sender.renderer.nativeRenderer);
            }
        }
    }
}
