/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message;

import android.content.Context;

/** The device token of {@link PushAgent}: "" until registered. */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
