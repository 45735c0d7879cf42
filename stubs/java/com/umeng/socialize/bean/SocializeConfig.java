/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/** The share board's platforms, by key, in the order they were added; one for the whole app. */
public class SocializeConfig {

    private static final SocializeConfig GLOBAL = new SocializeConfig();

    private final Map<String, SnsPlatform> platforms = new LinkedHashMap<String, SnsPlatform>();

    public static SocializeConfig getSocializeConfig() {
        return GLOBAL;
    }

    /** The live map of the board's platforms: removing a key takes it off the board. */
    public Map<String, SnsPlatform> getPlatformMap() {
        return platforms;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handler.addToSocialSDK();
    }

    public void addCustomPlatform(CustomPlatform platform) {
        platforms.put(platform.mKeyword, platform);
    }
}
