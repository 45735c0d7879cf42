/*
 * Result of publishing a work, carrying just the server's status and message strings.
 */
package com.cyvovan.meiyilv.model;

/** 作品发布的返回 (app_circle/photo_share) */
public class IssueProductionInfo {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
