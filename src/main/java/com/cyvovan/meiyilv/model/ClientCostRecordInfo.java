/*
 * Holds a customer's past purchases: a status plus a list whose entries give the project info,
 * shop name and sales time, all as strings.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 顾客历史消费记录 (app_check/sales_list)
 */
public class ClientCostRecordInfo {

    private String status;

    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String project_info;
        private String shop_name;
        /**
         * sales_time stays the server's string; nothing here parses it as a date.
         */
        private String sales_time;

        public String getProject_info() {
            return project_info;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getSales_time() {
            return sales_time;
        }
    }
}
