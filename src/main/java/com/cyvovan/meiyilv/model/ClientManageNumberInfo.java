/*
 * Holds the reply for the customer-management home screen: a status, a message and three int
 * counts of customers waiting for follow-up.
 */
package com.cyvovan.meiyilv.model;

/**
 * 客户管理首页的待回访人数（app_client/client_index）
 */
public class ClientManageNumberInfo {

    private String status;
    private String msg;
    private DataEntity data;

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
     * The counts are ints, so one that is never assigned reads as 0 rather than null.
     */
    public static class DataEntity {
        /** 售后待回访人数 */
        private int hairstylist_client_nums;
        /** 反预约待回访人数 */
        private int clock_nums;
        /** 生日待回访人数 */
        private int birthday_nums;

        public int getHairstylist_client_nums() {
            return hairstylist_client_nums;
        }

        public int getClock_nums() {
            return clock_nums;
        }

        public int getBirthday_nums() {
            return birthday_nums;
        }
    }
}
