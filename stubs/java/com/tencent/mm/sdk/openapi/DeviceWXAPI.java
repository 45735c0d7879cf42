/* Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), a service that can't be had here: calls are answered as a device without WeChat would see them. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The handle on WeChat of a device without WeChat: requests are recorded and not delivered (sendReq answers false). */
public class DeviceWXAPI implements IWXAPI {

    /** For tests: every request sent through any handle, in order. */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    private String appId;

    DeviceWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        sentRequests.add(req);
        return false;
    }
}
