/*
 * Describes one cloud album: the customer's mobile, the hair date and two photo lists taken before
 * and after the haircut. Each photo is a position string plus an image path. The before and after
 * lists use separate but identically shaped entity types, so code written for one list cannot take
 * items of the other without conversion.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 云相册详情（app_album/album_detail）
 */
public class CloudGalleryDetailsInfo {

    private String status;
    private String msg;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String mobile;
        private String hair_date;
        private List<BeforeImgListEntity> before_img_list;
        private List<AfterImgListEntity> after_img_list;

        public String getMobile() {
            return mobile;
        }

        public String getHair_date() {
            return hair_date;
        }

        public List<BeforeImgListEntity> getBefore_img_list() {
            return before_img_list;
        }

        public List<AfterImgListEntity> getAfter_img_list() {
            return after_img_list;
        }

        /** 理发前照片 position 0正面 1侧面 2背面 */
        public static class BeforeImgListEntity {
            private String position;
            private String img;

            public String getPosition() {
                return position;
            }

            public String getImg() {
                return img;
            }
        }

        /** 理发后照片 position 0正面 1侧面 2背面 3多张 */
        public static class AfterImgListEntity {
            /**
             * position is text, so match it with strings such as "3" rather than ints; only this
             * after-list type documents the multi-photo value.
             */
            private String position;
            private String img;

            public String getPosition() {
                return position;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
