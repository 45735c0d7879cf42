/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.bean;

/** An app-defined entry of the share board (e.g. 收藏, 删除); its mClickListener does the work. */
public class CustomPlatform extends SnsPlatform {

    public CustomPlatform(String keyword, String showWord, int icon) {
        super(keyword, showWord, icon, SHARE_MEDIA.GENERIC);
    }
}
