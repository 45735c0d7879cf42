/*
 * Holds a reply with code, status and msg strings and one DataEntity that splits records into four
 * lists: finish_list, unfinish_list, finish_list_one and finish_list_two. Each list has its own
 * nested element class, yet all four classes declare the same five String fields with matching
 * getters and setters. Because they are distinct types, a List<FinishListEntity> cannot be passed
 * where a List<UnfinishListEntity> is expected, so code that treats the lists alike has to copy
 * field by field. No method holds logic, and unset fields stay null.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * Accessors come before the field declarations here; Java resolves fields regardless of order, so
 * the layout has no runtime effect.
 */
public class MotionListInfo {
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
     * code and status are text values, and this class never parses or checks them.
     */
    private String code;
    private String status;

    /**
     * msg sits alongside code and status; MotionInputShowInfo has no such field, so the two reply
     * types are not interchangeable.
     */
    private String msg;
    /**
     * Null until setData runs; getData hands back the same DataEntity instance that was set.
     */
    private DataEntity data;

    /**
     * Static nested, so it is built without a MotionListInfo instance; its four list fields all
     * start null rather than empty.
     */
    public static class DataEntity {

        /**
         * finish_list and unfinish_list are read and written by reference, so adding to a returned
         * list changes what the next getter call sees.
         */
        private List<FinishListEntity> finish_list;

        private List<UnfinishListEntity> unfinish_list;

        public List<FinishListEntity> getFinish_list() {
            return finish_list;
        }

        public void setFinish_list(List<FinishListEntity> finish_list) {
            this.finish_list = finish_list;
        }

        public List<UnfinishListEntity> getUnfinish_list() {
            return unfinish_list;
        }

        public void setUnfinish_list(List<UnfinishListEntity> unfinish_list) {
            this.unfinish_list = unfinish_list;
        }

        /**
         * The accessors for finish_list_one and finish_list_two appear before their fields are
         * declared, which is legal and changes nothing.
         */
        public List<FinishListOneEntity> getFinish_list_one() {
            return finish_list_one;
        }

        public void setFinish_list_one(List<FinishListOneEntity> finish_list_one) {
            this.finish_list_one = finish_list_one;
        }

        public List<FinishListTwoEntity> getFinish_list_two() {
            return finish_list_two;
        }

        public void setFinish_list_two(List<FinishListTwoEntity> finish_list_two) {
            this.finish_list_two = finish_list_two;
        }

        /**
         * finish_list_one and finish_list_two use their own element types even though those types
         * match FinishListEntity field for field.
         */
        private List<FinishListOneEntity> finish_list_one;

        private List<FinishListTwoEntity> finish_list_two;

        /**
         * Each entry keeps five Strings; create_time is stored as given, so ordering entries by
         * time needs parsing or a format in which text order matches time order.
         */
        public static class FinishListEntity {
            private String proposal_id;
            private String wei_name;
            /**
             * proposal_id and record_id are separate String keys, and nothing here ties one to the
             * other.
             */
            private String record_id;
            private String create_time;
            private String wei_head;

            public String getProposal_id() {
                return proposal_id;
            }

            public void setProposal_id(String proposal_id) {
                this.proposal_id = proposal_id;
            }

            public String getWei_name() {
                return wei_name;
            }

            public void setWei_name(String wei_name) {
                this.wei_name = wei_name;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getWei_head() {
                return wei_head;
            }

            public void setWei_head(String wei_head) {
                this.wei_head = wei_head;
            }
        }

        /**
         * Same five fields as FinishListEntity; only the type differs, which keeps unfinish_list
         * entries apart from finish_list entries at compile time.
         */
        public static class UnfinishListEntity {
            private String proposal_id;
            private String wei_name;
            private String record_id;
            private String create_time;
            private String wei_head;

            public String getProposal_id() {
                return proposal_id;
            }

            public void setProposal_id(String proposal_id) {
                this.proposal_id = proposal_id;
            }

            public String getWei_name() {
                return wei_name;
            }

            public void setWei_name(String wei_name) {
                this.wei_name = wei_name;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getWei_head() {
                return wei_head;
            }

            public void setWei_head(String wei_head) {
                this.wei_head = wei_head;
            }
        }

        /**
         * Field-for-field copy of FinishListEntity under another type, used only as the element
         * type of finish_list_one.
         */
        public static class FinishListOneEntity {
            private String proposal_id;
            private String wei_name;
            private String record_id;
            private String create_time;
            private String wei_head;

            public String getProposal_id() {
                return proposal_id;
            }

            public void setProposal_id(String proposal_id) {
                this.proposal_id = proposal_id;
            }

            public String getWei_name() {
                return wei_name;
            }

            public void setWei_name(String wei_name) {
                this.wei_name = wei_name;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getWei_head() {
                return wei_head;
            }

            public void setWei_head(String wei_head) {
                this.wei_head = wei_head;
            }
        }

        /**
         * Likewise a separate type with identical fields, used only as the element type of
         * finish_list_two.
         */
        public static class FinishListTwoEntity {
            private String proposal_id;
            private String wei_name;
            private String record_id;
            private String create_time;
            private String wei_head;

            public String getProposal_id() {
                return proposal_id;
            }

            public void setProposal_id(String proposal_id) {
                this.proposal_id = proposal_id;
            }

            public String getWei_name() {
                return wei_name;
            }

            public void setWei_name(String wei_name) {
                this.wei_name = wei_name;
            }

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getWei_head() {
                return wei_head;
            }

            public void setWei_head(String wei_head) {
                this.wei_head = wei_head;
            }
        }
    }
}
