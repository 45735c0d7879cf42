/*
 * Wraps the response's data field as one string, with nothing else parsed.
 */
package com.cyvovan.meiyilv.model;

/**
 * 帮助、体验等网页的地址（app_help/help 的data）
 */
public class FunctionBean {

    private String data;

    public String getData() {
        return data;
    }
}
