/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message.proguard;

/** Holder of the SDK's (obfuscated) exception type that {@code PushAgent.addAlias} declares. */
public class k {

    /** A failure of an alias request. */
    public static class e extends Exception {
        public e(String message) {
            super(message);
        }
    }
}
