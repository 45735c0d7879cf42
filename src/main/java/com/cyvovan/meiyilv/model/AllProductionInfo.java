/*
 * Holds the parsed reply of the all-works request: a status string and a list of photos, each with
 * a photo_id and an img.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/** 全部作品 (app_circle/photo_all) */
public class AllProductionInfo {

    private String status;
    /**
     * msg is kept but has no getter here.
     */
    private String msg;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String photo_id;
        private String img;

        public String getPhoto_id() {
            return photo_id;
        }

        public String getImg() {
            return img;
        }
    }
}
