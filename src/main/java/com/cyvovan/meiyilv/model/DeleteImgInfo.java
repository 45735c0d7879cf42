/*
 * Result of deleting a work image, reduced to the status and message strings the server sends
 * back.
 */
package com.cyvovan.meiyilv.model;

/** 删除作品图片的返回 (app_circle/photo_del) */
public class DeleteImgInfo {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
