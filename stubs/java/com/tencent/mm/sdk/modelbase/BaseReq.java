/* Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), a service that can't be had here: calls are answered as a device without WeChat would see them. */
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; transaction identifies it. */
public abstract class BaseReq {

    public String transaction;
}
