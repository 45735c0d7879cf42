/*
 * Base callback for HttpHelper requests whose hooks all do nothing. Subclasses override onJsonRet
 * to handle the reply and onFinish to run work afterwards. onSuccess and onFailure from the xUtils
 * RequestCallBack are left empty here.
 */
package com.cyvovan.meiyilv.helper;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HttpHelper请求的回调：onJsonRet收到整理后的结果（suc、msg、data），之后调用onFinish
 */
public class MyHttpCallBack extends RequestCallBack<String> {

    public void onJsonRet(JsonObject obj) {
    }

    public void onFinish() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
