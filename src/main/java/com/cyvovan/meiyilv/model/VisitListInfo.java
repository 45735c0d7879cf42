/*
 * Holds one parsed visit-list response: a status string plus a list of client entries. Every value
 * in an entry is kept as a string, including times and the sex flag, so callers compare or parse
 * them as text. Only an entry's name and avatar can be changed after parsing.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 回访列表（app_client/visit_list）：售后、反预约、生日的待回访和已回访客户
 */
public class VisitListInfo {

    private String status;
    /**
     * getData returns this field as is, so it is null when the response carried no list; callers
     * check before iterating.
     */
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One client in the list; every value stays as received and is read through a getter.
     */
    public static class DataEntity {
        private String client_id;
        private String clock_id;
        private String last_time;
        private String mobile;
        private String name;
        private String head_ico;
        /** 1男 */
        private String sex;
        private String time_distance;
        private String visit_time;
        private String memo;
        private String birthday;
        private String constellation;
        private String animal;

        public String getClient_id() {
            return client_id;
        }

        public String getClock_id() {
            return clock_id;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        /**
         * One of the two setters, so a caller can replace the shown name in place.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public String getSex() {
            return sex;
        }

        public String getTime_distance() {
            return time_distance;
        }

        public String getVisit_time() {
            return visit_time;
        }

        public String getMemo() {
            return memo;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getAnimal() {
            return animal;
        }
    }
}
