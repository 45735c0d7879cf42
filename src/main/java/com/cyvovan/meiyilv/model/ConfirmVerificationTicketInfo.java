/*
 * Holds the reply to confirming a ticket code: a result code, a message, a number, an alert text
 * and a data block with the user and manage ids. Like VerificationTicketInfo, it reports its
 * outcome in code rather than in a status field.
 */
package com.cyvovan.meiyilv.model;

/**
 * 确认验券结果 (app_check/check_code)
 */
public class ConfirmVerificationTicketInfo {

    private String code;
    private String msg;
    private String num;
    private String alert1;

    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }

    public String getAlert1() {
        return alert1;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String user_id;
        private String manage_id;

        public String getUser_id() {
            return user_id;
        }

        public String getManage_id() {
            return manage_id;
        }
    }
}
