/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.k;

import org.json.JSONException;

import java.util.UUID;

/** The push agent of the app: registering gives this device a token; the handlers are kept. */
public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private boolean debugMode;
    private boolean enabled;
    private String registrationId = "";
    private IUmengRegisterCallback registerCallback;
    private IUmengUnregisterCallback unregisterCallback;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    /** The one agent of the process; it keeps the latest application context it was given. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Launch statistics: nothing to report without the service. */
    public void onAppStart() {
    }

    /** Registers this device; the token comes on the main thread through the callback (and the one set before). */
    public void enable(final IUmengRegisterCallback callback) {
        enabled = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registrationId.length() == 0) {
                    registrationId = deviceToken();
                }
                if (callback != null) {
                    callback.onRegistered(registrationId);
                }
                if (registerCallback != null && registerCallback != callback) {
                    registerCallback.onRegistered(registrationId);
                }
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The device token once registered, "" before. */
    public String getRegistrationId() {
        return registrationId;
    }

    /** Binds an alias of the given type to this device: true once registered. */
    public boolean addAlias(String alias, String type) throws k.e, JSONException {
        return registrationId.length() > 0 && alias != null;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
        unregisterCallback = callback;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * For tests (no push server exists here): hands a message to the registered message handler as an
     * arriving push would, a "custom" display_type to dealWithCustomMessage, any other to dealWithNotificationMessage.
     */
    public void deliver(UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
        } else {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    private String deviceToken() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = androidId != null && androidId.length() > 0
                ? UUID.nameUUIDFromBytes(("umeng:" + androidId).getBytes()) : UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }
}
