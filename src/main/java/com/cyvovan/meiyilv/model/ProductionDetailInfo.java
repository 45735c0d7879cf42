/*
 * Holds a detail reply: code, status and msg strings plus one DataEntity with counts, content
 * text, ids, share texts, flags and three lists. Two nested types describe list entries,
 * CommentListEntity for comment_list and EnjoyListEntity for enjoy_list, while img_list holds
 * plain Strings. All classes are fields with setters and getters and no logic, so data stays in
 * the form it was given. Counts are ints that default to 0, and every reference field starts null.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

public class ProductionDetailInfo {

    private String code;
    private String status;
    private String msg;

    /**
     * data stays null until setData; getData returns that same instance, so changes made through
     * it are seen by every holder of the reply.
     */
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it is created without a ProductionDetailInfo instance and can be passed
     * around on its own.
     */
    public static class DataEntity {
        /**
         * The three counts are primitive ints, so an unset value reads as 0 and cannot be told
         * apart from a real zero. img_num is its own field and is not recomputed from img_list, so
         * after removing one of 3 images img_num stays 3 until setImg_num is called.
         */
        private int img_num;
        private int enjoy_num;
        private int comment_num;
        private String content;
        /**
         * hairstylist_id, hair_name and head_ico form the same trio that each EnjoyListEntity and
         * CommentListEntity carries per entry.
         */
        private String hairstylist_id;
        private String circle_id;
        private String apply_time;
        private String hair_name;
        private String head_ico;
        /**
         * wx_title, wx_content and wx_share_link are three independent Strings; nothing here
         * checks that they are set together.
         */
        private String wx_title;
        private String wx_content;
        private String wx_share_link;
        /**
         * is_owner and is_enjoy are Strings rather than booleans, so checking them compares text;
         * calling equals on an unset field throws NullPointerException, while putting the literal
         * first returns false instead.
         */
        private String is_owner;
        private String is_enjoy;

        /**
         * The three lists start null, not empty, and getters return them by reference, so
         * iterating an unset list without a null check throws.
         */
        private List<CommentListEntity> comment_list;
        private List<EnjoyListEntity> enjoy_list;
        private List<String> img_list;

        public void setIs_enjoy(String is_enjoy) {
            this.is_enjoy = is_enjoy;
        }

        public void setHair_name(String hair_name) {
            this.hair_name = hair_name;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public void setCircle_id(String circle_id) {
            this.circle_id = circle_id;
        }

        public void setHairstylist_id(String hairstylist_id) {
            this.hairstylist_id = hairstylist_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setEnjoy_num(int enjoy_num) {
            this.enjoy_num = enjoy_num;
        }

        public void setImg_num(int img_num) {
            this.img_num = img_num;
        }

        public void setWx_share_link(String wx_share_link) {
            this.wx_share_link = wx_share_link;
        }

        public void setWx_content(String wx_content) {
            this.wx_content = wx_content;
        }

        public void setWx_title(String wx_title) {
            this.wx_title = wx_title;
        }

        public void setIs_owner(String is_owner) {
            this.is_owner = is_owner;
        }

        public void setComment_list(List<CommentListEntity> comment_list) {
            this.comment_list = comment_list;
        }

        public void setEnjoy_list(List<EnjoyListEntity> enjoy_list) {
            this.enjoy_list = enjoy_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }

        public String getIs_enjoy() {
            return is_enjoy;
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

        public String getCircle_id() {
            return circle_id;
        }

        public String getHairstylist_id() {
            return hairstylist_id;
        }

        public String getContent() {
            return content;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getEnjoy_num() {
            return enjoy_num;
        }

        public int getImg_num() {
            return img_num;
        }

        public String getWx_share_link() {
            return wx_share_link;
        }

        public String getWx_content() {
            return wx_content;
        }

        public String getWx_title() {
            return wx_title;
        }

        public String getIs_owner() {
            return is_owner;
        }

        public List<CommentListEntity> getComment_list() {
            return comment_list;
        }

        public List<EnjoyListEntity> getEnjoy_list() {
            return enjoy_list;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        /**
         * Holds one enjoy_list entry as three Strings, matching the trio on DataEntity in field
         * names but not in type.
         */
        public static class EnjoyListEntity {
            private String hair_name;
            private String hairstylist_id;
            private String head_ico;

            public void setHairstylist_id(String hairstylist_id) {
                this.hairstylist_id = hairstylist_id;
            }

            public void setHead_ico(String head_ico) {
                this.head_ico = head_ico;
            }

            public void setHair_name(String hair_name) {
                this.hair_name = hair_name;
            }

            public String getHairstylist_id() {
                return hairstylist_id;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public String getHair_name() {
                return hair_name;
            }
        }

        /**
         * Holds one comment_list entry; it carries both hair_name and c_hair_name as two separate
         * name fields, plus commend_id, content, apply_time, hairstylist_id and head_ico.
         */
        public static class CommentListEntity {
            private String hair_name;
            private String c_hair_name;
            private String hairstylist_id;
            private String commend_id;
            private String content;
            /**
             * apply_time is kept as text here and on DataEntity, so ordering comments by it needs
             * parsing unless the text sorts in time order.
             */
            private String apply_time;
            private String head_ico;

            public void setHead_ico(String head_ico) {
                this.head_ico = head_ico;
            }

            public void setC_hair_name(String c_hair_name) {
                this.c_hair_name = c_hair_name;
            }

            public void setHairstylist_id(String hairstylist_id) {
                this.hairstylist_id = hairstylist_id;
            }

            public void setHair_name(String hair_name) {
                this.hair_name = hair_name;
            }

            public void setCommend_id(String commend_id) {
                this.commend_id = commend_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setApply_time(String apply_time) {
                this.apply_time = apply_time;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public String getC_hair_name() {
                return c_hair_name;
            }

            public String getHairstylist_id() {
                return hairstylist_id;
            }

            public String getHair_name() {
                return hair_name;
            }

            public String getCommend_id() {
                return commend_id;
            }

            public String getContent() {
                return content;
            }

            public String getApply_time() {
                return apply_time;
            }
        }
    }
}
