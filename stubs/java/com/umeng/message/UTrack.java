/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Message statistics: there is no Umeng server to report to, so a track is dropped. */
public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg, boolean immediately) {
    }
}
