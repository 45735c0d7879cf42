/*
 * Holds suggestion images for one adjustment question: the candidate pictures, the chosen one's
 * position, the positions the client picked in the questionnaire and an optional uploaded photo.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 长短/直卷/深浅建议的图片（app_proposal/img_list）
 */
public class LengthSuggestInfo {

    private String status;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /** 可选的图片 */
        private List<String> img_list;
        /** 已选图片的位置，未选为"" */
        private String position;
        /** 客户在问卷中选的位置 */
        private List<Integer> position_client;
        /** 自己上传的图片，没有为"" */
        private String photo_path;

        public List<String> getImg_list() {
            return img_list;
        }

        public String getPosition() {
            return position;
        }

        /**
         * position is a string while position_client holds Integers, so convert one side before
         * comparing, e.g. "2" against 2.
         */
        public List<Integer> getPosition_client() {
            return position_client;
        }

        public String getPhoto_path() {
            return photo_path;
        }
    }
}
