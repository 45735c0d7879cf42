/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message;

/** Told when the device has been unregistered from the push service. */
public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
