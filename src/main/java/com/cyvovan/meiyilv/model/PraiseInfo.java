/*
 * Result of adding a like, holding only the status and message strings.
 */
package com.cyvovan.meiyilv.model;

/** 点赞的返回 (app_circle/enjoy_add) */
public class PraiseInfo {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
