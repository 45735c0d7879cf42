/*
 * Result of removing a like: just the server's status and message strings.
 */
package com.cyvovan.meiyilv.model;

/** 取消点赞的返回 (app_circle/enjoy_del) */
public class NoPraiseInfo {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
