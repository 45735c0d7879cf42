/*
 * Reads one page of a stylist's works for management: status, message, a page count and albums,
 * each with a title and a list of images carrying an id and a date.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/** 朋友圈作品管理 (app_circle/photo_list) */
public class ProductionManageInfo {

    private String status;
    private String msg;
    /**
     * pages is a string here, unlike the int total_pages of the gallery lists, so parse it before
     * comparing with a page index.
     */
    private String pages;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public String getPages() {
        return pages;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String album_title;
        private List<ImageListEntity> image_list;

        public String getAlbum_title() {
            return album_title;
        }

        public List<ImageListEntity> getImage_list() {
            return image_list;
        }

        public static class ImageListEntity {
            private String img;
            private String photo_id;
            private String date;

            public String getImg() {
                return img;
            }

            public String getPhoto_id() {
                return photo_id;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
