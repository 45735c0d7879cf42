/*
 * ConnectionObserver subclass that forwards each connection type change straight to the engine's
 * onConnectionTypeChanged. The context and handler go to the superclass constructor.
 */
package com.netease.nrtc.engine;

import android.content.Context;
import android.os.Handler;

import com.netease.nrtc.util.ConnectionObserver;

final class EngineEventHandler extends ConnectionObserver {
    private RtcEngineImpl engine;

    EngineEventHandler(RtcEngineImpl engine, Context context, Handler handler) {
        super(context, handler);
        this.engine = engine;
    }

    @Override
    public final void onConnectionTypeChanged(int connectionType) {
        engine.onConnectionTypeChanged(connectionType);
    }
}
