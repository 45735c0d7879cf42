/* Stand-in for the JPush SDK (cn.jpush), a push service that can't be had here: calls are answered as a device without that service would see them. */
package cn.jpush.android.api;

import android.content.Context;

/** Style of the notifications of a pushed message: icon, flags and defaults. */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
