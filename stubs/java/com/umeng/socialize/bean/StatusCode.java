/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.bean;

/** Status codes given to {@code SnsPostListener.onComplete}. */
public class StatusCode {

    /** The share failed: here always, since no client app or share server exists. */
    public static final int ST_CODE_ERROR = -1;

    /** The share went out (never here). */
    public static final int ST_CODE_SUCCESSED = 200;
}
