/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.bean;

/** The share platforms: key and name on the share board. GENERIC is a custom platform. */
public enum SHARE_MEDIA {
    QQ("qq", "QQ"),
    QZONE("qzone", "QQ空间"),
    WEIXIN("weixin", "微信"),
    WEIXIN_CIRCLE("weixin_circle", "微信朋友圈"),
    SINA("sina", "新浪微博"),
    GENERIC("generic", "");

    final String key;
    final String showWord;

    SHARE_MEDIA(String key, String showWord) {
        this.key = key;
        this.showWord = showWord;
    }

    /** The platform of a key ("qq", "weixin" ...); GENERIC for any other (a custom platform). */
    public static SHARE_MEDIA convertToEmun(String key) {
        for (SHARE_MEDIA media : values()) {
            if (media.key.equalsIgnoreCase(key)) {
                return media;
            }
        }
        return GENERIC;
    }

    @Override
    public String toString() {
        return key;
    }
}
