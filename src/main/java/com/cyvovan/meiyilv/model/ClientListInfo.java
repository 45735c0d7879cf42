/*
 * Holds one page of the customer list reply: a status, total_pages and a list of customers. Each
 * customer has an id, name, avatar, sex, level, time distance, daily sales and price. Only name
 * and head_ico have setters, so they are the only values that can be changed after parsing.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户资料列表（app_client/client_list，按tab_type排序）
 */
public class ClientListInfo {

    private String status;
    /**
     * An int that reads as 0 when it is never assigned.
     */
    private int total_pages;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public int getTotal_pages() {
        return total_pages;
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
        /**
         * daily_sales and price are strings, not numbers, so totals or sorting need parsing first.
         */
        private String daily_sales;
        private String price;

        public String getClient_id() {
            return client_id;
        }

        public String getName() {
            return name;
        }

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

        public String getLevel() {
            return level;
        }

        public String getTime_distance() {
            return time_distance;
        }

        public String getDaily_sales() {
            return daily_sales;
        }

        public String getPrice() {
            return price;
        }
    }
}
