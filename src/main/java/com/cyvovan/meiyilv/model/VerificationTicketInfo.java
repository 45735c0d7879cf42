/*
 * Holds the ticket lookup reply: a result code, a message and a data block describing the ticket's
 * service, stylist, price, customer mobile, type, shop, verify count and a number flag. As in
 * ConfirmVerificationTicketInfo, the outcome sits in code rather than in a status field.
 */
package com.cyvovan.meiyilv.model;

/**
 * 券号查询结果 (app_check/get_service_info)
 */
public class VerificationTicketInfo {

    private String code;
    private String msg;

    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String hair_name;
        private String price;
        private String mobile;
        private String type;
        private String shop_name;
        /**
         * verifyCount and is_number are strings, so parse verifyCount before comparing counts.
         */
        private String verifyCount;
        private String is_number;

        public String getName() {
            return name;
        }

        public String getHair_name() {
            return hair_name;
        }

        public String getPrice() {
            return price;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType() {
            return type;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getVerifyCount() {
            return verifyCount;
        }

        public String getIs_number() {
            return is_number;
        }
    }
}
