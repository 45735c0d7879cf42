/*
 * Holds the purchase-record tab of the customer detail reply. data carries the customer's header
 * details in HairstylistClientInfoEntity and a list of visits. Each list entry has a date, its
 * projects as a list of strings and an is_set string. Every header field is a string, so values
 * such as sex, level and birthday are left for callers to interpret.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户详情：消费记录（app_client/client_detail tab_type=1）
 */
public class ClientDetailsRecordInfo {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The header appears once per reply, separate from the list rows.
         */
        private HairstylistClientInfoEntity hairstylist_client_info;
        private List<ListEntity> list;

        public HairstylistClientInfoEntity getHairstylist_client_info() {
            return hairstylist_client_info;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class HairstylistClientInfoEntity {

            private String client_id;
            private String name;
            private String sex;
            private String level;
            private String user_mobile;
            private String callback;
            private String head_ico;
            private String birthday;

            public String getClient_id() {
                return client_id;
            }

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public String getLevel() {
                return level;
            }

            public String getUser_mobile() {
                return user_mobile;
            }

            public String getCallback() {
                return callback;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public String getBirthday() {
                return birthday;
            }
        }

        public static class ListEntity {

            private String date;
            /**
             * One date can hold several projects, one string per project.
             */
            private List<String> project_list;
            /**
             * is_set is a string flag whose values are not checked here.
             */
            private String is_set;

            public String getDate() {
                return date;
            }

            public List<String> getProject_list() {
                return project_list;
            }

            public String getIs_set() {
                return is_set;
            }
        }
    }
}
