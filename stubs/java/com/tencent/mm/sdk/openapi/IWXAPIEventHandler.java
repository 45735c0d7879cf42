/* Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), a service that can't be had here: calls are answered as a device without WeChat would see them. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** The app's WXEntryActivity: told of WeChat's requests and answers. */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
