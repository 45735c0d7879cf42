/* Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), a service that can't be had here: calls are answered as a device without WeChat would see them. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Log-in with WeChat. */
public class SendAuth {

    /** The request: the scope asked for and a state echoed back. */
    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }
}
