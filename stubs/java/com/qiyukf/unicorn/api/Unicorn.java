/* Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), a service that can't be had here: calls are answered as a device that can't reach it would see them. */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Pair;

/** Entry point of the customer service: init keeps the settings; opening the service screen is only recorded. */
public class Unicorn {

    /** For tests: the title and source of the last openServiceActivity call (no QiYu screen exists here), null if none. */
    public static Pair<String, ConsultSource> lastOpened;

    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions != null ? ysfOptions : new YSFOptions();
        imageLoader = loader;
        return true;
    }

    /** True once {@link #init} has run. */
    public static boolean isServiceAvailable() {
        return options != null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpened = Pair.create(title, source);
    }
}
