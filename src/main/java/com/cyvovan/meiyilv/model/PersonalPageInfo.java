/*
 * Holds a reply with code, status, msg and pages strings and one DataEntity, which splits into a
 * single HeaderEntity and a list of BodyEntity entries. Every class is plain fields with setters
 * and getters; nothing is parsed, so counts and flags keep the text form they were given. Unset
 * references, including body and img_list, stay null.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

public class PersonalPageInfo {

    private String code;
    private String status;
    private String msg;

    private DataEntity data;
    /**
     * pages is a String; turning it into a number needs parsing, and Integer.parseInt throws
     * NumberFormatException for null or non-digit text.
     */
    private String pages;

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

    public void setPages(String pages) {
        this.pages = pages;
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

    public String getPages() {
        return pages;
    }

    public static class DataEntity {

        /**
         * header is one object per reply while body is a list, so a single header sits beside
         * every BodyEntity in the reply.
         */
        private HeaderEntity header;
        private List<BodyEntity> body;

        public void setHeader(HeaderEntity header) {
            this.header = header;
        }

        public void setBody(List<BodyEntity> body) {
            this.body = body;
        }

        public HeaderEntity getHeader() {
            return header;
        }

        public List<BodyEntity> getBody() {
            return body;
        }

        public static class HeaderEntity {
            private String hair_name;
            private String head_ico;
            /**
             * opus_num is text, unlike the int counts in ProductionDetailInfo, so displaying it
             * needs no conversion but adding to it does.
             */
            private String opus_num;

            public void setHair_name(String hair_name) {
                this.hair_name = hair_name;
            }

            public void setHead_ico(String head_ico) {
                this.head_ico = head_ico;
            }

            public void setOpus_num(String opus_num) {
                this.opus_num = opus_num;
            }

            public String getHair_name() {
                return hair_name;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public String getOpus_num() {
                return opus_num;
            }
        }

        /**
         * circle_id is a String here as in GroupInfoModel and ProductionDetailInfo.DataEntity, so
         * comparing ids across them uses equals.
         */
        public static class BodyEntity {
            private String circle_id;
            private String apply_time;
            private String content;
            /**
             * comment_num and enjoy_num are Strings, so a local increment means parse, add and
             * format back: "4" becomes 5, then "5".
             */
            private String comment_num;
            private String enjoy_num;
            /**
             * is_enjoy is text, so testing it is a string comparison;
             * ProductionDetailInfo.DataEntity also keeps is_enjoy as text, while GroupInfoModel
             * uses a Boolean islike.
             */
            private String is_enjoy;
            private List<String> img_list;

            public void setIs_enjoy(String is_enjoy) {
                this.is_enjoy = is_enjoy;
            }

            public void setApply_time(String apply_time) {
                this.apply_time = apply_time;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCircle_id(String circle_id) {
                this.circle_id = circle_id;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public void setEnjoy_num(String enjoy_num) {
                this.enjoy_num = enjoy_num;
            }

            public void setImg_list(List<String> img_list) {
                this.img_list = img_list;
            }

            public String getIs_enjoy() {
                return is_enjoy;
            }

            public String getApply_time() {
                return apply_time;
            }

            public String getContent() {
                return content;
            }

            public String getCircle_id() {
                return circle_id;
            }

            public String getComment_num() {
                return comment_num;
            }

            public String getEnjoy_num() {
                return enjoy_num;
            }

            public List<String> getImg_list() {
                return img_list;
            }
        }
    }
}
