/*
 * Holds the reminder (clock) tab of the customer detail reply, where data wraps a list of entries
 * each carrying a clock_id, a visit_time and a memo.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户详情：客户关注（闹钟）（app_client/client_detail tab_type=3）
 */
public class ClientDetailsClockInfo {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String clock_id;
            /**
             * visit_time is kept as the server's string, not parsed into a date.
             */
            private String visit_time;
            private String memo;

            public String getClock_id() {
                return clock_id;
            }

            public String getVisit_time() {
                return visit_time;
            }

            public String getMemo() {
                return memo;
            }
        }
    }
}
