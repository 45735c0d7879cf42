/* Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), a service that can't be had here: calls are answered as a device without WeChat would see them. */
package com.tencent.mm.sdk.modelmsg;

/** A message to send: its content object and description. */
public class WXMediaMessage {

    /** The content of a message (text, ...). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String description;
}
