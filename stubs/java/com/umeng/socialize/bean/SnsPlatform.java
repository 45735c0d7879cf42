/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/** An entry of the share board: its key, label, icon, platform and, if set, what a click on it does instead of sharing. */
public class SnsPlatform {

    public String mKeyword;
    public String mShowWord;
    public int mIcon;
    public SHARE_MEDIA mPlatform;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public SnsPlatform(String keyword, String showWord, int icon, SHARE_MEDIA platform) {
        mKeyword = keyword;
        mShowWord = showWord;
        mIcon = icon;
        mPlatform = platform;
    }

    /** The board entry of a built-in platform. */
    public SnsPlatform(SHARE_MEDIA platform) {
        this(platform.key, platform.showWord, 0, platform);
    }
}
