/* Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), a service that can't be had here: calls are answered as a device that can't reach it would see them. */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** The image loader the app gives the service for its pictures. */
public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
