/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.bean;

/** The share subject of one {@link com.umeng.socialize.controller.UMSocialService}, named by its descriptor. */
public class SocializeEntity {

    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
