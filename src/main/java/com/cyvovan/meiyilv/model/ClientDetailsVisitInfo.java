/*
 * Holds the follow-up tab of the customer detail reply, where data wraps a list of visit entries,
 * each with a time distance, two content strings, a tag and a visit time.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户详情：回访记录（app_client/client_detail tab_type=2）
 */
public class ClientDetailsVisitInfo {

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

            /**
             * time_distance arrives as a string; nothing here works it out from visit_time.
             */
            private String time_distance;
            private String content_one;
            private String content_two;
            /**
             * tag is kept as a raw string and is not mapped to any fixed set of values here.
             */
            private String tag;
            private String visit_time;

            public String getTime_distance() {
                return time_distance;
            }

            public String getContent_one() {
                return content_one;
            }

            public String getContent_two() {
                return content_two;
            }

            public String getTag() {
                return tag;
            }

            public String getVisit_time() {
                return visit_time;
            }
        }
    }
}
