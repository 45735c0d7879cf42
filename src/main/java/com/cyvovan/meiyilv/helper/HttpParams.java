package com.cyvovan.meiyilv.helper;

import com.lidroid.xutils.http.RequestParams;

/**
 * HttpHelper的请求参数
 */
public class HttpParams extends RequestParams {
}
