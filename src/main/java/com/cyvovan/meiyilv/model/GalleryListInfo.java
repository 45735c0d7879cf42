/*
 * Reads one page of the cloud album list: status, message, a total page count and groups of
 * albums, each group a date with its album ids and cover images.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 云相册列表（app_album/album_list，按理发日期分组）
 */
public class GalleryListInfo {

    private String status;
    private String msg;
    /**
     * total_pages is a primitive int, so an absent value reads as 0 rather than null.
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
        private String date;
        private List<AlbumListEntity> album_list;

        public String getDate() {
            return date;
        }

        public List<AlbumListEntity> getAlbum_list() {
            return album_list;
        }

        public static class AlbumListEntity {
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
}
