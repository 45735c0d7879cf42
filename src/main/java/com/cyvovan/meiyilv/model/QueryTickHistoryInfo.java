/*
 * Holds a reply whose data is a list of DataEntity rows rather than a single object, alongside
 * code, status, msg, start_date and hid strings. Each row has six String fields with setters and
 * getters and no logic.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

public class QueryTickHistoryInfo {

    private String code;
    private String status;
    private String msg;
    /**
     * start_date is text and is not parsed or checked against the rows' sales_time values.
     */
    private String start_date;
    private String hid;

    /**
     * data starts null, so an unset reply has no list at all, and a set one is returned by
     * reference, not copied.
     */
    private List<DataEntity> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getHid() {
        return hid;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * goods_price is a String, so totalling rows means parsing each one; new
         * BigDecimal("12.50") keeps the decimal digits exactly, where adding doubles may round.
         */
        private String goods_price;
        /**
         * sales_time is stored as given; sorting rows by it needs parsing unless the text order
         * matches time order.
         */
        private String sales_time;
        private String mobile;
        private String platform;
        private String hair_name;
        private String project;

        public void setHair_name(String hair_name) {
            this.hair_name = hair_name;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSales_time(String sales_time) {
            this.sales_time = sales_time;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getHair_name() {
            return hair_name;
        }

        public String getProject() {
            return project;
        }

        public String getPlatform() {
            return platform;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSales_time() {
            return sales_time;
        }

        public String getGoods_price() {
            return goods_price;
        }
    }
}
