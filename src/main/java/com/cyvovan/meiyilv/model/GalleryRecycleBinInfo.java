/*
 * Reads one page of the album recycle bin: status, message, total pages and a flat, ungrouped list
 * of album ids with their images.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 云相册回收站（app_album/recycle_bin）
 */
public class GalleryRecycleBinInfo {

    private String status;
    private String msg;
    /**
     * As an int, total_pages reads 0 when the response lacks it.
     */
    private int total_pages;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String album_id;
        private String img;

        public String getAlbum_id() {
            return album_id;
        }

        public String getImg() {
            return img;
        }
    }
}
