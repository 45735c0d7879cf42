/*
 * Result of uploading a check-in photo, holding only the status and message strings.
 */
package com.cyvovan.meiyilv.model;

/** 打卡图片上传的返回 (app_check_in/schedule_upload) */
public class UpLoadTakePhotoCheckInfo {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
