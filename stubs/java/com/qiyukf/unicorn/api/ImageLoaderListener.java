/* Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), a service that can't be had here: calls are answered as a device that can't reach it would see them. */
package com.qiyukf.unicorn.api;

/** Told by an {@link UnicornImageLoader} when a picture is loaded (nothing in this app reports through it). */
public interface ImageLoaderListener {
}
