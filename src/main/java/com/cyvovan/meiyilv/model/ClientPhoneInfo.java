/*
 * Maps the server's phone-number list for one customer: a status string and a list of entries,
 * each holding a number, a default marker and a tag, all as plain strings.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 客户手机列表（app_client/mobile_list）
 */
public class ClientPhoneInfo {

    private String status;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String mobile;
        private String is_default;
        private String tag;

        public String getMobile() {
            return mobile;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getTag() {
            return tag;
        }
    }
}
