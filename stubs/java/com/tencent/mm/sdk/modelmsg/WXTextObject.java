/* Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), a service that can't be had here: calls are answered as a device without WeChat would see them. */
package com.tencent.mm.sdk.modelmsg;

/** A text content. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
