/*
 * Builds a CaptureHelper inside a Callable. The helper constructor rejects any thread other than
 * the handler's own, so call must run on the thread behind that Handler. A RuntimeException during
 * construction is logged with the tag and becomes a null result, so callers must null-check what
 * call returns.
 */
package com.netease.nrtc.video2.capture;

import android.os.Handler;

import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.video2.gl.GlContext;

import java.util.concurrent.Callable;

public final class CreateHelperTask implements Callable {
    private GlContext.SharedContext config;
    private Handler handler;
    private String tag;

    public CreateHelperTask(GlContext.SharedContext config, Handler handler, String tag) {
        this.config = config;
        this.handler = handler;
        this.tag = tag;
    }

    private CaptureHelper createHelper() {
        try {
            return new CaptureHelper(this.config, this.handler, (byte) 0);
        } catch (RuntimeException e) {
            OrcTrace.error("CaptureHelper2_J", this.tag + " create failure " + e.getMessage());
            return null;
        }
    }

    @Override
    public final Object call() {
        return createHelper();
    }
}
