/*
 * Reads the lead clients for one marketing type: a status and a list of clients with id, name,
 * avatar and sex. Name and avatar have setters, so they can be replaced locally after parsing,
 * while id and sex stay as received.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 抓潜客户列表（app_client/marketing_list，type 1砍价 2提案）
 */
public class PullClientInfo {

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
        /** 1男 */
        private String sex;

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
    }
}
