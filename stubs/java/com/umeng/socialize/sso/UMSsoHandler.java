/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;

/** The log-in/share handler of one platform: adding it puts the platform on the share board. */
public abstract class UMSsoHandler {

    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        SHARE_MEDIA platform = getPlatform();
        SocializeConfig.getSocializeConfig().getPlatformMap().put(platform.toString(), new SnsPlatform(platform));
    }
}
