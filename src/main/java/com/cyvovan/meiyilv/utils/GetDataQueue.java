/*
 * Request queue preset with an address at construction; setWhat stores the code in the inherited
 * what field.
 */
package com.cyvovan.meiyilv.utils;

import aym.util.getservicesdata.GetServicesDataQueue;

/**
 * 按地址请求网络数据的队列：new GetDataQueue(地址)，再设 actionName、params、what 和回调，交给 GetServicesDataUtil.getData
 */
public class GetDataQueue extends GetServicesDataQueue {

    public GetDataQueue(String ip) {
        super(0);
        setIp(ip);
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
