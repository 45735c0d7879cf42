/* Stand-in for the Umeng Social share SDK 5.x (com.umeng.socialize), a share service that can't be had here: calls are answered as a device without QQ, WeChat or Weibo would see them. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The share service: keeps the content to share per platform and opens the share board (a dialog "分享到"
 * listing the platforms of the config). A custom entry runs its click listener; any other platform is
 * reported as on a device without its client app: onStart, a toast, then onComplete with ST_CODE_ERROR.
 */
public class UMSocialService {

    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void openShare(final Activity activity, final SocializeListeners.SnsPostListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<SnsPlatform> platforms = new ArrayList<SnsPlatform>(getConfig().getPlatformMap().values());
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform platform = platforms.get(which);
                        if (platform.mClickListener != null) {
                            platform.mClickListener.onClick(activity, entity, listener);
                            return;
                        }
                        if (listener != null) {
                            listener.onStart();
                        }
                        Toast.makeText(activity, "分享失败，未安装" + clientApp(platform.mPlatform) + "客户端", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onComplete(platform.mPlatform, StatusCode.ST_CODE_ERROR, entity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static String clientApp(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
            case QZONE:
                return "QQ";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "微信";
            case SINA:
                return "微博";
            default:
                return "";
        }
    }
}
