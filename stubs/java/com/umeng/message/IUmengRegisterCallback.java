/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message;

/** Told the device token once {@link PushAgent#enable} has registered the device. */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
