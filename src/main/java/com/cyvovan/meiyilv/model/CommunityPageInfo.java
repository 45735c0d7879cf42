/*
 * Carries one page of the works community: a status plus a list of posts. Each post holds the
 * stylist's id, name and avatar, the posting time, the text, like and comment counts, whether the
 * viewer liked it or owns it, and its image paths.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/** 作品社区 (app_circle/opus_list) */
public class CommunityPageInfo {

    private String status;
    private String msg;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String circle_id;
        private String hairstylist_id;
        private String hair_name;
        private String head_ico;
        private String apply_time;
        private String content;
        /**
         * Counts are strings; parse them before any arithmetic, e.g. turning "5" into 6 after a
         * like.
         */
        private String enjoy_num;
        private String comment_num;
        /**
         * is_enjoy and is_owner are string flags with no boolean form here, so test them by string
         * comparison.
         */
        private String is_enjoy;
        private String is_owner;
        private List<String> img_list;

        public String getCircle_id() {
            return circle_id;
        }

        public String getHairstylist_id() {
            return hairstylist_id;
        }

        public String getHair_name() {
            return hair_name;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getContent() {
            return content;
        }

        public String getEnjoy_num() {
            return enjoy_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getIs_enjoy() {
            return is_enjoy;
        }

        public String getIs_owner() {
            return is_owner;
        }

        public List<String> getImg_list() {
            return img_list;
        }
    }
}
