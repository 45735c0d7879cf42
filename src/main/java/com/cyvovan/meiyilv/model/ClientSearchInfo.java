/*
 * Receives the customer-search response as a status and a list of matching customers. Each match
 * carries its client id, name, avatar path, sex, level and a time-distance text, all stored as
 * strings exactly as sent, so any numeric or date work is up to the caller.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户搜索结果（app_client/customer_search）
 */
public class ClientSearchInfo {

    private String status;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String client_id;
        private String name;
        private String head_ico;
        private String sex;
        private String level;
        private String time_distance;

        public String getClient_id() {
            return client_id;
        }

        public String getName() {
            return name;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public String getSex() {
            return sex;
        }

        public String getLevel() {
            return level;
        }

        public String getTime_distance() {
            return time_distance;
        }
    }
}
