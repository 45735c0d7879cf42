/*
 * Re-applies the session's speaker choice on each headset plug broadcast, reading the wired state
 * from the audio manager rather than from the intent. It holds the session lock, so its choice
 * cannot interleave with start() or setForcedSpeaker().
 */
package com.netease.nrtc.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetReceiver extends BroadcastReceiver {
    private RtcAudioSession session;

    HeadsetReceiver(RtcAudioSession session) {
        this.session = session;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            synchronized (session.lock) {
                if (!session.isWiredHeadsetOn()) {
                    // 先看是否设置了强制切换，然后看路由模式，默认是听筒
                    if (session.forcedSpeaker != null) {
                        session.applySpeaker(session.forcedSpeaker);
                    } else {
                        // Example: with routeMode 2 and no forced value, unplugging turns the
                        // speaker on; with routeMode 1 it selects the earpiece.
                        if (session.routeMode == 2) {
                            session.applySpeaker(true);
                        } else {
                            session.applySpeaker(false);
                        }
                    }
                } else {
                    // 插入有线耳机时强制听筒
                    session.applySpeaker(false);
                }
            }
        }
    }
}
