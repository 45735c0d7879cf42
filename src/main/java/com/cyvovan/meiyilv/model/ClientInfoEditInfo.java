/*
 * Holds the data for editing one customer's profile. HairstylistClientInfoEntity carries the
 * customer's current fields. label_custype_list carries the customer-type labels, each an id with
 * a label_name. Every customer field is a string, including flag and number-like ones such as
 * is_check, year and intimacy.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户资料编辑（app_client/client_info）
 */
public class ClientInfoEditInfo {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private HairstylistClientInfoEntity hairstylist_client_info;
        /**
         * The labels arrive in the same reply as the customer, so one request fills both the
         * current values and the list of choices.
         */
        private List<LabelCustypeListEntity> label_custype_list;

        public HairstylistClientInfoEntity getHairstylist_client_info() {
            return hairstylist_client_info;
        }

        public List<LabelCustypeListEntity> getLabel_custype_list() {
            return label_custype_list;
        }

        public static class HairstylistClientInfoEntity {

            private String name;
            private String sex;
            private String head_ico;
            private String birthday;
            private String user_mobile;
            /**
             * is_check is text, so callers compare strings rather than booleans.
             */
            private String is_check;
            private String year;
            private String memo;
            /**
             * intimacy and year are strings as well; any arithmetic on them needs parsing first.
             */
            private String intimacy;
            private String we_info;
            private String custom_type;

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getUser_mobile() {
                return user_mobile;
            }

            public String getIs_check() {
                return is_check;
            }

            public String getYear() {
                return year;
            }

            public String getMemo() {
                return memo;
            }

            public String getIntimacy() {
                return intimacy;
            }

            public String getWe_info() {
                return we_info;
            }

            public String getCustom_type() {
                return custom_type;
            }
        }

        public static class LabelCustypeListEntity {

            /**
             * id is a string, so matching a label to a customer field means comparing text.
             */
            private String id;
            private String label_name;

            public String getId() {
                return id;
            }

            public String getLabel_name() {
                return label_name;
            }
        }
    }
}
