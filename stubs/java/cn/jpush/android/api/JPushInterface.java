/* Stand-in for the JPush SDK (cn.jpush), a push service that can't be had here: calls are answered as a device without that service would see them. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Entry point of the push service: keeps its settings in memory, answers alias/tag calls with success. */
public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String registrationId;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
        if (registrationId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = androidId != null && androidId.length() > 0
                    ? UUID.nameUUIDFromBytes(("jpush:" + androidId).getBytes()) : UUID.randomUUID();
            registrationId = uuid.toString().replace("-", "").substring(0, 19);
        }
    }

    /** The id of this device, stable for its ANDROID_ID (a random one kept in memory if it has none); "" before init. */
    public static synchronized String getRegistrationID(Context context) {
        return initialized ? registrationId : "";
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** Activity-statistics hooks: nothing to report without the service. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Answers through the callback, on the main thread, with code 0 (success) and what was asked. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
